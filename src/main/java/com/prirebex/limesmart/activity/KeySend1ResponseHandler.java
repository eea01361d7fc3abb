/*
 * Handles the reply to the first step of sending a key to a phone number. Every reply restores the
 * submit button's next label. A result of 1 opens KeySend2Activity for a result and hands it the
 * same phone number. Other replies go to the activity's handleResponse, and a transport failure
 * shows a warning.
 */
package com.prirebex.limesmart.activity;

import android.content.Intent;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class KeySend1ResponseHandler extends TypedResponseHandler {

    final KeySend1Activity activity;
    /**
     * The number this request was made with, fixed at construction, so the next step gets that
     * exact number even if the input field changes before the reply.
     */
    final String phone;

    KeySend1ResponseHandler(KeySend1Activity activity, Type type, String phone) {
        super(type);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
        activity.submitButton.setText(activity.getString(R.string.key_send_next));

        ToastUtils.showWarningToast(activity.context, activity.getString(R.string.key_send_failure));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        // 取消按钮上的loading状态
        activity.submitButton.setText(activity.getString(R.string.key_send_next));

        String msg;
        BaseBean baseBean = (BaseBean) response;
        if (baseBean != null && baseBean.getResult() == 1) {
            Intent intent = new Intent();
            intent.setClass(activity.context, KeySend2Activity.class);
            intent.putExtra("intent_phone", phone);
            // Request code 1 is the code KeySend1Activity gets back when the second step closes;
            // this screen itself is not finished here.
            activity.startActivityForResult(intent, 1);
        } else {
            msg = activity.getString(R.string.key_send_failure);
            int result = baseBean != null ? baseBean.getResult() : 0;
            // The server message replaces the default only when it is non-null and non-empty.
            if (baseBean != null && baseBean.getMessage() != null && !"".equals(baseBean.getMessage())) {
                msg = baseBean.getMessage();
            }
            activity.handleResponse(result, msg);
        }
    }

}
