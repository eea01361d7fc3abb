/*
 * Delivers the user-info reply to MineFragment. On success it stores the returned user and
 * refreshes the avatar and nickname. A server-side failure sends a code and message to
 * MainActivity's handleResponse, and a transport failure shows a toast.
 */
package com.prirebex.limesmart.activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.UserBean;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class UserInfoHandler extends TypedResponseHandler {
    final MineFragment fragment;

    UserInfoHandler(MineFragment fragment, Type type) {
        super(type);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
        // The screen may be gone by the time the reply arrives.
        if (!this.fragment.isAdded()) {
            return;
        }
        ToastUtils.showWarningToast(this.fragment.context, this.fragment.getString(R.string.user_info_failed));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        // Same guard as onFailure: a detached fragment has no activity or resources, so getString
        // and the MainActivity cast would fail.
        if (!this.fragment.isAdded()) {
            return;
        }
        UserBean result = (UserBean) response;
        // A null body or a result other than 1 is reported with the server's code, or 0 when the
        // body is null, and with its non-empty message when there is one.
        if (result == null || result.getResult() != 1) {
            String message = this.fragment.getString(R.string.user_info_failed);
            int code = 0;
            if (result != null) {
                code = result.getResult();
            }
            if (!(result == null || result.getMessage() == null || "".equals(result.getMessage()))) {
                message = result.getMessage();
            }
            ((MainActivity) this.fragment.getActivity()).handleResponse(code, message);
        } else if (result.getObj() != null) {
            this.fragment.user = result.getObj();
            this.fragment.refreshUserView();
        }
    }
}
