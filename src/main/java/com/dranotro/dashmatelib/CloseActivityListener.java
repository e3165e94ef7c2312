/*
 * Closes the given activity on any click, handing its caller result code 1 with an empty intent.
 */
package com.dranotro.dashmatelib;

import android.content.Intent;
import android.view.View;

class CloseActivityListener implements View.OnClickListener {

	final ActionBarActivity activity;
	
	CloseActivityListener(ActionBarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The result must be set before finish so that it reaches the caller.
		activity.setResult(1, new Intent());
		activity.finish();
	}
	
}
