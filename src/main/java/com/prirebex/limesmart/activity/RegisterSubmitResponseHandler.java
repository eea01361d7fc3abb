/*
 * Handles the registration reply for RegisterActivity. It first resets the submit button label. A
 * failure shows a warning toast. On success it stores the activity's phone as the username, the
 * password and the returned token in AppPrefs, then finishes with RESULT_OK.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.UserBean;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class RegisterSubmitResponseHandler extends TypedResponseHandler {
    final RegisterActivity activity;

    RegisterSubmitResponseHandler(RegisterActivity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
        this.activity.submitButton.setText(this.activity.getString(R.string.register_now));
        ToastUtils.showWarningToast(this.activity.context, this.activity.getString(R.string.reg_failed));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        this.activity.submitButton.setText(this.activity.getString(R.string.register_now));
        UserBean result = (UserBean) response;
        // Only a result of 1 counts as success. Unlike the edit handlers, a failed reply is shown
        // only as a toast, not passed to handleResponse.
        if (result == null || result.getResult() != 1) {
            String message = this.activity.getString(R.string.reg_failed);
            // A non-empty server message replaces the default registration-failed text.
            if (!(result == null || result.getMessage() == null || "".equals(result.getMessage()))) {
                message = result.getMessage();
            }
            ToastUtils.showWarningToast(this.activity.context, message);
            return;
        }
        ToastUtils.showSuccessToast(this.activity.context, this.activity.getString(R.string.reg_success));
        // The credentials are stored only after the server confirms registration, so a failed
        // attempt leaves the saved login untouched.
        AppPrefs.getInstance(this.activity.context).setUsername(this.activity.phone);
        AppPrefs.getInstance(this.activity.context).setPassword(this.activity.password);
        AppPrefs.getInstance(this.activity.context).setToken(result.getObj().getToken());
        // RESULT_OK tells the calling activity that registration succeeded and the credentials are
        // now saved.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
