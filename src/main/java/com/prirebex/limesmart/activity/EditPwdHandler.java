/*
 * Handles the server reply to a password save for SetUserEditPwdActivity. Both outcomes first
 * restore the save button label. A reply with result 1 shows a success toast and finishes the
 * activity. Any other reply sends a code and message to the activity's handleResponse, while a
 * transport failure only shows a toast.
 */
package com.prirebex.limesmart.activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class EditPwdHandler extends TypedResponseHandler {
    final SetUserEditPwdActivity activity;

    EditPwdHandler(SetUserEditPwdActivity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
        this.activity.saveButton.setText(this.activity.getString(R.string.save));
        ToastUtils.showWarningToast(this.activity.context, this.activity.getString(R.string.save_failed));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        this.activity.saveButton.setText(this.activity.getString(R.string.save));
        BaseBean result = (BaseBean) response;
        // Only a result of exactly 1 counts as success; a null body is a failure reported with
        // code 0.
        if (result == null || result.getResult() != 1) {
            String message = this.activity.getString(R.string.save_failed);
            int code = 0;
            if (result != null) {
                code = result.getResult();
            }
            // The server's message is used only when it is non-null and non-empty; otherwise the
            // default save-failed text stays.
            if (!(result == null || result.getMessage() == null || "".equals(result.getMessage()))) {
                message = result.getMessage();
            }
            this.activity.handleResponse(code, message);
            return;
        }
        ToastUtils.showSuccessToast(this.activity.context, this.activity.getString(R.string.save_success));
        this.activity.finish();
    }
}
