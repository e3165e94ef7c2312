/*
 * Receives the billing setup result started in MainActivity.onCreate. On success it asks the
 * checker for owned products, and the answer goes to LicenseStatusListener; otherwise it opens
 * ActionBarActivity directly and closes MainActivity.
 */
package com.dranotro.dashmatelite;

import android.content.Intent;

import com.dranotro.billing.util.LicenseResponse;
import com.dranotro.billing.util.ResultListener;
import com.dranotro.dashmatelib.ActionBarActivity;
import com.dranotro.dashmatelib.LicenseUtil;

class LicenseResultListener implements ResultListener {
	final MainActivity activity;

	LicenseResultListener( MainActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onSetupFinished(LicenseResponse response) {
		if ( activity.licenseChecker != null &&
				response.isSuccess() ) { // If setup succeeded

			// Query the owned products
			activity.licenseChecker.queryInventory(activity.licenseListener);

		} else {

			// Without billing, the pro flag depends only on the stored trial state. The non-trial
			// launch uses startActivity with no upgrade flag, so no result comes back to start a
			// purchase.
			if ( LicenseUtil.isTrialActive(activity.context) ) {

				Intent intent = new Intent( activity, ActionBarActivity.class );
				intent.putExtra( "pv", true );	// Pro version
				activity.startActivity( intent );
				activity.finish();
			}
			else {
				Intent intent = new Intent( activity, ActionBarActivity.class );
				activity.startActivity( intent );
				activity.finish();
			}
		}
	}
}
