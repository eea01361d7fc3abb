/*
 * Controls the Bluetooth peripheral side through one process-wide instance that starts and stops
 * BleService and writes settings onto the shared PeripheralManager. Callers register listeners by
 * key, set Wi-Fi credentials and pick a mode; each mode setter only stores an integer in the
 * manager's decodeState. start launches the service and then resets to unlock mode, while stop
 * clears the credentials, stops advertising when Bluetooth is on, and stops the service.
 */
package com.prirebex.limesmart.ble;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prirebex.limesmart.ble.core.PeripheralListener;
import com.prirebex.limesmart.ble.core.PeripheralManager;
import com.prirebex.limesmart.ble.server.BleService;

public class BleManager {
	private Context context;
	private PeripheralManager peripheralManager;
	private Intent serviceIntent;

	private static BleManager instance;

	/**
	 * Only the first call's context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static BleManager getInstance(Context context) {
		if (instance == null) {
			instance = new BleManager();
			instance.context = context;
			instance.serviceIntent = new Intent(context, BleService.class);
			instance.peripheralManager = PeripheralManager.getInstance(context);
		}
		return instance;
	}

	public void addCallback(String key, PeripheralListener listener) {
		peripheralManager.listeners.put(key, listener);
	}

	public void removeCallback(String key) {
		 peripheralManager.listeners.remove(key);
	}

	public void setWifiInfo(String ssid, String password) {
		peripheralManager.wifiSsid = ssid;
		peripheralManager.wifiPassword = password;
	}

	private void setMode(int state) {
		 // Modes: 0 unlock, 1 pair, 2 Wi-Fi setup, 3 firmware update.
		 peripheralManager.decodeState = state;
	}

	public void stopUpdate() {
		peripheralManager.sendUpdateStop();
	}

	public void resetIdleTimer() {
		peripheralManager.resetIdleTimer();
	}

	/**
	 * Returns false below API 18, where BluetoothManager does not exist, and also when the device
	 * has no adapter or the adapter is switched off.
	 */
	public boolean isBluetoothEnabled() {
		boolean enabled = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			final BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			enabled = manager.getAdapter() != null && manager.getAdapter().isEnabled();
		}
		return enabled;
	}

	public void start() {
		// Starts the service and then resets the mode to unlock.
		context.startService(serviceIntent);
		setModeUnlock();
	}

	public void stop() {
		peripheralManager.setUserName(null);
		peripheralManager.setAuthKey(null);

		if (isBluetoothEnabled()) {
			peripheralManager.stopAdvertising();

		}
		context.stopService(serviceIntent);
	}

	/* Peripheral modes */
	public void setModeUnlock() {
		setMode(0);
	}

	public void setModePair() {
		setMode(1);
	}

	public void setModeWifi() {
		setMode(2);
	}

	public void setModeUpdate() {
		setMode(3);
	}

}
