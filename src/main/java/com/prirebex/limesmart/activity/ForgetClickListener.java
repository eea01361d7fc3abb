/*
 * Login-screen click handler that opens ForgetActivity for a result under request code 2, the code
 * LoginActivity gets back when it closes.
 */
package com.prirebex.limesmart.activity;

import android.content.Intent;
import android.view.View;

class ForgetClickListener implements View.OnClickListener {

    final LoginActivity activity;

    ForgetClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity.context, ForgetActivity.class), 2);
    }

}
