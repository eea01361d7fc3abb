/*
 * Dialog button handler that only closes the dialog it is attached to and does nothing else when
 * pressed.
 */
package com.prirebex.limesmart.activity;

import android.content.DialogInterface;

class BluetoothCancelClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    BluetoothCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
