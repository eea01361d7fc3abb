/*
 * Shows the connection-timeout alert when DeviceAdd2Callback receives command state 22. It runs
 * through runOnUiThread, so the dialog is built on the main thread, and TimeoutDialogClickListener
 * handles its OK button.
 */
package com.prirebex.limesmart.activity;

import android.app.AlertDialog;

import com.prirebex.limesmart.R;

class TimeoutDialogRunnable implements Runnable {

    final DeviceAdd2Callback callback;

    TimeoutDialogRunnable(DeviceAdd2Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(callback.activity.context);
        builder.setTitle(callback.activity.getString(R.string.Tip));
        builder.setMessage(callback.activity.getString(R.string.Tip_Connect_Timeout));
        builder.setPositiveButton(callback.activity.getString(R.string.OK), new TimeoutDialogClickListener(this));
        builder.create().show();
    }
}
