/*
 * Updates the offline marker in DeviceTabFragment from the status reply that loadDeviceInfo
 * requests. On success with an object, the model is also stored in deviceModel. Failures, null
 * replies and results other than 1 leave both the marker and deviceModel unchanged.
 */
package com.prirebex.limesmart.activity;

import android.view.View;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.bean.DeviceBean;

import java.lang.reflect.Type;

import org.apache.http.Header;

class DeviceStatusResponseHandler extends TypedResponseHandler {

    final DeviceTabFragment fragment;

    DeviceStatusResponseHandler(DeviceTabFragment fragment, Type type) {
        super(type);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, Object response) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {

        DeviceBean bean = (DeviceBean) response;
        if (bean != null && bean.getResult() == 1) {

            if (bean.getObj() != null) {
                if (bean.getObj() != null) {
                    fragment.deviceModel = bean.getObj();

                    // Show the marker when the device is offline or reports a fault
                    if (fragment.deviceModel.getOnlineStatus() == 2 ||
                            fragment.deviceModel.getMangetStatus() == 0 ||
                            fragment.deviceModel.getLockStatus() == 0) {
                        // Any single condition is enough; for example, online status 2 shows the
                        // marker even when both other fields are 1.
                        fragment.offlineIcon.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the marker's space in the layout, so the row does not
                        // shift when the marker toggles.
                        fragment.offlineIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
