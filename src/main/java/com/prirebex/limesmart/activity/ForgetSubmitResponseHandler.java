/*
 * Handles the typed HTTP reply to ForgetActivity's submit request. Both outcomes first restore
 * submitButton's text to forget_send. A BaseBean with result 1 shows a success toast and finishes
 * the activity; any other reply shows a warning.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class ForgetSubmitResponseHandler extends TypedResponseHandler {
	
	final ForgetActivity activity;
	
	ForgetSubmitResponseHandler(ForgetActivity activity, Type type) {
		super(type);
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, Object data) {
		//reset the button text
		activity.submitButton.setText(activity.getString(R.string.forget_send));
		//request failed
		ToastUtils.showWarningToast(activity.context, activity.getString(R.string.forget_submit_error));
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, Object data) {
		// The submit button text is reset on both success and failure.
		activity.submitButton.setText(activity.getString(R.string.forget_send));
		BaseBean bean = (BaseBean) data;
		if(bean != null && bean.getResult() == 1) {
			//发送成功
			ToastUtils.showSuccessToast(activity.context, activity.getString(R.string.forget_submit_success));
			// RESULT_OK is set before finish so it reaches the activity that started
			// ForgetActivity for a result.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}else {
			// A null bean, a null message or an empty message falls back to forget_submit_error.
			String tip = activity.getString(R.string.forget_submit_error);
			if(bean != null && bean.getMessage() != null && !"".equals(bean.getMessage())) {
				tip = bean.getMessage();
			}
			
			ToastUtils.showWarningToast(activity.context, tip);
		}
	}
}
