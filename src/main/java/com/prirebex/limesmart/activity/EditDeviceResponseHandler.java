/*
 * Callback for the save request sent from DeviceEditActivity; it keeps the submitted name so that
 * the success path can record it. An HTTP failure shows a warning toast. A rejected reply goes to
 * the activity's handleResponse with a code and message, and in both failure cases the screen
 * stays open for another try.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * Handles the edit-device reply: restores the button label and, on success, stores the new name
 * of the current device and closes the screen.
 */
class EditDeviceResponseHandler extends TypedResponseHandler {

    final DeviceEditActivity activity;
    /**
     * The name submitted with the request; on success this value is stored, and nothing is read
     * from the reply for it.
     */
    final String newName;

    EditDeviceResponseHandler(DeviceEditActivity activity, Type type, String newName) {
        super(type);
        this.activity = activity;
        this.newName = newName;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, Object response) {
        activity.saveButton.setText(activity.getString(R.string.Save));
        ToastUtils.showWarningToast(activity.context, activity.getString(R.string.Fail_Save));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        activity.saveButton.setText(activity.getString(R.string.Save));
        BaseBean bean = (BaseBean) response;
        if (bean != null && bean.getResult() == 1) {
            // Saved before finishing so the caller sees the new name when it handles RESULT_OK.
            AppPrefs.getInstance(activity.context).setDeviceName(this.newName);
            ToastUtils.showSuccessToast(activity.context, activity.getString(R.string.Suc_Save));
            // The result goes back to the screen that started this one; DeviceTabFragment opens it
            // with request code 1.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String message = activity.getString(R.string.Fail_Save);
            // A null reply maps to code 0, and a non-empty server message replaces the default
            // save-failure text.
            int code = bean == null ? 0 : bean.getResult();
            if(bean!=null && bean.getMessage()!=null && !"".equals(bean.getMessage())){
                message = bean.getMessage();
            }
            activity.handleResponse(code,message);
        }
    }
}
