/*
 * Handles the server reply to taking back a key on the key details screen. Every reply first
 * restores the secondary button's retrieve label. A result of 1 shows a success toast and finishes
 * with RESULT_OK. Other replies pass their result (0 for a null body) and a non-empty server
 * message, or the default text, to handleResponse, and a transport failure only shows a warning.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class KeyTakeBackHandler extends TypedResponseHandler {

    final KeyinfoActivity activity;

    KeyTakeBackHandler(KeyinfoActivity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
        // 取消按钮上的loading状态
        activity.secondaryButton.setText(activity.getString(R.string.key_info_retrieve));

        ToastUtils.showWarningToast(activity.context, activity.getString(R.string.key_update_failure1));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        // 取消按钮上的loading状态
        activity.secondaryButton.setText(activity.getString(R.string.key_info_retrieve));

        BaseBean baseBean = (BaseBean) response;
        if (baseBean != null && baseBean.getResult() == 1) {
            ToastUtils.showSuccessToast(activity.context, activity.getString(R.string.key_update_response1));

            // Unlike KeyInfoDeleteHandler, no intent is attached, so the caller sees RESULT_OK
            // with no delete_device extra.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String msg = activity.getString(R.string.key_update_failure1);
            int result = baseBean != null ? baseBean.getResult() : 0;
            if (baseBean != null && baseBean.getMessage() != null && !"".equals(baseBean.getMessage())) {
                msg = baseBean.getMessage();
            }
            activity.handleResponse(result,msg);

        }
    }

}
