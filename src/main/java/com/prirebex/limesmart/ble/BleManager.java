package com.prirebex.limesmart.ble;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prirebex.limesmart.ble.core.PeripheralListener;
import com.prirebex.limesmart.ble.core.PeripheralManager;
import com.prirebex.limesmart.ble.server.BleService;

/**
 * Singleton facade over PeripheralManager and BleService; only the first context passed is kept.
 */
public class BleManager {
	private Context context;
	private PeripheralManager connector;
	private Intent serviceIntent;

	private static BleManager instance;

	public static BleManager getInstance(Context context) {
		if (instance == null) {
			instance = new BleManager();
			instance.context = context;
			instance.serviceIntent = new Intent(context, BleService.class);
			instance.connector = PeripheralManager.getInstance(context);
		}
		return instance;
	}

	public void addCallback(String key, PeripheralListener listener) {
		// Registering again with the same key replaces the earlier listener.
		connector.listeners.put(key, listener);
	}

	public void removeCallback(String key) {
		 connector.listeners.remove(key);
	}

	public void setConnectionInfo(String textFirst, String textSecond) {
		connector.textFirst = textFirst;
		connector.textSecond = textSecond;
	}

	private void setState(int state) {
		 // State codes: 0 idle, 1 scanning, 2 connecting, 3 connected.
		 connector.decodeState = state;
	}

	public void connect() {
		connector.sendUpdateStop();
	}

	public void disconnect() {
		connector.resetIdleTimer();
	}

	public boolean isBluetoothEnabled() {
		boolean enabled = false;
		// Below API 18 BluetoothManager is unavailable, so this reports false.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			final BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			// getAdapter can be null on devices without Bluetooth.
			enabled = manager.getAdapter() != null && manager.getAdapter().isEnabled();
		}
		return enabled;
	}

	public void start() {
		// Starts the service and then resets state to idle.
		context.startService(serviceIntent);
		setStateIdle();
	}

	public void stop() {
		// Credentials are cleared before advertising stops and the service ends.
		connector.setUserName(null);
		connector.setAuthKey(null);

		// Advertising is stopped only while the adapter is on.
		if (isBluetoothEnabled()) {
			connector.stopAdvertising();

		}
		context.stopService(serviceIntent);
	}

	/* Possible Connector States */
	public void setStateIdle() {
		setState(0);
	}

	public void setStateScanning() {
		setState(1);
	}

	public void setStateConnecting() {
		setState(2);
	}

	public void setStateConnected() {
		setState(3);
	}

}
