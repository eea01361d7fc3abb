/*
 * Done button on DeviceWifi1Activity: it finishes the screen with RESULT_OK so the screen that
 * started it receives a success result.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.view.View;

class Wifi1DoneClickListener implements View.OnClickListener {
	final DeviceWifi1Activity activity;

	Wifi1DoneClickListener(DeviceWifi1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
