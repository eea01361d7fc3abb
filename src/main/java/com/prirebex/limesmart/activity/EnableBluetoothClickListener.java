/*
 * Dialog button handler that closes the dialog and then asks the system, through the standard
 * enable-request screen, to turn Bluetooth on.
 */
package com.prirebex.limesmart.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;

class EnableBluetoothClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    EnableBluetoothClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 1 is the code MainActivity gets back when the enable-request screen closes.
        activity.startActivityForResult(intent, 1);
    }

}
