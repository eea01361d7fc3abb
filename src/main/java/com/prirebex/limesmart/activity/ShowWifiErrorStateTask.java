/*
 * Shows DeviceWifi2Activity's status layout with the connecting icon, the progress image and the
 * wifi_error text, and hides the config and done layouts. It changes views, so it must run on the
 * UI thread.
 */
package com.prirebex.limesmart.activity;

import android.view.View;

import com.prirebex.limesmart.R;

class ShowWifiErrorStateTask implements Runnable {
	final DeviceStatusListener owner;
	
	ShowWifiErrorStateTask(DeviceStatusListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.configLayout.setVisibility(View.GONE);
		owner.activity.statusLayout.setVisibility(View.VISIBLE);
		owner.activity.doneLayout.setVisibility(View.GONE);
		owner.activity.statusIcon.setImageResource(R.drawable.connecting_icon);
		owner.activity.statusImage.setImageResource(R.drawable.progress_icon);
		owner.activity.statusText.setText(owner.activity.getString(R.string.wifi_error));
	}
}
