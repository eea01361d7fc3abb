/*
 * Collects a phone number, a verification code and a password typed twice. It asks the server to
 * send the code, then submits the sign-up. Sending the code starts a 60000 ms countdown on the
 * code button, and the reply goes to RegisterCodeResponseHandler. Submitting checks the fields in
 * order and stops at the first empty or mismatched one. The submitted phone and password are kept
 * in fields outside the method.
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

/**
 * Sign-up screen; on success RegisterSubmitResponseHandler stores the account and closes it with
 * RESULT_OK.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    /**
     * Set at the start of every submit, even one that then fails validation; phone and password
     * stay null until then.
     */
    String phone;
    String password;

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;

    private TimeButton codeButton;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register);
        context = this;

        initToolbar(getString(R.string.title_activity_register), true);

        phoneEdit = (EditText) findViewById(R.id.registerPhoneEdit);
        codeEdit = (EditText) findViewById(R.id.registerCodeEdit);
        passwordEdit = (EditText) findViewById(R.id.registerPasswordEdit);
        confirmPasswordEdit = (EditText) findViewById(R.id.registerConfirmPasswordEdit);
        codeButton = (TimeButton) findViewById(R.id.registerCodeButton);
        submitButton = (Button) findViewById(R.id.registerSubmitButton);

        // Sets the countdown length to 60000 ms and the texts the button shows while waiting and
        // when a retry is allowed.
        codeButton.setRetryText(getString(R.string.string_btn_retry)).setWaitingText(getString(R.string.string_waiting)).setCountdownMillis(60000);
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown when the screen is destroyed.
        codeButton.stopCountdown();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.registerCodeButton) {
            sendCode();
        } else if (v.getId() == R.id.registerSubmitButton) {
            submit();
        }
    }

    public void sendCode() {
        // This local shadows the phone field, which only submit assigns.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_register_no_phone));
            phoneEdit.requestFocus();
            return;
        }

        // The countdown starts before the request is sent, so it runs whether or not the server
        // accepts the request.
        codeButton.startCountdown();
        ApiRequests.getVcode(context, phone, "1", new RegisterCodeResponseHandler(this, TypeTokens.getBaseBeanType()));
    }

    public void submit() {
        phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();

        // Checks run in this order: phone, code, password, confirmation, then equality. The first
        // failure shows a toast and, except for a mismatch, moves focus to that field.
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
            passwordEdit.requestFocus();
            return;
        }
        String confirm = confirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(confirm)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_no_password_confirm));
            confirmPasswordEdit.requestFocus();
            return;
        }
        // Both sides were trimmed, so "abc " and "abc" count as equal.
        if (!password.equals(confirm)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_password_not_match));
            return;
        }

        // Taps while the loading label shows are ignored; RegisterSubmitResponseHandler sets
        // register_now back.
        if (!getString(R.string.string_btn_logging).equals(submitButton.getText())) {
            submitButton.setText(getString(R.string.string_btn_logging));
            // Only the CryptoUtil-encoded password is sent; the password field keeps the plain
            // text.
            ApiRequests.register(context, phone, CryptoUtil.encode(password), code, new RegisterSubmitResponseHandler(this, TypeTokens.getUserBeanType()));
        }
    }
}
