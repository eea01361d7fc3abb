/*
 * OK-button handler for the failure dialog that ConnectProgressTask shows; it closes the dialog
 * and leaves the search layout visible.
 */
package com.prirebex.limesmart.activity;

import android.content.DialogInterface;

class ConnectFailClickListener implements DialogInterface.OnClickListener {

    final ConnectProgressTask owner;

    ConnectFailClickListener(ConnectProgressTask task) {
        owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
