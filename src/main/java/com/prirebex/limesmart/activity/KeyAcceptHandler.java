/*
 * Handles the server reply to accepting a shared key on the key details screen. Every reply first
 * sets the primary button back from its loading text to the agree label. A result of 1 shows a
 * success toast and closes the screen with RESULT_OK. A transport failure only shows a warning,
 * and any other reply passes its result code and message to the activity's handleResponse.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class KeyAcceptHandler extends TypedResponseHandler {

    final KeyinfoActivity activity;

    KeyAcceptHandler(KeyinfoActivity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
        // 取消按钮上的loading状态
        activity.primaryButton.setText(activity.getString(R.string.key_info_agree));

        ToastUtils.showWarningToast(activity.context, activity.getString(R.string.key_action_failure));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        // 取消按钮上的loading状态
        activity.primaryButton.setText(activity.getString(R.string.key_info_agree));

        // A null body and a result other than 1 both fall to the else branch, where a null body is
        // reported as result 0.
        BaseBean baseBean = (BaseBean) response;
        if (baseBean != null && baseBean.getResult() == 1) {
            ToastUtils.showSuccessToast(activity.context, activity.getString(R.string.key_action_response));

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String msg = activity.getString(R.string.key_action_failure);
            int result = baseBean != null ? baseBean.getResult() : 0;
            // The server message replaces the default failure text only when it is non-null and
            // non-empty.
            if (baseBean != null && baseBean.getMessage() != null && !"".equals(baseBean.getMessage())) {
                msg = baseBean.getMessage();
            }
            activity.handleResponse(result,msg);
        }
    }

}
