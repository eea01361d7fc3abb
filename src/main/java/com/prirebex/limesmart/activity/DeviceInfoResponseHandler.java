/*
 * Fills DeviceInfoActivity's labels from a device-info reply and hides the footer on every
 * outcome. A result of 1 with a device object is stored in deviceModel, and each label is set to a
 * localized prefix followed by its field. Any other reply is passed to handleResponse with either
 * the server message or the default load-failure text.
 */
package com.prirebex.limesmart.activity;

import android.text.TextUtils;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.DeviceBean;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class DeviceInfoResponseHandler extends TypedResponseHandler {

    final DeviceInfoActivity activity;

    DeviceInfoResponseHandler(DeviceInfoActivity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, Object response) {
        activity.hideFooter();
        ToastUtils.showWarningToast(activity.context, activity.getString(R.string.Fail_DeviceInfo_Load));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        activity.hideFooter();
        DeviceBean bean = (DeviceBean) response;
        if(bean!=null && bean.getResult()==1){
            if(bean.getObj()!=null) {
                activity.deviceModel = bean.getObj();
                String ssid = activity.deviceModel.getWifissid();
                // A null or empty SSID shows the not-set text rather than a bare prefix.
                if(TextUtils.isEmpty(ssid)){
                    ssid = activity.getString(R.string.Not_Set_WiFi);
                }
                activity.wifiText.setText(activity.getString(R.string.Wifi_Tip) + ssid);
                activity.nameText.setText(activity.getString(R.string.Device_Name_Tip) +activity.deviceModel.getDeviceName());
                activity.ownerText.setText(activity.getString(R.string.Manager_Tip) + activity.deviceModel.getOwnerNickname());
                activity.versionText.setText(activity.getString(R.string.Firmware_Version_Tip) + activity.deviceModel.getVersionName());
                activity.deviceIdText.setText(activity.getString(R.string.Device_ID_Tip) + activity.deviceModel.getDeviceId());

                String errorMsg = null;
                // Both status fields at 0 select the combined message. In the else branch at most
                // one of them is 0, so at most one of the two assignments applies.
                if(activity.deviceModel.getMangetStatus()==0 && activity.deviceModel.getLockStatus()==0){
                    errorMsg = activity.getString(R.string.Error_Lock_Clean);
                }else{
                    if(activity.deviceModel.getMangetStatus()==0){
                        errorMsg = activity.getString(R.string.Error_Clean);
                    }
                    if(activity.deviceModel.getLockStatus()==0){
                        errorMsg = activity.getString(R.string.Error_Lock);
                    }
                }

                // When no fault is found, statusText keeps whatever text it already held.
                if(!TextUtils.isEmpty(errorMsg)){
                    activity.statusText.setText(errorMsg);
                }
            }else{
                // A result of 1 without an object is reported like a failure; bean is non-null
                // here, so handleResponse receives code 1.
                String message = activity.getString(R.string.Fail_DeviceInfo_Load);
                int code = bean==null?0:bean.getResult();
                if(bean!=null && bean.getMessage()!=null && !"".equals(bean.getMessage())){
                    message = bean.getMessage();
                }
                activity.handleResponse(code,message);
            }
        }else{
            String message = activity.getString(R.string.Fail_DeviceInfo_Load);
            // A null reply maps to code 0, and any other result is passed on unchanged, for
            // example 3 stays 3.
            int code = bean==null?0:bean.getResult();
            if(bean!=null && bean.getMessage()!=null && !"".equals(bean.getMessage())){
                message = bean.getMessage();
            }
            activity.handleResponse(code,message);
        }
    }
}
