/*
 * From the speedometer settings, asks for confirmation before resetting all trip counters: Yes
 * runs ResetTripConfirmListener and No runs ResetTripCancelListener. Both get this listener as
 * parent, and the confirm handler reaches the fragment's service connector through it.
 */
package com.dranotro.dashmatelib;

import android.app.AlertDialog;
import android.view.View;

class ResetTripClickListener implements View.OnClickListener {

	final SpeedoSettingsFragment fragment;

	ResetTripClickListener(SpeedoSettingsFragment parent){
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder resetBuilder = new AlertDialog.Builder(fragment.getActivity());
		resetBuilder.setTitle("Notice");
		resetBuilder.setMessage("Are you sure you want to reset the all trip counters?");
		resetBuilder.setPositiveButton("Yes", new ResetTripConfirmListener(this));
		resetBuilder.setNegativeButton("No", new ResetTripCancelListener(this));
		AlertDialog resetDialog = resetBuilder.create();
		resetDialog.show();
	}
}
