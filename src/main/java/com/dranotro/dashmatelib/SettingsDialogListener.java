package com.dranotro.dashmatelib;

import android.content.DialogInterface;

/**
 * Main menu with the upgrade offer: "Settings", "Upgrade To Pro", "About".
 */
class SettingsDialogListener implements DialogInterface.OnClickListener {
	final ActionBarActivity activity;

	SettingsDialogListener(ActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.openSettings();
			break;
		case 1:
			// Ends the dashboard with result 1, so that the caller starts the purchase.
			new CloseActivityListener(activity).onClick(null);
			break;
		case 2:
			activity.showAboutDialog();
			break;
		}
	}
}
