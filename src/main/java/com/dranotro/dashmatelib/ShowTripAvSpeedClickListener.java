/*
 * Lets a tap anywhere on the settings row flip its checkbox. The new state reaches the gauge and
 * preferences only when OK runs SpeedoSettingsSaveListener.
 */
package com.dranotro.dashmatelib;

import android.view.View;
import android.widget.CheckBox;

class ShowTripAvSpeedClickListener implements View.OnClickListener {

	final SpeedoSettingsFragment fragment;

	private final CheckBox checkBox;

	ShowTripAvSpeedClickListener(SpeedoSettingsFragment parent, CheckBox checkBox){
		this.fragment = parent;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		checkBox.setChecked(!checkBox.isChecked());
	}
}
