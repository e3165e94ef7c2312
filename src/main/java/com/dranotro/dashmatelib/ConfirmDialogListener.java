/*
 * Routes a pick in the two-item main menu to the activity: position 0 opens settings, 1 shows the
 * About dialog, and any other position does nothing.
 */
package com.dranotro.dashmatelib;

import android.content.DialogInterface;

/**
 * Main menu without an upgrade offer: "Settings", "About".
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final ActionBarActivity activity;

	ConfirmDialogListener(ActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.openSettings();
			break;
		case 1:
			activity.showAboutDialog();
			break;
		}
	}
}
