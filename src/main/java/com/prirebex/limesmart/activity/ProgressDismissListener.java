/*
 * OK-button handler for the dialog that ProgressUpdateTask shows when progress reaches 100 while
 * finished is unset; it only dismisses the dialog.
 */
package com.prirebex.limesmart.activity;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnClickListener {
	final ProgressUpdateTask owner;
	
	ProgressDismissListener(ProgressUpdateTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
