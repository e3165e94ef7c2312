/*
 * From the trip settings, asks for confirmation before resetting all trip counters: Yes runs
 * TripResetConfirmListener and No runs TripResetCancelListener. Both get this listener as parent,
 * and the confirm handler reaches the fragment's service connector through it.
 */
package com.dranotro.dashmatelib;

import android.app.AlertDialog;
import android.view.View;

class TripResetClickListener implements View.OnClickListener {

	final TripSettingsFragment fragment;

	TripResetClickListener(TripSettingsFragment parent){
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder resetBuilder = new AlertDialog.Builder(fragment.getActivity());
		resetBuilder.setTitle("Notice");
		resetBuilder.setMessage("Are you sure you want to reset the all trip counters?");
		resetBuilder.setPositiveButton("Yes", new TripResetConfirmListener(this));
		resetBuilder.setNegativeButton("No", new TripResetCancelListener(this));
		AlertDialog resetDialog = resetBuilder.create();
		resetDialog.show();
	}
}
