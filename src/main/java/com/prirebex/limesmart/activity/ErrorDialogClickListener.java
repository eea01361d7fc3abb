/*
 * OK-button handler for the connection-failure dialog from ErrorDialogRunnable; it only dismisses
 * the dialog and starts no retry.
 */
package com.prirebex.limesmart.activity;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    final ErrorDialogRunnable owner;

    ErrorDialogClickListener(ErrorDialogRunnable run) {
        owner = run;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
