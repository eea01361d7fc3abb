/*
 * Turns the typed HTTP reply to a ForgetActivity request into a toast. A network failure shows the
 * forget_error warning, and a BaseBean with result 1 shows forget_success. Any other reply,
 * including a null bean, shows a warning with the server message when that message is non-empty,
 * and forget_error otherwise.
 */
package com.prirebex.limesmart.activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class ForgetCodeResponseHandler extends TypedResponseHandler {
	final ForgetActivity activity;
	
	ForgetCodeResponseHandler(ForgetActivity activity, Type type) {
		super(type);
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, Object data) {
		ToastUtils.showWarningToast(activity.context, activity.getString(R.string.forget_error));
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, Object data) {
		BaseBean bean = (BaseBean) data;
		if(bean != null && bean.getResult() == 1) {
			ToastUtils.showSuccessToast(activity.context, activity.getString(R.string.forget_success));
		}else {
			String tip = activity.getString(R.string.forget_error);
			if(bean != null && bean.getMessage() != null && !"".equals(bean.getMessage())) {
				tip = bean.getMessage();
			}
			
			ToastUtils.showWarningToast(activity.context, tip);
		}
	}
}
