/*
 * Shows the display type list with the gauge's current mode preselected; a tap goes to
 * DisplayTypeChoiceListener, which applies and stores it.
 */
package com.dranotro.dashmatelib;

import android.app.AlertDialog;
import android.view.View;

class DisplayTypeClickListener implements View.OnClickListener {

	final SpeedoSettingsFragment fragment;

	DisplayTypeClickListener(SpeedoSettingsFragment parent){
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		// The array order fixes the stored mode numbers, so reordering the items changes what
		// saved values mean.
		String[] arrayItems = {
				"Analog",
				"Digital",
				"Hybrid"
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle("Set Display Type");
		builder.setSingleChoiceItems(arrayItems, fragment.speedo.getMode(), new DisplayTypeChoiceListener(this));
		builder.show();
	}
}
