/*
 * Handles the reply to the delete request sent by DeviceTabFragment.unbindDevice. Each callback
 * first checks isAdded and drops the reply when the fragment is detached, because getString and
 * getActivity need an attached fragment. A result of 1 shows a success toast and switches
 * MainActivity to tab 0; any other reply goes to the activity's handleResponse.
 */
package com.prirebex.limesmart.activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class UnbindResponseHandler extends TypedResponseHandler {

    final DeviceTabFragment fragment;

    UnbindResponseHandler(DeviceTabFragment fragment, Type type) {
        super(type);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, Object response) {
        // The screen may be gone by the time the reply arrives.
        if (!fragment.isAdded()) {
            return;
        }
        ToastUtils.showWarningToast(fragment.context, fragment.getString(R.string.Fail_Unbind));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        // Same guard as in onFailure: a detached fragment has no activity to cast for selectTab or
        // handleResponse.
        if (!fragment.isAdded()) {
            return;
        }
        BaseBean bean = (BaseBean) response;
        if (bean != null && bean.getResult() == 1) {
            ToastUtils.showSuccessToast(fragment.context, fragment.getString(R.string.Suc_Unbind));
            ((MainActivity)fragment.getActivity()).selectTab(0);
        } else {
            String message = fragment.getString(R.string.Fail_Unbind);
            // A null reply maps to code 0, and a non-empty server message replaces the default
            // unbind-failure text.
            int code = bean == null ? 0 : bean.getResult();
            if(bean!=null && bean.getMessage()!=null && !"".equals(bean.getMessage())){
                message = bean.getMessage();
            }
            ((MainActivity)fragment.getActivity()).handleResponse(code,message);
        }
    }
}
