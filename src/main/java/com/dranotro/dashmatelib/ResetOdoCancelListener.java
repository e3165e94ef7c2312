/*
 * Handler for the No button of the odometer reset dialog; it does nothing, and the dialog closes
 * by itself.
 */
package com.dranotro.dashmatelib;

import android.content.DialogInterface;

class ResetOdoCancelListener implements DialogInterface.OnClickListener {

	final ResetOdoClickListener parent;

	ResetOdoCancelListener(ResetOdoClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
