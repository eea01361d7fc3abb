/*
 * Login button handler. It reads and trims the account and password into LoginActivity's fields,
 * checks that neither is empty, then sends the login request with the encoded password. The button
 * text doubles as a busy flag: taps are ignored while it shows the loading string, and
 * LoginResponseHandler puts the login label back when the reply arrives.
 */
package com.prirebex.limesmart.activity;

import android.text.TextUtils;
import android.view.View;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.CryptoUtil;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.common.TypeTokens;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 获取用户输入
        activity.account = activity.accountInput.getText().toString().trim();
        // Kept on the activity rather than in locals because LoginResponseHandler saves these same
        // values after a successful login.
        activity.password = activity.passwordInput.getText().toString().trim();

        // 进行输入校验
        if (TextUtils.isEmpty(activity.account)) {
            ToastUtils.showInfoToast(activity.context, activity.getString(R.string.login_account_tips1));
        } else if (TextUtils.isEmpty(activity.password)) {
            ToastUtils.showInfoToast(activity.context, activity.getString(R.string.login_password_tips));
        } else {
            // 先过滤按钮点击
            if (!activity.getString(R.string.global_loading).equals(activity.loginButton.getText())) {
                activity.loginButton.setText(activity.getString(R.string.global_loading));

                // 登录系统
                ApiRequests.login(activity.context, activity.account, CryptoUtil.encode(activity.password), new LoginResponseHandler(this, TypeTokens.getUserBeanType()));
            }
        }
    }

}
