/*
 * Handles resetting a forgotten password. sendCode checks the phone number, starts a 60-second
 * countdown on the code button and asks for a code of type "2". submit checks phone, code, new
 * password and confirmation in that order, then sends the reset request. Each failed check shows a
 * toast and returns early.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.CryptoUtil;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.common.TypeTokens;
import com.prirebex.limesmart.view.TimeButton;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    private String phone;
    private String code;
    private String password;

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    private TimeButton codeButton;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_forget);
        context = this;

        initToolbar(getString(R.string.title_activity_forget), true);
        setFooterVisible(true);

        phoneEdit = (EditText) findViewById(R.id.forgetPhoneEdit);
        codeEdit = (EditText) findViewById(R.id.forgetCodeEdit);
        newPasswordEdit = (EditText) findViewById(R.id.forgetNewPasswordEdit);
        confirmPasswordEdit = (EditText) findViewById(R.id.forgetConfirmPasswordEdit);
        codeButton = (TimeButton) findViewById(R.id.forgetCodeButton);
        submitButton = (Button) findViewById(R.id.submitButton);

        // The countdown is 60000 ms, which is 60 seconds. The retry and waiting labels come from
        // string resources.
        codeButton.setRetryText(getString(R.string.string_btn_retry)).setWaitingText(getString(R.string.string_waiting)).setCountdownMillis(60000);
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        hideFooter();
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped here so that its ticks stop with the activity.
        codeButton.stopCountdown();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forgetCodeButton) {
            sendCode();
        } else if (v.getId() == R.id.submitButton) {
            submit();
        }
    }

    public void sendCode() {
        // This local variable hides the phone field, so sending a code does not change what submit
        // stores.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_register_no_phone));
            phoneEdit.requestFocus();
            return;
        }

        // The countdown starts before the request is sent, so the button waits out the 60 seconds
        // even if the request fails.
        codeButton.startCountdown();
        ApiRequests.getVcode(context, phone, "2", new ForgetCodeResponseHandler(this, TypeTokens.getBaseBeanType()));
    }

    public void submit() {
        // All three values are trimmed and kept in fields before they are checked.
        phone = phoneEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        password = newPasswordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_register_no_phone));
            phoneEdit.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_no_vcode));
            codeEdit.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_no_password));
            newPasswordEdit.requestFocus();
            return;
        }
        String confirm = confirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(confirm)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_no_password_confirm));
            confirmPasswordEdit.requestFocus();
            return;
        }
        // The comparison uses the trimmed values and is case-sensitive. On a mismatch, focus stays
        // where it is.
        if (!password.equals(confirm)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_password_not_match));
            return;
        }

        // The "logging" label works as a busy flag, so repeated taps during a request send
        // nothing.
        if (!getString(R.string.string_btn_logging).equals(submitButton.getText())) {
            submitButton.setText(getString(R.string.string_btn_logging));
            // The phone fills both of the first two arguments. The password is sent through
            // CryptoUtil.encode, not as typed.
            ApiRequests.resetPassword(context, phone, phone, CryptoUtil.encode(password), code, new ForgetSubmitResponseHandler(this, TypeTokens.getBaseBeanType()));
        }
    }
}
