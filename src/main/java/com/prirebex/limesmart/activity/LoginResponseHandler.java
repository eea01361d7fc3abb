/*
 * Handles the login reply for LoginClickListener and reaches the activity through that listener.
 * Every reply first restores the login label, which also lets the button accept taps again.
 * Success needs result 1 and a user object. On success, account, password and token are saved to
 * AppPrefs before goToMain, and KeyInfoResponseHandler and SetAliasRunnable later read the
 * username back. Any other reply shows a toast with the server message or the default failure
 * text.
 */
package com.prirebex.limesmart.activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.UserBean;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class LoginResponseHandler extends TypedResponseHandler {

    final LoginClickListener listener;

    LoginResponseHandler(LoginClickListener listener, Type type) {
        super(type);
        this.listener = listener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
        // 丢弃原始登录按钮loading状态
        listener.activity.loginButton.setText(listener.activity.getString(R.string.login_login));

        ToastUtils.showWarningToast(listener.activity.context, listener.activity.getString(R.string.login_account_failure));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        // 取消按钮loading提示
        listener.activity.loginButton.setText(listener.activity.getString(R.string.login_login));

        String msg;
        UserBean userBean = (UserBean) response;
        if (userBean != null && userBean.getResult() == 1 && userBean.getObj() != null) {
            // 保存用户信息
            AppPrefs.getInstance(listener.activity.context).setUsername(listener.activity.account);
            // The saved password is the trimmed input the user typed, not the encoded form sent
            // with the request.
            AppPrefs.getInstance(listener.activity.context).setPassword(listener.activity.password);
            AppPrefs.getInstance(listener.activity.context).setToken(userBean.getObj().getToken());

            // 导航到主页
            listener.activity.goToMain();
        } else {
            msg = listener.activity.getString(R.string.login_account_failure);
            // Any non-null server message is used, even an empty one, and no result code is passed
            // on to a handleResponse.
            if (userBean != null && userBean.getMessage() != null) {
                msg = userBean.getMessage();
            }
            ToastUtils.showWarningToast(listener.activity.context, msg);
        }
    }

}
