/*
 * Handles the outcome of the pro_upgrade purchase flow launched from
 * MainActivity.onActivityResult. Response 7, and response 0 with both a matching developer payload
 * and the pro_upgrade sku, save the trial start, open ActionBarActivity with the pro and
 * just-upgraded flags, and close MainActivity. Every other case reopens the upgrade screen with
 * request 1 so the user can retry or leave.
 */
package com.dranotro.dashmatelite;

import android.content.Intent;

import com.dranotro.billing.util.LicenseResponse;
import com.dranotro.billing.util.PurchaseListener;
import com.dranotro.billing.util.PurchaseResult;
import com.dranotro.dashmatelib.ActionBarActivity;
import com.dranotro.dashmatelib.LicenseUtil;

class PurchaseResultListener implements PurchaseListener {

	final MainActivity activity;

	PurchaseResultListener ( MainActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onPurchaseFinished(LicenseResponse response, PurchaseResult result) {
		switch( response.getResponse() ) {
			case 0: {

				// The payload must exactly equal the string MainActivity passes to
				// launchPurchaseFlow; a mismatch is handled the same way as an unsuccessful
				// purchase.
				if ( !result.getDeveloperPayload().contentEquals("QEAhIa1EsdwJvrlGQlGB1mDednhI")) {
					Intent intent = new Intent(activity, ActionBarActivity.class);
					intent.putExtra("ua", true); // Upgrade available

					activity.startActivityForResult(intent, 1);
				} else {
					// A matching payload with a different sku still counts as no upgrade.
					if (result.getSku().equals("pro_upgrade")) {

						activity.showMessage( "Thank you for upgrading to the Pro version" );
						// Purchase was successful

						LicenseUtil.saveTrialStart(activity.context);

						Intent intent = new Intent(activity, ActionBarActivity.class);
						intent.putExtra("pv", true);    // Pro version
						intent.putExtra("ju", true);    // Just upgraded
						activity.startActivity(intent);
						activity.finish();
					} else {
						Intent intent = new Intent(activity, ActionBarActivity.class);
						intent.putExtra("ua", true); // Upgrade available

						activity.startActivityForResult(intent, 1);
					}
				}
				break;
			}
			case 7: {
				// The product is already owned

				LicenseUtil.saveTrialStart(activity.context);

				Intent intent = new Intent(activity, ActionBarActivity.class);
				intent.putExtra( "pv", true );	// Pro version
				intent.putExtra( "ju", true );	// Just upgraded

				activity.startActivity(intent);
				activity.finish();
				break;
			}
			// Any other response code returns to the upgrade screen rather than closing the app.
			default: {
				Intent intent = new Intent(activity, ActionBarActivity.class);
				intent.putExtra("ua", true); // Upgrade available

				activity.startActivityForResult(intent, 1);
				break;
			}
		}
	}
}
