/*
 * Changes the account password. The user gives the old password and the new one twice. save checks
 * the fields and sends both passwords, encoded with CryptoUtil, for the username saved in
 * AppPrefs. Fields are checked in the order old, new, confirmation, each empty one stopping with a
 * toast and focus, and then the new pair must match. EditPwdHandler handles the reply, and until
 * then the editing label makes further taps do nothing.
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
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.CryptoUtil;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.common.TypeTokens;

public class SetUserEditPwdActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_set_user_edit_pwd);
        context = this;

        initToolbar(getString(R.string.title_activity_set_user_edit_pwd), true);
        setFooterVisible(true);

        oldPasswordEdit = (EditText) findViewById(R.id.editPwdOldEdit);
        newPasswordEdit = (EditText) findViewById(R.id.editPwdNewEdit);
        confirmPasswordEdit = (EditText) findViewById(R.id.editPwdConfirmEdit);
        saveButton = (Button) findViewById(R.id.editPwdSaveButton);
        saveButton.setOnClickListener(this);

        hideFooter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editPwdSaveButton) {
            save();
        }
    }

    public void save() {
        // All inputs are trimmed, so spaces at either end are never sent.
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String password = newPasswordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_no_old_password));
            oldPasswordEdit.requestFocus();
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
        // Only the new password and its confirmation are compared, so an old password equal to the
        // new one still goes through.
        if (!password.equals(confirm)) {
            ToastUtils.showInfoToast(context, getString(R.string.error_password_not_match));
            return;
        }

        // The editing label marks a request in flight; EditPwdHandler puts the save label back.
        if (!getString(R.string.string_btn_editing).equals(saveButton.getText())) {
            saveButton.setText(getString(R.string.string_btn_editing));
            // Both passwords pass through CryptoUtil.encode before they are sent.
            ApiRequests.modifyPassword(context, AppPrefs.getInstance(context).getUsername(), CryptoUtil.encode(oldPassword), CryptoUtil.encode(password), new EditPwdHandler(this, TypeTokens.getBaseBeanType()));
        }
    }
}
