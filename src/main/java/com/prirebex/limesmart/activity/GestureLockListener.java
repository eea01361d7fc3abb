/*
 * Reacts to gesture input on the lock screen. A wrong pattern while the view still reports a
 * positive error count shows that count in red. When the count reaches 0, the stored gesture
 * password is cleared if canBack is set, and the user is logged out, has their data cleared and is
 * sent to LoginActivity. A completed pattern finishes the lock screen with RESULT_OK.
 */
package com.prirebex.limesmart.activity;

import android.app.Activity;
import android.content.Intent;

import com.prirebex.limesmart.LockApplication;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.view.gesture.widget.CustomLockView;
import com.prirebex.limesmart.view.gesture.widget.GestureLockCallback;

class GestureLockListener implements GestureLockCallback {
	
	final GestureLockActivity activity;
	final CustomLockView view;
	
	GestureLockListener(GestureLockActivity activity, CustomLockView view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onPatternError() {
		if(view.getErrorTimes() > 0) {
			// Example: an error count of 2 shows error_tip, then "2", then tip_times.
			activity.titleText.setText(activity.getString(R.string.error_tip) + view.getErrorTimes() + activity.getString(R.string.tip_times));
			activity.titleText.setTextColor(activity.getResources().getColor(R.color.text_red));
		}else {
			//超过错误限制
			if(activity.canBack) {
				AppPrefs.getInstance(activity.context).setGesturePwd(null);
			}
			//close all activities
			LockApplication.getInstance().logout(activity.context);
			LockApplication.getInstance().clearUserData();
			//go to login screen
			Intent intent = new Intent();
			intent.setClass(activity.context, LoginActivity.class);
			activity.startActivity(intent);
		}
	}
	
	@Override
	public void onPatternComplete(int[] pathPoints) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
