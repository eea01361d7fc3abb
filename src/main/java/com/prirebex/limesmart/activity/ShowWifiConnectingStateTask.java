/*
 * UI-thread task that DeviceStatusListener posts on command state 31. It hides the config and done
 * layouts, shows the status layout with the connecting icon and the progress image, and sets the
 * text to wifi_connecting.
 */
package com.prirebex.limesmart.activity;

import android.view.View;

import com.prirebex.limesmart.R;

class ShowWifiConnectingStateTask implements Runnable {
	final DeviceStatusListener owner;
	
	ShowWifiConnectingStateTask(DeviceStatusListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.configLayout.setVisibility(View.GONE);
		owner.activity.statusLayout.setVisibility(View.VISIBLE);
		owner.activity.doneLayout.setVisibility(View.GONE);
		owner.activity.statusIcon.setImageResource(R.drawable.connecting_icon);
		owner.activity.statusImage.setImageResource(R.drawable.progress_icon);
		owner.activity.statusText.setText(owner.activity.getString(R.string.wifi_connecting));
	}
}
