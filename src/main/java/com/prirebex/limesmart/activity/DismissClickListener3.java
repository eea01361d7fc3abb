package com.prirebex.limesmart.activity;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
    final VersionCheckHandler handler;

    DismissClickListener3(VersionCheckHandler versionCheckHandler) {
        this.handler = versionCheckHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
