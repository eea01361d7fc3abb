/*
 * Handles the server reply to the Wi-Fi setting request made from DeviceAdd3Activity. Every
 * outcome restores the submit button label. A result of 1 saves the device locally under the
 * current username and opens the Wi-Fi step for a result. Any other reply, including a null one,
 * is passed to the activity's handleResponse.
 */
package com.prirebex.limesmart.activity;

import android.content.Intent;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.ble.db.DeviceDao;

import java.lang.reflect.Type;

import org.apache.http.Header;

class BindDeviceResponseHandler extends TypedResponseHandler {

    final DeviceAdd3Activity activity;

    BindDeviceResponseHandler(DeviceAdd3Activity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, Object response) {
        activity.submitButton.setText(activity.getString(R.string.Set_WiFi_4));
        ToastUtils.showWarningToast(activity.context, activity.getString(R.string.Fail_Set_WiFi));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        activity.submitButton.setText(activity.getString(R.string.Set_WiFi_4));
        BaseBean bean = (BaseBean) response;
        // A null reply counts as a failure, and so does any result other than 1.
        if (bean != null && bean.getResult() == 1) {
            ToastUtils.showSuccessToast(activity.context, activity.getString(R.string.Suc_Set_WiFi));
            // The record is written from the activity's udid and kdata, so both must already be
            // set when this reply arrives; the value 1 is passed as given.
            DeviceDao.getInstance(activity.context).saveDevice(activity.udid, AppPrefs.getInstance(activity.context).getUsername(), 1, activity.kdata);
            Intent intent = new Intent();
            intent.setClass(activity.context, DeviceWifi1Activity.class);
            activity.startActivityForResult(intent,1);
        } else {
            String message = activity.getString(R.string.Fail_Set_WiFi);
            // A missing reply is reported as code 0, and a non-empty server message replaces the
            // default failure text.
            int code = bean == null ? 0 : bean.getResult();
            if(bean!=null && bean.getMessage()!=null && !"".equals(bean.getMessage())){
                message = bean.getMessage();
            }
            activity.handleResponse(code, message);
        }
    }
}
