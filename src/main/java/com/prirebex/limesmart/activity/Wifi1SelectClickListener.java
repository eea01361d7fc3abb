/*
 * Opens SelectWifiActivity for a result; the reply arrives in DeviceWifi1Activity's
 * onActivityResult under request code 1.
 */
package com.prirebex.limesmart.activity;

import android.content.Intent;
import android.view.View;

class Wifi1SelectClickListener implements View.OnClickListener {
	final DeviceWifi1Activity activity;
	
	Wifi1SelectClickListener(DeviceWifi1Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.context, SelectWifiActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
