/*
 * Negative button of an optional update dialog: it only closes the dialog.
 */
package com.prirebex.limesmart.activity;

import android.content.DialogInterface;

class UpdateCancelClickListener implements DialogInterface.OnClickListener {
    final VersionCheckHandler handler;

    UpdateCancelClickListener(VersionCheckHandler versionCheckHandler) {
        this.handler = versionCheckHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
