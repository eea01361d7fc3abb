/*
 * OK-button handler for the timeout dialog from TimeoutDialogRunnable; pressing it only dismisses
 * the dialog and triggers no reconnect.
 */
package com.prirebex.limesmart.activity;

import android.content.DialogInterface;

class TimeoutDialogClickListener implements DialogInterface.OnClickListener {

    final TimeoutDialogRunnable owner;

    TimeoutDialogClickListener(TimeoutDialogRunnable run) {
        owner = run;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
