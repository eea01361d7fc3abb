/*
 * Handles the reply to a profile update in SetUserActivity. A transport failure or a result other
 * than 1 shows a warning toast. Success shows a toast and calls the activity's loadUser.
 */
package com.prirebex.limesmart.activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class SetUserHandler extends TypedResponseHandler {
    final SetUserActivity activity;

    SetUserHandler(SetUserActivity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
        ToastUtils.showWarningToast(this.activity.context, this.activity.getString(R.string.submit_failed));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        BaseBean result = (BaseBean) response;
        // A null body counts as failure, and the server's message replaces the default text only
        // when it is non-null and non-empty.
        if (result == null || result.getResult() != 1) {
            String message = this.activity.getString(R.string.submit_failed);
            if (!(result == null || result.getMessage() == null || "".equals(result.getMessage()))) {
                message = result.getMessage();
            }
            ToastUtils.showWarningToast(this.activity.context, message);
            return;
        }
        ToastUtils.showSuccessToast(this.activity.context, this.activity.getString(R.string.submit_success));
        // Reloads the user after a confirmed change, so the screen shows the saved values.
        this.activity.loadUser();
    }
}
