/*
 * Login-screen click handler that opens RegisterActivity for a result under request code 1, kept
 * apart from code 2, which the forget-password screen uses.
 */
package com.prirebex.limesmart.activity;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {

    final LoginActivity activity;

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity.context, RegisterActivity.class), 1);
    }

}
