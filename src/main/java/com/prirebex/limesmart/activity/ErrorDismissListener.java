/*
 * OK-button handler for the update error dialog built in ErrorDialogTask; it only dismisses the
 * dialog.
 */
package com.prirebex.limesmart.activity;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {
	final ErrorDialogTask owner;
	
	ErrorDismissListener(ErrorDialogTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
