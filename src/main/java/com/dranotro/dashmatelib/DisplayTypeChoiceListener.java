/*
 * Applies the display type picked in the single-choice dialog to the speedometer gauge, saves it
 * under the fragment's prefix plus "Mode", and closes the dialog.
 */
package com.dranotro.dashmatelib;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class DisplayTypeChoiceListener implements DialogInterface.OnClickListener {

	final DisplayTypeClickListener parent;

	DisplayTypeChoiceListener(DisplayTypeClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped item's index, so 0, 1 and 2 mean Analog, Digital and Hybrid, as
		// listed in DisplayTypeClickListener.
		parent.fragment.speedo.setMode(which);
		SharedPreferences.Editor ed = parent.fragment.prefs.edit();
		ed.putInt(parent.fragment.prefKeyPrefix + "Mode", which);
		ed.commit();
		dialog.dismiss();
	}
}
