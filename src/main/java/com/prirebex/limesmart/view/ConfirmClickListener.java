/*
 * Forwards a tap on the dialog's expand area to the callback's onAction, the same way the cancel
 * listener does. A null callback makes the tap do nothing.
 */
package com.prirebex.limesmart.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final BlurListDialog owner;
    final DialogCallback callback;

    ConfirmClickListener(BlurListDialog blurListDialog, DialogCallback dialogCallback) {
        owner = blurListDialog;
        callback = dialogCallback;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            callback.onAction();
        }
    }
}
