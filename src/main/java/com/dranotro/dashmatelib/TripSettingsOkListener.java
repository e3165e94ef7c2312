/*
 * OK handler of the trip settings dialog; it does nothing, and the dialog closes by itself.
 */
package com.dranotro.dashmatelib;

import android.content.DialogInterface;

class TripSettingsOkListener implements DialogInterface.OnClickListener {

	final TripSettingsFragment fragment;

	TripSettingsOkListener(TripSettingsFragment parent){
		this.fragment = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
