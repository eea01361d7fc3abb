/*
 * Runs the phone as a BLE peripheral that a lock device connects to and drives through hex-framed
 * command exchanges. startPeripheral builds a GATT service with one writable and one notify
 * characteristic, opens the server and prepares the advertise callback, and startAdvertising must
 * come after it. decodeCommand splits each write to the writable characteristic into head, type,
 * length and data fields. executeCommand then interprets those fields by decodeState (the mode)
 * and cmdState (the step reached), and replies through sendCommand as notifications. Progress goes
 * to every registered PeripheralListener via notifyCmdState, and a gravity sensor listener stops
 * decoding after 30 seconds without movement.
 */
package com.prirebex.limesmart.ble.core;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.BaseBean;
import com.prirebex.limesmart.ble.db.DeviceDao;
import com.prirebex.limesmart.ble.bean.DeviceInfo;
import com.prirebex.limesmart.ble.util.BleUtils;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.AppUtils;
import com.prirebex.limesmart.common.CryptoUtil;
import com.prirebex.limesmart.common.TypeTokens;
import com.debug.log.Logger;
import com.network.async.http.TypedResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.UUID;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class PeripheralManager {
	private static PeripheralManager instance;
	private Context context;
	private BluetoothManager bluetoothManager;
	BluetoothGattServer gattServer;
	private BluetoothGattService gattService;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothLeAdvertiser advertiser;
	private AdvertiseCallback advertiseCallback;
	private BluetoothGattCharacteristic notifyCharacteristic;
	private BluetoothGattCharacteristic writeCharacteristic;
	UUID writeUuid;
	private UUID notifyUuid;
	private UUID serviceUuid;
	/**
	 * Listeners are keyed by a caller-chosen string, so registering again under the same key
	 * replaces the earlier listener. They are called from the GATT server, advertise and polling
	 * callbacks, and an exception from one listener ends delivery to the rest of that round.
	 */
	public HashMap<String, PeripheralListener> listeners = new HashMap<String, PeripheralListener>();
	private String authKey;
	private String udid;
	/**
	 * Step reached in the current exchange, for example 1 after the handshake, 11 after the key
	 * frame, or 31 while waiting on Wi-Fi setup. It is volatile because the polling thread started
	 * in mode 2 reads it while GATT callbacks change it.
	 */
	volatile int cmdState;
	int retryCount;
	/**
	 * Fields of the last accepted frame, kept as hex text. decodeHead and decodeType are its first
	 * two character pairs, dataLength is the count read from the third pair, and decodeData holds
	 * the dataLength * 2 characters after them.
	 */
	private String decodeHead;
	private String decodeType;
	private int dataLength;
	private String decodeData;
	/**
	 * Mode chosen by the caller. executeCommand, checkUdid and checkType handle values 0 to 3, and
	 * executeCommand ignores every write under any other value.
	 */
	public int decodeState;
	/**
	 * Last device reported by onConnectionStateChange, kept even after a disconnect event;
	 * sendCommand notifies only this device.
	 */
	BluetoothDevice connectedDevice;
	String userName;
	
	/**
	 * Compares each three-axis gravity reading with the previous one. A Euclidean change above
	 * 0.02 counts as motion and resets the idle timer, while 30 seconds without such a change sets
	 * bleStopped. For example, a change of 0.01 on each axis gives about 0.017 and counts as
	 * still.
	 */
	private SensorEventListener sensorListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent event) {
			if (Sensor.TYPE_GRAVITY == event.sensor.getType()) {
				if (event.values.length == 3) {
					double thresholdValue = 0.02;
					double xDiff = Math.abs(event.values[0] - lastX);
					double yDiff = Math.abs(event.values[1] - lastY);
					double zDiff = Math.abs(event.values[2] - lastZ);
					// lastMotionTime starts at 0, so the first reading opens the 30-second window
					// instead of timing out at once.
					if (lastMotionTime == 0) {
						lastMotionTime = System.currentTimeMillis();
					}
					if (Math.sqrt(xDiff * xDiff + yDiff * yDiff + zDiff
							* zDiff) > thresholdValue) {
						resetIdleTimer();
					} else if ((System.currentTimeMillis() - lastMotionTime) > 30 * 1000L) {
						// Once this is set, only a later reading with motion or a call to
						// resetIdleTimer clears it; until then decodeCommand drops every write.
						bleStopped = true;
					}

					lastX = event.values[0];
					lastY = event.values[1];
					lastZ = event.values[2];
				}
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

	};
	private SensorManager sensorManager;
	private Sensor sensor;
	long lastMotionTime;
	float lastX;
	float lastY;
	float lastZ;
	/**
	 * Key table text gathered across several mode-1 frames, then decrypted and handed to listeners
	 * with state 24.
	 */
	private String keyTable;
	/**
	 * Wi-Fi credentials set by the caller before mode 2; both must be non-empty for the setup
	 * frames to be sent.
	 */
	public String wifiSsid;
	public String wifiPassword;
	/**
	 * Hash sent in the last key frame, later passed to writeLockLogs when the lock result is
	 * uploaded.
	 */
	String randomKey;
	boolean bleStopped = false;

	/**
	 * Keeps the context from the first call only; later calls return the same instance and ignore
	 * their context.
	 */
	public static PeripheralManager getInstance(Context context) {
		if (instance == null) {
			instance = new PeripheralManager();
			instance.context = context;
		}
		return instance;
	}

	/**
	 * Does nothing below API 21. Sensor setup errors are caught so the GATT server is still built.
	 * The service and both characteristics are created before openGattServer so addService can
	 * register them, and startAdvertising relies on gattService and advertiser being set here.
	 */
	@SuppressLint("NewApi")
	public void startPeripheral() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			try {
				sensorManager = (SensorManager) context
						.getSystemService(Context.SENSOR_SERVICE);
				sensor = sensorManager
						.getDefaultSensor(Sensor.TYPE_GRAVITY);
				sensorManager.registerListener(sensorListener, sensor,
						SensorManager.SENSOR_DELAY_NORMAL);
			} catch (Exception e) {
				e.printStackTrace();
			}

			bluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);

			writeUuid = BleUtils.toUuid("FFF5");
			notifyUuid = BleUtils.toUuid("FFF6");
			serviceUuid = BleUtils.toUuid("FFF0");
			// The writable characteristic receives command frames from the connected device; the
			// notify-only characteristic carries the replies that sendCommand builds.
			writeCharacteristic = new BluetoothGattCharacteristic(writeUuid,
					BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_READ,
					BluetoothGattCharacteristic.PERMISSION_WRITE
							| BluetoothGattCharacteristic.PERMISSION_READ);

			notifyCharacteristic = new BluetoothGattCharacteristic(notifyUuid,
					BluetoothGattCharacteristic.PROPERTY_NOTIFY,
					BluetoothGattCharacteristic.PERMISSION_READ);
			gattService = new BluetoothGattService(serviceUuid,
					BluetoothGattService.SERVICE_TYPE_PRIMARY);
			gattService.addCharacteristic(writeCharacteristic);
			gattService.addCharacteristic(notifyCharacteristic);

			gattServer = bluetoothManager.openGattServer(context,
					new BluetoothGattServerCallback() {
						@Override
						public void onCharacteristicReadRequest(
								BluetoothDevice device, int requestId,
								int offset,
								BluetoothGattCharacteristic characteristic) {
							super.onCharacteristicReadRequest(device, requestId,
									offset, characteristic);
						}

						@Override
						public void onCharacteristicWriteRequest(
								BluetoothDevice device, int requestId,
								BluetoothGattCharacteristic characteristic,
								boolean preparedWrite, boolean responseNeeded,
								int offset, byte[] value) {
							// Only writes to the writable characteristic are decoded. The write is
							// answered with GATT_SUCCESS, echoing the written bytes, whether or
							// not responseNeeded is set. This answer comes after decodeCommand has
							// run, so any replies it sends go out first.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
								if (characteristic.getUuid().equals(writeUuid)) {
									decodeCommand(value);
									gattServer.sendResponse(device, requestId,
											BluetoothGatt.GATT_SUCCESS, offset,
											value);
								}
							}

							super.onCharacteristicWriteRequest(device,
									requestId, characteristic, preparedWrite,
									responseNeeded, offset, value);
						}

						@Override
						public void onConnectionStateChange(
								BluetoothDevice device, int status, int newState) {
							connectedDevice = device;
							try {
								for (Entry<String, PeripheralListener> entry : listeners
										.entrySet()) {

									entry.getValue().onConnectionStateChanged(
											newState);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							super.onConnectionStateChange(device, status,
									newState);
						}

						@Override
						public void onDescriptorReadRequest(
								BluetoothDevice device, int requestId,
								int offset, BluetoothGattDescriptor descriptor) {
							super.onDescriptorReadRequest(device, requestId,
									offset, descriptor);
						}

						@Override
						public void onDescriptorWriteRequest(
								BluetoothDevice device, int requestId,
								BluetoothGattDescriptor descriptor,
								boolean preparedWrite, boolean responseNeeded,
								int offset, byte[] value) {
							super.onDescriptorWriteRequest(device, requestId,
									descriptor, preparedWrite, responseNeeded,
									offset, value);
						}

						@Override
						public void onExecuteWrite(BluetoothDevice device,
								int requestId, boolean execute) {
							super.onExecuteWrite(device, requestId, execute);
						}

						@Override
						public void onServiceAdded(int status,
								BluetoothGattService service) {
							super.onServiceAdded(status, service);
						}
					});

			gattServer.addService(gattService);

			bluetoothAdapter = bluetoothManager.getAdapter();
			// Sets the adapter name that setIncludeDeviceName puts into the advertisement.
			bluetoothAdapter.setName("limemory");
			advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();

			// Reports whether advertising started to every listener; the failure error code is not
			// passed on.
			advertiseCallback = new AdvertiseCallback() {

				@Override
				public void onStartFailure(int errorCode) {
					try {
						for (Entry<String, PeripheralListener> entry : listeners
								.entrySet()) {

							entry.getValue().onAdvertiseResult(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onStartFailure(errorCode);
				}

				@Override
				public void onStartSuccess(AdvertiseSettings settingsInEffect) {
					try {
						for (Entry<String, PeripheralListener> entry : listeners
								.entrySet()) {

							entry.getValue().onAdvertiseResult(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onStartSuccess(settingsInEffect);
				}

			};
		}
	}
	
	/**
	 * Unregisters the gravity listener; if startPeripheral never obtained a sensor manager, the
	 * resulting exception is caught.
	 */
	public void stopSensor(){
		try {
			sensorManager.unregisterListener(sensorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Advertises as connectable at high power and low latency. The advertisement carries the
	 * device name, manufacturer data under id 0x01 and the service UUID, so scanners can filter by
	 * service.
	 */
	public void startAdvertising() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AdvertiseSettings settings = new AdvertiseSettings.Builder()
					.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
					.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
					.setConnectable(true).build();

			AdvertiseData data = new AdvertiseData.Builder()
					.addManufacturerData(0x01, "limemory".getBytes())
					.setIncludeTxPowerLevel(false).setIncludeDeviceName(true)
					.addServiceUuid(new ParcelUuid(gattService.getUuid()))
					.build();
			advertiser.startAdvertising(settings, data, advertiseCallback);
		}
	}

	/**
	 * Safe to call before startPeripheral, since both fields are checked for null.
	 */
	public void stopAdvertising() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (advertiser != null && advertiseCallback != null) {
				advertiser.stopAdvertising(advertiseCallback);
			}
		}
	}

	/**
	 * Records the new step before notifying, so executeCommand and the polling thread see it even
	 * if a listener throws. msg carries step-specific data such as the udid or the decrypted key
	 * table.
	 */
	final void notifyCmdState(int cmdState, String msg) {
		this.cmdState = cmdState;
		Logger.debug("setCmdState--------state:" + cmdState + ", msg:" + msg);
		try {
			for (Entry<String, PeripheralListener> entry : listeners.entrySet()) {
				entry.getValue().onCmdStateChanged(this.cmdState, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on motion; a caller can also use it to resume decoding after bleStopped was set.
	 */
	public void resetIdleTimer() {
		lastMotionTime = System.currentTimeMillis();
		bleStopped = false;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	/**
	 * Treats the write as hex text: two characters of head, two of type, two giving the data
	 * length, then the data. Writes shorter than 6 characters, or whose stated length runs past
	 * the end, are dropped, and extra trailing characters are ignored. For example, if cmdStr is
	 * "0001020301" and the length pair reads as 2, then 2 * 2 + 6 = 10 fits, giving head "00",
	 * type "01" and data "0301".
	 */
	private void decodeCommand(byte[] value) {
		String cmdStr = BleUtils.bytesToHex(value);
		Logger.debug("decode------bleStop:" + bleStopped + ", cmdStr:" + cmdStr);
		if (!bleStopped && !TextUtils.isEmpty(cmdStr) && cmdStr.length() >= 6) {
			int length = BleUtils.hexToInt(cmdStr.substring(4, 6));
			if (length < 0 || length * 2 + 6 > cmdStr.length()) {
				return;
			}
			decodeHead = cmdStr.substring(0, 2);
			decodeType = cmdStr.substring(2, 4);
			dataLength = length;
			decodeData = cmdStr.substring(6, dataLength * 2 + 6);
			executeCommand();

		}
	}

	/**
	 * Converts the hex text to bytes, sets them on the notify characteristic and sends an
	 * unconfirmed notification. The 50 ms sleep before each send spaces out back-to-back frames,
	 * such as the chunked Wi-Fi packets. Empty input sends nothing, exceptions are swallowed, and
	 * with no connected device the value is set but not sent.
	 */
	final void sendCommand(String sendStr) {
		Logger.debug("notifyMsg------sendStr:" + sendStr);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (!TextUtils.isEmpty(sendStr)) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					byte[] sendBytes = BleUtils.hexToBytes(sendStr);
					notifyCharacteristic.setValue(sendBytes);
					if (connectedDevice != null) {
						gattServer.notifyCharacteristicChanged(connectedDevice,
								notifyCharacteristic, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on decodeState, then on cmdState, and does nothing until setUserName has given a
	 * non-empty name. Each mode first calls keepConnection, which may set cmdState to 1 for this
	 * same frame, so the cmdState == 1 branch can run at once. In modes 1 to 3 that branch replies
	 * to any frame while cmdState is 1.
	 */
	private void executeCommand() {
		Logger.debug("cmdExecute------user_name:" + userName + ", decode_state:"
				+ decodeState);
		if (!TextUtils.isEmpty(userName)) {
			if (decodeState == 0) {
				keepConnection();
				if (cmdState == 1) {
					// In mode 0, a frame with head 00 and type 01 names a slot. The first two data
					// characters are parsed as a decimal minor and the next two as a major, each
					// minus 1. For data "0302": minor 2, major 1, startIndex 1 * 18 + 2 * 2 = 22,
					// so the key is characters 22 to 27 of the encrypted key data. Non-decimal
					// pairs such as "0A" end processing via NumberFormatException.
					if ("00".equals(decodeHead) && "01".equals(decodeType)
							&& decodeData.length() >= 4) {
						int majorIndex;
						int minorIndex;
						try {
							majorIndex = Integer.valueOf(decodeData.substring(
									2, 4)) - 1;
							minorIndex = Integer.valueOf(decodeData.substring(
									0, 2)) - 1;
						} catch (NumberFormatException e) {
							return;
						}
						final int startIndex = majorIndex * 18 + minorIndex * 2;
						final DeviceInfo device = DeviceDao.getInstance(context)
								.getDevice(udid);
						if (device != null) {
							// Slot numbers of 00 give negative indices and are rejected here.
							if (majorIndex >= 0 && minorIndex >= 0) {
								// Type 1 devices build the key frame at once. Other devices first
								// ask the server through verifyKey and build it only if the reply
								// result is 1, so they reach state 11 asynchronously.
								if (device.getType() == 1) {
									String keyData = device.getKeyData();
									keyData = BleUtils.encrypt(keyData);
									if (!TextUtils.isEmpty(keyData)
											&& keyData.length() >= startIndex + 6) {
										String key = keyData.substring(
												startIndex, startIndex + 6);
										// A fresh hash of the user name and the current time goes
										// into the frame and is kept in randomKey for the lock-log
										// upload.
										String randomStr = CryptoUtil.hash(userName + System.currentTimeMillis());
										this.randomKey = randomStr;
										String sendStr = "0011" + "11" + key
												+ BleUtils.stringToHex(randomStr)
												+ BleUtils
														.stringToHex(userName);

										sendCommand(sendStr);
										notifyCmdState(11, null);
									}
								} else {
									ApiRequests.verifyKey(
											context,
											AppPrefs.getInstance(context)
													.getUsername(),
											device.getUdid(),
											new TypedResponseHandler(TypeTokens
													.getBaseBeanType()) {

												@Override
												public void onFailure(int statusCode,
														Header[] headers,
														Throwable throwable,
														Object response) {
													Logger.info("key check error");
												}

												@Override
												public void onSuccess(int statusCode,
														Header[] headers,
														Object response) {
													BaseBean baseBean = (BaseBean) response;
													if (baseBean != null
															&& baseBean.getResult() == 1) {
														// Same frame construction as the type 1 branch,
														// using the device and startIndex captured when the
														// request was made.
														String keyData = device
																.getKeyData();
														keyData = BleUtils
																.encrypt(keyData);
														if (!TextUtils
																.isEmpty(keyData)
																&& keyData.length() >= startIndex + 6) {
															String key = keyData
																	.substring(
																			startIndex,
																			startIndex + 6);
															String randomStr = CryptoUtil.hash(userName
																			+ System.currentTimeMillis());
															randomKey = randomStr;
															String sendStr = "0011"
																	+ "11"
																	+ key
																	+ BleUtils
																			.stringToHex(randomStr)
																	+ BleUtils
																			.stringToHex(userName);
															sendCommand(sendStr);
															notifyCmdState(11,
																	null);
														}

													} else {
														Logger.info("key check error");
													}
												}
											});

								}
							}
						}
					}
				} else if (cmdState == 11) {
					// In mode 0 after the key frame, a type 02 reply reports the lock result. Data
					// of exactly "01" gives state 13 and openFlag 1, and anything else gives state
					// 12 and openFlag 0. A notification is shown when the user's notify-all
					// preference is on, with sound following the music preference.
					if ("00".equals(decodeHead) && "02".equals(decodeType)) {
						int openFlag = 0;
						if ("01".equals(decodeData)) {
							// 開鎖成功
							notifyCmdState(13, null);
							openFlag = 1;
							if (AppPrefs.getInstance(context)
									.isNotifyAll(
											AppPrefs.getInstance(context)
													.getUsername())) {
								boolean isNotifyMusic = AppPrefs
										.getInstance(context)
										.isNotifyMusic(
												AppPrefs.getInstance(context)
														.getUsername());
								AppUtils.showNotification(context,
										AppUtils.nextRandomInt(), context
												.getString(R.string.app_name),
										context.getString(R.string.unlocked),
										isNotifyMusic);
							}
						} else {
							notifyCmdState(12, null);
							if (AppPrefs.getInstance(context)
									.isNotifyAll(
											AppPrefs.getInstance(context)
													.getUsername())) {
								boolean isNotifyMusic = AppPrefs
										.getInstance(context)
										.isNotifyMusic(
												AppPrefs.getInstance(context)
														.getUsername());
								AppUtils.showNotification(context,
										AppUtils.nextRandomInt(), context
												.getString(R.string.app_name),
										context.getString(R.string.locked),
										isNotifyMusic);
							}
						}

						// The result is uploaded in both cases, with randomKey and the udid stored
						// by keepConnection; the upload outcome is only logged.
						ApiRequests.writeLockLogs(context,
								AppPrefs.getInstance(context).getUsername(),
								randomKey, udid, 1, openFlag, new TypedResponseHandler(
										TypeTokens.getBaseBeanType()) {

									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable throwable,
											Object response) {
										Logger.info("upload open and close history error");
									}

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, Object response) {
										BaseBean baseBean = (BaseBean) response;
										if (baseBean != null
												&& baseBean.getResult() == 1) {
											Logger.info("upload open and close history success");

										} else {
											Logger.info("upload open and close history error");
										}

									}
								});
					}
				}

			} else if (decodeState == 1) {
				keepConnection();
				// Mode 1 sends its request frame after the handshake and waits in state 21. A type
				// 15 reply of "01" ends at state 22. Any other reply sends a frame with the
				// encoded time and user name and moves to state 23 to receive the key table.
				if (cmdState == 1) {
					sendCommand("10050100");
					notifyCmdState(21, null);
				} else if (cmdState == 21) {
					if ("10".equals(decodeHead) && "15".equals(decodeType)) {
						if ("01".equals(decodeData)) {
							notifyCmdState(22, null);
						} else {
							sendCommand("100210" + BleUtils
									.stringToHex(CryptoUtil.encode(System
											.currentTimeMillis() + "_"+userName)));
							notifyCmdState(23, null);
						}
					}

				} else if (cmdState == 23) {
					// Key table frames carry a two-character index, then payload. Index 01 starts
					// a new table, and any other index appends in arrival order. Index 09 with
					// payload completes the table: listeners get the decrypted table with state 24
					// and a closing frame is sent.
					if ("10".equals(decodeHead) && "12".equals(decodeType)
							&& decodeData.length() >= 2) {
						if (decodeData.startsWith("01")) {
							keyTable = decodeData.substring(2);
						} else {
							keyTable = keyTable + decodeData.substring(2);
						}
						Logger.debug(decodeData + "------------------table:"
								+ keyTable);
						if (decodeData.startsWith("09") && decodeData.length() > 2) {
							notifyCmdState(24, BleUtils.decrypt(keyTable));
							sendCommand("10030100");
						}

					}
				}
			} else if (decodeState == 2) {
				keepConnection();
				if (cmdState == 1) {
					// Mode 2 sends the SSID, then the password, each split by splitString with
					// limit 15: a count frame, then one frame per piece whose length value is the
					// piece length plus one for the index. For example, if a 20-character SSID
					// splits into 15 and 5, the count is 2, followed by frames of length 16 and 6
					// with indices 1 and 2. A frame of fixed values follows, then state 31.
					if (!TextUtils.isEmpty(wifiSsid)
							&& !TextUtils.isEmpty(wifiPassword)) {
						ArrayList<String> strList = BleUtils.splitString(wifiSsid, 15);
						int packageSize = strList.size();
						sendCommand("300201" + BleUtils.intToHex(packageSize));
						for (int i = 0; i < packageSize; i++) {
							String str1 = strList.get(i);
							sendCommand("3002" + BleUtils.intToHex(str1.length() + 1)
									+ BleUtils.intToHex(i + 1) + BleUtils.stringToHex(str1));
						}
						strList = BleUtils.splitString(wifiPassword, 15);
						int pswSize = strList.size();
						sendCommand("300301" + BleUtils.intToHex(pswSize));
						for (int i = 0; i < pswSize; i++) {
							String str1 = strList.get(i);
							sendCommand("3003" + BleUtils.intToHex(str1.length() + 1)
									+ BleUtils.intToHex(i + 1) + BleUtils.stringToHex(str1));
						}
						String sendStr = BleUtils.intToHex(123)
								+ BleUtils.intToHex(56)
								+ BleUtils.intToHex(196)
								+ BleUtils.intToHex(205)
								+ BleUtils.intToHex(2586);
						sendCommand("300506" + sendStr);
						notifyCmdState(31, null);
						retryCount = 0;
						// Poll for the result every 3 seconds until it arrives or the retries run out
						new Thread(new Runnable() {

							@Override
							public void run() {
								// retryCount rises by 3 per pass and the loop runs while it is at
								// most 21. At most 8 status requests go out, about 24 seconds,
								// before the timeout check.
								while (cmdState == 31 && retryCount <= 21) {
									sendCommand("30090100");
									retryCount+=3;
									try {
										Thread.sleep(3000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								// Timed out only while still waiting: a reply during the last
								// sleep has already set 32.
								if (cmdState == 31) {
									notifyCmdState(33, null);
								}
								
							}
						}).start();

					}
				} else if (cmdState == 31) {
					// A type 19 reply whose data starts with 01 gives state 32, which ends the
					// poll loop; other replies leave it polling.
					if ("30".equals(decodeHead) && "19".equals(decodeType)) {
						if (decodeData.startsWith("01")) {	
							// 成功
							notifyCmdState(32, null);
						}
					}
				}
			} else if (decodeState == 3) {
				keepConnection();
				// Mode 3 sends its request and waits in state 41. A type 14 reply passes its first
				// two data characters, or null if shorter, with state 42. A later type 06 reply
				// passes the whole data with state 43.
				if (cmdState == 1) {
					sendCommand("20040100");
					notifyCmdState(41, null);
				} else if (cmdState == 41) {
					if ("20".equals(decodeHead) && "14".equals(decodeType)) {
						notifyCmdState(42, (!TextUtils.isEmpty(decodeData) && decodeData
								.length() >= 2) ? decodeData.substring(0, 2)
								: null);
					}
				} else if (cmdState == 42) {
					if ("20".equals(decodeHead) && "06".equals(decodeType)) {
						notifyCmdState(43, decodeData);
					}
				}
			}
		}

	}

	/**
	 * Sends a fixed frame outside the executeCommand flow and leaves cmdState unchanged.
	 */
	public void sendUpdateStop() {
		Logger.debug("---bleStopUpdate===");
		sendCommand("20070100");
	}

	/**
	 * Handshake for every mode: a frame with head 00 and type 00 carries a two-character device
	 * type followed by the udid. If checkUdid and checkType both accept, the udid is stored, an
	 * auth frame built from the encoded authKey is sent, and listeners get state 1 with the udid.
	 * Any such frame restarts the exchange, whatever the current cmdState.
	 */
	private void keepConnection() {
		Logger.debug("keepConnection--------decode_head:" + decodeHead
				+ ", decode_type:" + decodeType + ", decode_data:" + decodeData);
		if ("00".equals(decodeHead) && "00".equals(decodeType)
				&& decodeData.length() >= 2) {
			String deviceType = decodeData.substring(0, 2);
			String udid = decodeData.substring(2);
			if (checkUdid(udid)) {
				if (checkType(deviceType)) {
					this.udid = udid;
					sendCommand("001010" + BleUtils.stringToHex(CryptoUtil.encode(authKey)));
					notifyCmdState(1, this.udid);
				}
			}
		}
	}

	/**
	 * Mode 0 accepts a stored device of type 1, or another stored device only when its udid
	 * matches the selected device id in preferences; otherwise it reports state 2 with the udid.
	 * Mode 0 refuses unknown devices without notice. Mode 1 accepts any udid, and modes 2 and 3
	 * need a stored device.
	 */
	private boolean checkUdid(String udid) {
		boolean flag = false;
		if (decodeState == 0) {
			DeviceInfo device = DeviceDao.getInstance(context).getDevice(udid);
			Logger.debug("checkUdid touch" + "========model:" + device);
			if (device != null) {
				if (device.getType() == 1) {
					Logger.debug("checkUdid touch" + "========forever");
					flag = true;
				}else {
					String selectedDeviceId = AppPrefs.getInstance(context).getDeviceId();
					Logger.debug(udid + "===checkUdid touch" + "========"+" temp_udid"+selectedDeviceId);
					if (udid.equals(selectedDeviceId)) {
						flag = true;
					}else {
						notifyCmdState(2, udid);
					}
				}
				
			}
		} else if (decodeState == 1) {
			Logger.debug("checkUdid pair");
			flag = true;
		} else if (decodeState == 2) {
			Logger.debug("checkUdid wifi");
			DeviceInfo device = DeviceDao.getInstance(context).getDevice(udid);
			if (device != null) {
				flag = true;
			}
		} else if (decodeState == 3) {
			Logger.debug("checkUdid update");
			DeviceInfo device = DeviceDao.getInstance(context).getDevice(udid);
			if (device != null) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Device type "01" is accepted only in modes 1 to 3, and every other type only in mode 0. A
	 * given device type can therefore enter either the mode-0 exchange or the others, never both.
	 */
	private boolean checkType(String deviceType) {
		boolean flag = false;
		if ("01".equals(deviceType)) {
			if (decodeState == 1 || decodeState == 2 || decodeState == 3) {
				flag = true;
			}
		} else {
			if (decodeState == 0) {
				flag = true;
			}
		}
		Logger.debug("checkType" + "--------result:" + flag);
		return flag;
	}
}
