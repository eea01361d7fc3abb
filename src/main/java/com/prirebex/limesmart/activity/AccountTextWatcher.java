/*
 * Clears the login screen's password field whenever the trimmed account text no longer equals the
 * username saved in AppPrefs.
 */
package com.prirebex.limesmart.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.prirebex.limesmart.common.AppPrefs;

class AccountTextWatcher implements TextWatcher {

    final LoginActivity activity;

    AccountTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The saved password belongs to the saved account only
        if (!s.toString().trim().equals(AppPrefs.getInstance(activity.context).getUsername())) {
            // This runs on every edit, so typing the saved name back does not bring the cleared
            // password back.
            activity.passwordInput.setText("");
        }
    }

}
