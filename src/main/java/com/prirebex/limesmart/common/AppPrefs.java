/*
 * Stores app settings in the private SharedPreferences file "saveInfo" through one shared instance
 * and editor. Each setter writes one key and commits, and each getter returns a fixed default when
 * the key is absent: 0 for the flags, null for token, user name, device id and gesture password,
 * true for the notification switches. Notification switches are stored per user by appending the
 * user name to a prefix. The password is held only in the instance, so it is gone once the process
 * ends.
 */
package com.prirebex.limesmart.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirebex.limesmart.R;

public class AppPrefs {

	/**
	 * Static, so the file and editor opened by the first construction serve every later call.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;
	private static AppPrefs instance;

	/**
	 * Taken from the first getInstance call only; getDeviceName needs it to resolve its default
	 * string.
	 */
	private Context context;
	private String password;

	private String guideKey = "shared_guide";
	private String alertKey = "shared_alert";

	private String tokenKey = "shared_key_token";
	private String usernameKey = "shared_key_username";
	private String passwordKey = "shared_key_password";
	private String gesturePwdKey = "shared_gesture_pwd";

	private String deviceIdKey = "shared_key_deviceid";
	private String deviceNameKey = "shared_key_devicename";

	/**
	 * Per-user keys are this prefix plus the user name, e.g. "shared_notify_all" + "alice".
	 */
	private String notifyAllPrefix = "shared_notify_all";
	private String notifyMusicPrefix = "shared_notify_nusic";

	public static AppPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new AppPrefs(context);
			instance.context = context;
		}
		return instance;
	}

	private AppPrefs(Context context) {
		prefs = context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * String concatenation turns a null username into the key prefix + "null", so all null-user
	 * calls share one entry.
	 */
	public void setNotifyAll(String username, boolean isNotify) {
		editor.putBoolean(notifyAllPrefix + username, isNotify);
		// commit writes to disk before returning, on the calling thread.
		editor.commit();
	}

	public boolean isNotifyAll(String username) {
		// Defaults to true, so a user never set notifies.
		return prefs.getBoolean(notifyAllPrefix + username, true);
	}

	public void setNotifyMusic(String username, boolean isNotify) {
		editor.putBoolean(notifyMusicPrefix + username, isNotify);
		editor.commit();
	}

	public boolean isNotifyMusic(String username) {
		return prefs.getBoolean(notifyMusicPrefix + username, true);
	}

	public int getGuideFlag() {
		return prefs.getInt(guideKey, 0);
	}

	public void setGuideFlag(int flag) {
		editor.putInt(guideKey, flag);
		editor.commit();
	}

	public int getAlertFlag() {
		return prefs.getInt(alertKey, 0);
	}

	public void setAlertFlag(int flag) {
		editor.putInt(alertKey, flag);
		editor.commit();
	}

	public String getToken() {
		return prefs.getString(tokenKey, null);
	}

	public void setToken(String token) {
		editor.putString(tokenKey, token);
		editor.commit();
	}

	public String getUsername() {
		return prefs.getString(usernameKey, null);
	}

	public void setUsername(String username) {
		editor.putString(usernameKey, username);
		editor.commit();
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Kept in memory only; a password that an earlier version wrote to the file is removed.
	 */
	public void setPassword(String password) {
		this.password = password;
		// The stored entry is removed on every call, including setPassword(null).
		editor.remove(passwordKey);
		editor.commit();
	}

	public String getDeviceId() {
		return prefs.getString(deviceIdKey, null);
	}

	public void setDeviceId(String deviceId) {
		editor.putString(deviceIdKey, deviceId);
		editor.commit();
	}

	/**
	 * With no stored name, falls back to the empty_device string resource, resolved through the
	 * saved context.
	 */
	public String getDeviceName() {
		return prefs.getString(deviceNameKey, context.getString(R.string.empty_device));
	}

	public void setDeviceName(String deviceName) {
		editor.putString(deviceNameKey, deviceName);
		editor.commit();
	}

	public String getGesturePwd() {
		return prefs.getString(gesturePwdKey, null);
	}

	public void setGesturePwd(String gesturePwd) {
		editor.putString(gesturePwdKey, gesturePwd);
		editor.commit();
	}

}
