/*
 * Posted by WifiPollingTask when polling ends without a connection. It switches to the status
 * layout, hides the other two, and shows the progress icon, the Wi-Fi error image and the
 * wifi_set_failed text.
 */
package com.prirebex.limesmart.activity;

import android.view.View;

import com.prirebex.limesmart.R;

class ShowWifiFailedStateTask implements Runnable {
	final WifiPollingTask owner;
	
	ShowWifiFailedStateTask(WifiPollingTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.configLayout.setVisibility(View.GONE);
		owner.activity.statusLayout.setVisibility(View.VISIBLE);
		owner.activity.doneLayout.setVisibility(View.GONE);
		owner.activity.statusIcon.setImageResource(R.drawable.progress_icon);
		owner.activity.statusImage.setImageResource(R.drawable.wifi_error_icon);
		owner.activity.statusText.setText(owner.activity.getString(R.string.wifi_set_failed));
	}
}
