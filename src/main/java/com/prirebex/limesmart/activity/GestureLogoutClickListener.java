/*
 * Click handler that leaves the lock screen without the gesture: it logs out through
 * LockApplication, clears user data and opens LoginActivity.
 */
package com.prirebex.limesmart.activity;

import android.content.Intent;
import android.view.View;

import com.prirebex.limesmart.LockApplication;

class GestureLogoutClickListener implements View.OnClickListener {
	
	final GestureLockActivity activity;
	
	GestureLogoutClickListener(GestureLockActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//close all activities
		LockApplication.getInstance().logout(activity.context);
		LockApplication.getInstance().clearUserData();
		//go to login screen
		Intent intent = new Intent();
		intent.setClass(activity.context, LoginActivity.class);
		activity.startActivity(intent);
	}
	
}
