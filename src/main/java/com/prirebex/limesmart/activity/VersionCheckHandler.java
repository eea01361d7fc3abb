/*
 * Handles the app-version reply for MineFragment. If the server's version code is higher than the
 * installed one, it shows a dialog with the current and new version names and the release notes,
 * and confirming starts UpdateConfirmListener. A mandatory update gets no cancel button and cannot
 * be dismissed; otherwise the user is told the app is up to date. Failures go to a toast or to
 * MainActivity's handleResponse.
 */
package com.prirebex.limesmart.activity;

import android.app.AlertDialog;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.AppVersionInfoBean;
import com.prirebex.limesmart.common.AppUtils;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.model.AppVersionInfoModel;

import java.lang.reflect.Type;

import org.apache.http.Header;

class VersionCheckHandler extends TypedResponseHandler {
    final MineFragment fragment;

    VersionCheckHandler(MineFragment fragment, Type type) {
        super(type);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
        // The screen may be gone by the time the reply arrives.
        if (!this.fragment.isAdded()) {
            return;
        }
        ToastUtils.showWarningToast(this.fragment.context, this.fragment.getString(R.string.version_check_failed));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        // Returns early when the fragment is detached, since getString and getActivity would then
        // fail.
        if (!this.fragment.isAdded()) {
            return;
        }
        AppVersionInfoBean result = (AppVersionInfoBean) response;
        // A successful result with no version object is treated like a failure, so the version
        // comparison below always has data.
        if (result == null || result.getResult() != 1 || result.getObj() == null) {
            String message = this.fragment.getString(R.string.version_check_failed);
            int code = 0;
            if (result != null) {
                code = result.getResult();
            }
            if (!(result == null || result.getMessage() == null || "".equals(result.getMessage()))) {
                message = result.getMessage();
            }
            ((MainActivity) this.fragment.getActivity()).handleResponse(code, message);
            return;
        }
        AppVersionInfoModel newVersionInfo = result.getObj();
        // Strictly greater only. For example, a server code of 12 against an installed 12 falls
        // through to the up-to-date toast, while 13 shows the dialog.
        if (newVersionInfo.getAppVersionCode() > AppUtils.getVersionCode(this.fragment.context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.context);
            builder.setTitle(this.fragment.getString(R.string.update_title));
            // The current version name, the new version name and the release notes each go on
            // their own line, split by "\r\n".
            builder.setMessage(this.fragment.getString(R.string.update_cur_version) + AppUtils.getVersionName(this.fragment.context) + "\r\n" + this.fragment.getString(R.string.update_new_version) + newVersionInfo.getAppVersionName() + "\r\n" + newVersionInfo.getAppVersionInfo());
            builder.setPositiveButton(this.fragment.getString(R.string.confirm), new UpdateConfirmListener(this, newVersionInfo));
            // An ifMandatory of 0 means the update is optional. Any other value leaves only the
            // confirm button and blocks dismissal with back.
            if (newVersionInfo.getIfMandatory() == 0) {
                builder.setNegativeButton(this.fragment.getString(R.string.cancel), new UpdateCancelClickListener(this));
                builder.setCancelable(true);
            } else {
                builder.setCancelable(false);
            }
            builder.create().show();
            return;
        }
        ToastUtils.showSuccessToast(this.fragment.context, this.fragment.getString(R.string.update_version_newest));
    }
}
