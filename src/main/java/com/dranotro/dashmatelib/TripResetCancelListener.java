/*
 * Handler for the No button of the trip screen's reset dialog; it does nothing, and the dialog
 * closes by itself.
 */
package com.dranotro.dashmatelib;

import android.content.DialogInterface;

class TripResetCancelListener implements DialogInterface.OnClickListener {

	final TripResetClickListener parent;

	TripResetCancelListener(TripResetClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
