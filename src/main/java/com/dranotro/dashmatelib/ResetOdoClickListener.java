/*
 * Asks for confirmation before an odometer reset: Yes runs ResetOdoConfirmListener and No runs
 * ResetOdoCancelListener. Both get this listener as parent, and the confirm handler reaches the
 * fragment's service connector through it.
 */
package com.dranotro.dashmatelib;

import android.app.AlertDialog;
import android.view.View;

class ResetOdoClickListener implements View.OnClickListener {

	final SpeedoSettingsFragment fragment;

	ResetOdoClickListener(SpeedoSettingsFragment parent){
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder resetBuilder = new AlertDialog.Builder(fragment.getActivity());
		resetBuilder.setTitle("Notice");
		resetBuilder.setMessage("Are you sure you want to reset the odometer?");
		resetBuilder.setPositiveButton("Yes", new ResetOdoConfirmListener(this));
		resetBuilder.setNegativeButton("No", new ResetOdoCancelListener(this));
		AlertDialog resetDialog = resetBuilder.create();
		resetDialog.show();
	}
}
