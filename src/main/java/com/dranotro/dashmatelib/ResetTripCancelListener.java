/*
 * Handler for the No button of the speedometer's trip reset dialog; it does nothing, and the
 * dialog closes by itself.
 */
package com.dranotro.dashmatelib;

import android.content.DialogInterface;

class ResetTripCancelListener implements DialogInterface.OnClickListener {

	final ResetTripClickListener parent;

	ResetTripCancelListener(ResetTripClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
