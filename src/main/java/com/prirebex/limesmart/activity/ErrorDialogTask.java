/*
 * Runnable built with a device update result code: for "00" it cancels the update on the owning
 * activity and shows a tip dialog with the update error text, which ErrorDismissListener closes;
 * any other code does nothing.
 */
package com.prirebex.limesmart.activity;

import android.app.AlertDialog;

import com.prirebex.limesmart.R;

class ErrorDialogTask implements Runnable {
	final DeviceUpdateCallback holder;
	final String resultCode;
	
	ErrorDialogTask(DeviceUpdateCallback holder, String resultCode) {
		this.holder = holder;
		this.resultCode = resultCode;
	}
	
	@Override
	public void run() {
		if("00".equals(resultCode)) {
			holder.activity.cancelUpdate();
			AlertDialog.Builder builder = new AlertDialog.Builder(holder.activity.context);
			builder.setTitle(holder.activity.getString(R.string.tip));
			builder.setMessage(holder.activity.getString(R.string.update_error));
			builder.setPositiveButton(holder.activity.getString(R.string.ok), new ErrorDismissListener(this));
			builder.create().show();
		}
	}
}
