/*
 * Negative-button handler for the unbind confirmation in DeviceTabFragment; it only dismisses the
 * dialog, so no request is sent.
 */
package com.prirebex.limesmart.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final DeviceTabFragment fragment;

    CancelClickListener(DeviceTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
