/*
 * Yes handler of the odometer reset dialog; it resets the odometer through the tracker only while
 * the service is bound.
 */
package com.dranotro.dashmatelib;

import android.content.DialogInterface;

class ResetOdoConfirmListener implements DialogInterface.OnClickListener {

	final ResetOdoClickListener parent;

	ResetOdoConfirmListener(ResetOdoClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any exception in the chain, such as a null controller or service, is caught and dropped,
		// so the tap then has no effect.
		try {
			if(parent.fragment.controller.bound) {
				parent.fragment.controller.service.tracker.resetOdometer();
			}
		} catch (Exception e) {

		}
	}
}
