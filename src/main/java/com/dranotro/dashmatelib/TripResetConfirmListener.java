package com.dranotro.dashmatelib;

import android.content.DialogInterface;

/**
 * No bound check and no catch, so it throws if the controller is null or the service is absent.
 */
class TripResetConfirmListener implements DialogInterface.OnClickListener {

	final TripResetClickListener parent;

	TripResetConfirmListener(TripResetClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		parent.fragment.controller.service.tracker.resetTrips();
	}
}
