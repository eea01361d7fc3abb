/*
 * Builds and shows the connection-failure alert when DeviceAdd2Callback receives command state 2.
 * It is posted through runOnUiThread, so the dialog is created on the main thread using the
 * activity's context and strings.
 */
package com.prirebex.limesmart.activity;

import android.app.AlertDialog;

import com.prirebex.limesmart.R;

class ErrorDialogRunnable implements Runnable {

    final DeviceAdd2Callback callback;

    ErrorDialogRunnable(DeviceAdd2Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(callback.activity.context);
        builder.setTitle(callback.activity.getString(R.string.Tip));
        builder.setMessage(callback.activity.getString(R.string.Tip_Connect_Fail));
        builder.setPositiveButton(callback.activity.getString(R.string.OK), new ErrorDialogClickListener(this));
        builder.create().show();
    }
}
