package com.prirebex.limesmart.activity;

import com.prirebex.limesmart.ble.core.PeripheralListener;

/**
 * Maps BLE command results to Wi-Fi status screens; connection-state and advertise events are
 * ignored.
 */
class DeviceStatusListener implements PeripheralListener {
	final DeviceWifi2Activity activity;
	
	DeviceStatusListener(DeviceWifi2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConnectionStateChanged(int state) {
		
	}
	
	@Override
	public void onCmdStateChanged(int cmdState, String udid) {
		// State 1 carries the lock's udid, which the status polling later sends to the server; it
		// does not change the UI.
		if (cmdState == 1) {
			activity.connectionInfo = udid;
		} else if(cmdState == 31) {
			//connecting
			activity.runOnUiThread(new ShowWifiConnectingStateTask(this));
		} else if(cmdState == 33) {
			//time out
			activity.runOnUiThread(new ShowWifiTimeoutStateTask(this));
		}
	}
	
	@Override
	public void onAdvertiseResult(boolean status) {
		
	}
}
