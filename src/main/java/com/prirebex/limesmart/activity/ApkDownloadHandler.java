/*
 * Downloads an update APK into the file given at construction and drives MineFragment's horizontal
 * progress dialog while bytes arrive. On success it opens the system installer, but only if the
 * downloaded package has the running app's package name and the same set of signing certificates;
 * otherwise it shows the update-failed toast. The fragment is reached through
 * UpdateConfirmListener and VersionCheckHandler. UpdateConfirmListener must create and show
 * progressDialog before the request starts, because every callback here updates or dismisses it.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.Header;

class ApkDownloadHandler extends FileAsyncHttpResponseHandler {
    final UpdateConfirmListener listener;

    ApkDownloadHandler(UpdateConfirmListener updateConfirmListener, File file) {
        super(file);
        this.listener = updateConfirmListener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File apkFile) {
        // Dismissed before the signature check, so the dialog closes whether or not the install
        // goes ahead.
        this.listener.handler.fragment.progressDialog.dismiss();
        if (!isSignedLikeThisApp(apkFile)) {
            ToastUtils.showWarningToast(this.listener.handler.fragment.context, this.listener.handler.fragment.getString(R.string.update_failed));
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // This MIME type is what makes the system route the file to the package installer.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        this.listener.handler.fragment.startActivity(intent);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorResponse) {
        this.listener.handler.fragment.progressDialog.dismiss();
        ToastUtils.showWarningToast(this.listener.handler.fragment.context, this.listener.handler.fragment.getString(R.string.update_failed));
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name and has exactly the same certificates as the installed app. The certificates
     * are compared as sets, so their order does not matter but any extra or missing one does. A
     * null file or a failed lookup yields false.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        if (apkFile == null) {
            return false;
        }
        Context context = this.listener.handler.fragment.context;
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // getPackageArchiveInfo returns null for a file it cannot parse, and that case is rejected
        // here together with a foreign package name.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // Without a content length (0 or -1) the progress is left as it is.
        if (totalSize > 0) {
            // Converts to a 0–100 percentage to match the dialog's max of 100. For example, 512000
            // of 2048000 bytes gives 0.25 × 100 = 25, and the cast truncates any fraction.
            this.listener.handler.fragment.progressDialog.setProgress((int) (((double) bytesWritten) / ((double) totalSize) * 100.0d));
        }
    }
}
