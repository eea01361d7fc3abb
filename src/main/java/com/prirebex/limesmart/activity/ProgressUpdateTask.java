/*
 * Self-rescheduling tick for DeviceUpdate2Activity's progress bar. Each tick below 100 adds one,
 * resets the BLE idle timer and posts progressRunnable again on the handler. At 100 it shows the
 * done state if finished is set; otherwise it cancels the update and shows a progress_done dialog.
 */
package com.prirebex.limesmart.activity;

import android.app.AlertDialog;

import com.debug.log.Logger;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.ble.BleManager;

class ProgressUpdateTask implements Runnable {
	final DeviceUpdate2Activity activity;
	
	ProgressUpdateTask(DeviceUpdate2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Logger.info("runnable-----------------progress:"+activity.progress);
		if(activity.progress < 100) {
			activity.progress++;
			activity.progressBar.setProgress(activity.progress);
			// The peripheral's idle timer is reset on every tick while progress is still below 100.
			BleManager.getInstance(activity.context).resetIdleTimer();
			if(activity.finished) {
				// Example: from 40 with finished set, the remaining 60 ticks take about 60 × 100
				// ms = 6 s; with it unset they take about 54 s.
				activity.handler.postDelayed(activity.progressRunnable, 100);
			}else {
				activity.handler.postDelayed(activity.progressRunnable, 900);
			}
		}else {
			//完成更新
			activity.progressBar.setProgress(activity.progress);
			if(activity.finished) {
				activity.showDone();
			}else {
				activity.cancelUpdate();
				AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
				builder.setTitle(activity.getString(R.string.tip));
				builder.setMessage(activity.getString(R.string.progress_done));
				builder.setPositiveButton(activity.getString(R.string.ok), new ProgressDismissListener(this));
				builder.create().show();
			}
		}
	}
}
