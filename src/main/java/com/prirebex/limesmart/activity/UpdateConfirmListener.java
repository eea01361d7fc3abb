/*
 * Handles the confirm button of the update dialog. It closes the dialog, then creates and shows a
 * non-cancelable horizontal progress dialog on MineFragment with a range of 0–100. It then starts
 * downloading the APK from the version info's URL into a file named after the current time.
 * ApkDownloadHandler reports progress and handles the install.
 */
package com.prirebex.limesmart.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.BitmapUtils;
import com.prirebex.limesmart.model.AppVersionInfoModel;

import java.io.File;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final VersionCheckHandler handler;
    final AppVersionInfoModel versionInfo;

    UpdateConfirmListener(VersionCheckHandler versionCheckHandler, AppVersionInfoModel appVersionInfoModel) {
        this.handler = versionCheckHandler;
        this.versionInfo = appVersionInfoModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Stored on the fragment rather than locally because ApkDownloadHandler reaches the dialog
        // through the fragment to update and dismiss it.
        this.handler.fragment.progressDialog = new ProgressDialog(this.handler.fragment.context);
        this.handler.fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.handler.fragment.progressDialog.setMessage(this.handler.fragment.getString(R.string.downloading));
        // Not cancelable, so only the download callbacks close the dialog.
        this.handler.fragment.progressDialog.setCancelable(false);
        this.handler.fragment.progressDialog.setMax(100);
        this.handler.fragment.progressDialog.show();
        // The name comes from the current milliseconds; for example, a value of 123456 gives
        // LOCK_DIR + "123456.apk".
        File file = new File(BitmapUtils.LOCK_DIR + System.currentTimeMillis() + ".apk");
        ApiRequests.sendRequest(this.handler.fragment.context, this.versionInfo.getAppUrl(), new ApkDownloadHandler(this, file));
    }
}
