package com.dranotro.dashmatelib;

import android.content.DialogInterface;

/**
 * Unlike the odometer reset, this has no bound check and no catch.
 */
class ResetTripConfirmListener implements DialogInterface.OnClickListener {

	final ResetTripClickListener parent;

	ResetTripConfirmListener(ResetTripClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Throws if the controller is still null or the service is absent.
		parent.fragment.controller.service.tracker.resetTrips();
	}
}
