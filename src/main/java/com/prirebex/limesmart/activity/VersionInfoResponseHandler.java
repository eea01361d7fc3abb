/*
 * Stores the firmware version reply in DeviceTabFragment.versionInfo and toggles the update badge.
 * A failure, a null reply, a result other than 1 or a missing object leaves both the field and the
 * badge untouched.
 */
package com.prirebex.limesmart.activity;

import android.view.View;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.bean.VersionInfoBean;

import java.lang.reflect.Type;

import org.apache.http.Header;

class VersionInfoResponseHandler extends TypedResponseHandler {

    final DeviceTabFragment fragment;

    VersionInfoResponseHandler(DeviceTabFragment fragment, Type type) {
        super(type);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, Object response) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {

        VersionInfoBean bean = (VersionInfoBean) response;
        if (bean != null && bean.getResult() == 1) {
            if (bean.getObj() != null) {
                fragment.versionInfo=bean.getObj();
                // For example, versionCode 5 with nVersionCode 6 shows the badge, while 6 and 6
                // hides it; onClick uses the same comparison to decide whether the update row
                // opens.
                if(fragment.versionInfo.getnVersionCode()>fragment.versionInfo.getVersionCode()){
                    fragment.updateBadge.setVisibility(View.VISIBLE);
                }else{
                    fragment.updateBadge.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
