/*
 * Reports the result of a registration-screen request as a toast and nothing more. A result of 1
 * gives the success toast. A transport failure, or any other reply, gives a warning with the
 * non-empty server message or the default failure text. Unlike the key handlers, it restores no
 * button and calls no handleResponse, so the result code is never acted on.
 */
package com.prirebex.limesmart.activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class RegisterCodeResponseHandler extends TypedResponseHandler {

    final RegisterActivity activity;

    RegisterCodeResponseHandler(RegisterActivity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
        ToastUtils.showWarningToast(activity.context, activity.getString(R.string.register_failure));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        String msg;
        BaseBean baseBean = (BaseBean) response;
        // After success the screen stays open; only the toast is shown.
        if (baseBean != null && baseBean.getResult() == 1) {
            ToastUtils.showSuccessToast(activity.context, activity.getString(R.string.register_response));
        } else {
            msg = activity.getString(R.string.register_failure);
            if (baseBean != null && baseBean.getMessage() != null && !"".equals(baseBean.getMessage())) {
                msg = baseBean.getMessage();
            }
            ToastUtils.showWarningToast(activity.context, msg);
        }
    }

}
