/*
 * Handles each status poll reply. A BaseBean with result 1 sets connected, which ends
 * WifiPollingTask's loop at its next check, and switches the screen to the done layout. Failures
 * and other results change nothing, so polling goes on until its time limit.
 */
package com.prirebex.limesmart.activity;

import android.view.View;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.bean.BaseBean;

import java.lang.reflect.Type;

import org.apache.http.Header;

class WifiStatusResponseHandler extends TypedResponseHandler {
		final WifiStatusRequestTask owner;

		WifiStatusResponseHandler(WifiStatusRequestTask owner, Type type) {
			super(type);
			this.owner = owner;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable e,
							  Object data) {

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, Object data) {
			BaseBean bean = (BaseBean) data;
			if (bean != null && bean.getResult() == 1) {
				owner.owner.activity.connected = true;
				owner.owner.activity.configLayout.setVisibility(View.GONE);
				owner.owner.activity.statusLayout.setVisibility(View.GONE);
				owner.owner.activity.doneLayout.setVisibility(View.VISIBLE);
			}
		}
	}
