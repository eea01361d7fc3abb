/*
 * Background loop that posts a status request every 3 s until a reply sets connected or the
 * counter passes 21; it blocks with Thread.sleep, so it must not run on the UI thread. Example:
 * rounds start at 0, 3, …, 21, eight in all, and then the failed state shows if the activity is
 * still unconnected.
 */
package com.prirebex.limesmart.activity;

import com.prirebex.limesmart.ble.BleManager;

class WifiPollingTask implements Runnable {
		final DeviceWifi2Activity activity;

		WifiPollingTask(DeviceWifi2Activity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			int time = 0;
			activity.connected = false;

			//连接成功或等待超时退出
			while(!activity.connected && time <= 21) {
				//send status request
				activity.runOnUiThread(new WifiStatusRequestTask(this));
				time += 3;
				BleManager.getInstance(activity.context).resetIdleTimer();

				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if(!activity.connected && time > 21) {
				activity.runOnUiThread(new ShowWifiFailedStateTask(this));
			}
		}
	}
