/*
 * Handles a pick in the main menu dialog: indexes 0 to 4 put the speedometer, compass, trip, clock
 * or race fragment into the activity's pendingFrameId container under its fragmentTag. The index
 * is then saved under "MainAct_Dial" plus that tag, for example "MainAct_DialL" for tag "L", and
 * the dialog is dismissed.
 */
package com.dranotro.dashmatelib;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class MainMenuClickListener implements DialogInterface.OnClickListener {

	final ActionBarActivity activity;

	MainMenuClickListener(ActionBarActivity parent){
		this.activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The 'which' argument contains the index position
		// of the selected item
		switch (which) {
			case 0:
				// replace first removes whatever fragment sits in that container; the commit runs
				// asynchronously on the main thread.
				activity.getSupportFragmentManager().beginTransaction().replace(activity.pendingFrameId, new SpeedoSettingsFragment(), activity.fragmentTag).commit();
				break;
			case 1:
				activity.getSupportFragmentManager().beginTransaction().replace(activity.pendingFrameId, new CompassFragment(), activity.fragmentTag).commit();
				break;
			case 2:
				activity.getSupportFragmentManager().beginTransaction().replace(activity.pendingFrameId, new TripSettingsFragment(), activity.fragmentTag).commit();
				break;
			case 3:
				activity.getSupportFragmentManager().beginTransaction().replace(activity.pendingFrameId, new ClockFragment(), activity.fragmentTag).commit();
				break;
			case 4:
				activity.getSupportFragmentManager().beginTransaction().replace(activity.pendingFrameId, new RaceFragment(), activity.fragmentTag).commit();
				break;
		}

		// Saved even for an index outside 0 to 4, which leaves the container unchanged.
		SharedPreferences.Editor ed = activity.prefs.edit();
		ed.putInt("MainAct_Dial" + activity.fragmentTag, which);
		// Apply the edits!
		ed.commit();

		dialog.dismiss();
	}
}
