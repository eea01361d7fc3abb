/*
 * Positive-button handler of the unbind confirmation: it closes the dialog first and then has
 * DeviceTabFragment send the delete request, which UnbindResponseHandler answers.
 */
package com.prirebex.limesmart.activity;

import android.content.DialogInterface;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

    final DeviceTabFragment fragment;

    DeleteConfirmClickListener(DeviceTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.unbindDevice();
    }
}
