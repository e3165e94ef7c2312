/*
 * Yes handler of the reset dialog opened from the trip settings; it reads the
 * TripSettingsFragment's controller, which onResume sets. With no try block, an exception from a
 * null controller or from the reset propagates out of the click.
 */
package com.dranotro.dashmatelib;

import android.content.DialogInterface;

/**
 * Resets the trips only while the service is bound.
 */
class TripResetConfirmListener implements DialogInterface.OnClickListener {

	final TripResetClickListener parent;

	TripResetConfirmListener(TripResetClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (parent.fragment.controller.bound) {
			parent.fragment.controller.service.tracker.resetTrips();
		}
	}
}
