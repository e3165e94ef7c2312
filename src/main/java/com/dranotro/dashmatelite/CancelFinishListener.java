/*
 * Closes the main activity when a dialog it is attached to is cancelled, such as the Play Services
 * error dialog.
 */
package com.dranotro.dashmatelite;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
	final MainActivity activity;

	CancelFinishListener(MainActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		activity.finish();
	}
}
