/*
 * OK handler of the speedometer settings dialog. It copies the three checkbox states onto the
 * gauge, then stores them with the same prefix and key suffixes that
 * SpeedoSettingsFragment.onCreateView reads, so the choice is restored when the view is next
 * created.
 */
package com.dranotro.dashmatelib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

class SpeedoSettingsSaveListener implements DialogInterface.OnClickListener {

	final SpeedoSettingsFragment fragment;

	/**
	 * Checkboxes from the dialog's own view, read only when OK is pressed.
	 */
	private final CheckBox odoBox, maxSpeedBox, avSpeedBox;

	SpeedoSettingsSaveListener(SpeedoSettingsFragment parent, CheckBox odoBox, CheckBox maxSpeedBox, CheckBox avSpeedBox){
		this.fragment = parent;
		this.odoBox = odoBox;
		this.maxSpeedBox = maxSpeedBox;
		this.avSpeedBox = avSpeedBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean showOdo, showMaxSpeed, showAvSpeed;
		showOdo = odoBox.isChecked();
		showMaxSpeed = maxSpeedBox.isChecked();
		showAvSpeed = avSpeedBox.isChecked();
		fragment.speedo.setShowOdo(showOdo);
		fragment.speedo.setShowTripMaxSpeed(showMaxSpeed);
		fragment.speedo.setShowTripAvSpeed(showAvSpeed);
		SharedPreferences.Editor ed = fragment.prefs.edit();
		ed.putBoolean(fragment.prefKeyPrefix + "ShowOdo", showOdo);
		ed.putBoolean(fragment.prefKeyPrefix + "ShowTripMaxSpeed", showMaxSpeed);
		ed.putBoolean(fragment.prefKeyPrefix + "ShowTripAvSpeed", showAvSpeed);
		// commit writes synchronously on the calling thread, and its success result is ignored.
		ed.commit();
	}
}
