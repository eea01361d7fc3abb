/*
 * Dialog button listener that only dismisses its dialog; used for the one-time usage notice.
 */
package com.prirebex.limesmart.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }

}
