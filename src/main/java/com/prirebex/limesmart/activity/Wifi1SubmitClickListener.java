package com.prirebex.limesmart.activity;

import android.view.View;

/**
 * Submit button; it checks and sends the Wi-Fi entries.
 */
class Wifi1SubmitClickListener implements View.OnClickListener {
	final DeviceWifi1Activity activity;
	
	Wifi1SubmitClickListener(DeviceWifi1Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// All checks are in submitWifi, and this listener only forwards the tap.
		activity.submitWifi();
	}
}
