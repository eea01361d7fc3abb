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
	public void onCmdStateChanged(int result, String deviceKey) {
		// Result 1 carries the key that the status polling later sends to the server; it does not
		// change the UI.
		if (result == 1) {
			activity.connectionInfo = deviceKey;
		} else if(result == 31) {
			//connecting
			activity.runOnUiThread(new ShowWifiConnectingStateTask(this));
		} else if(result == 33) {
			//time out
			activity.runOnUiThread(new ShowWifiTimeoutStateTask(this));
		}
	}
	
	@Override
	public void onAdvertiseResult(boolean status) {
		
	}
}
