/*
 * Handles the reply to the final key-send request. Before anything else it clears the activity's
 * sending flag, on success and on failure alike. A result of 1 shows a toast and finishes with
 * RESULT_OK. Other replies go to handleResponse with the result (0 for a null body) and the server
 * or default message.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class KeySend3ResponseHandler extends TypedResponseHandler {

    final KeySend3Activity activity;

    KeySend3ResponseHandler(KeySend3Activity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
        // The flag is cleared on the failure path too, so a failed request does not leave it set
        // to true.
        activity.sending = false;

        ToastUtils.showWarningToast(activity.context, activity.getString(R.string.key_request_failure));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        activity.sending = false;

        String msg;
        BaseBean baseBean = (BaseBean) response;
        if (baseBean != null && baseBean.getResult() == 1) {
            ToastUtils.showSuccessToast(activity.context, activity.getString(R.string.key_request_response));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            msg = activity.getString(R.string.key_request_failure);
            int result = baseBean != null ? baseBean.getResult() : 0;
            if (baseBean != null && baseBean.getMessage() != null && !"".equals(baseBean.getMessage())) {
                msg = baseBean.getMessage();
            }
            activity.handleResponse(result, msg);
        }
    }

}
