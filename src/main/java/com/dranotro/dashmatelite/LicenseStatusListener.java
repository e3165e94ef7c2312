/*
 * Turns the owned-products query into a launch of ActionBarActivity. An owned pro_upgrade or an
 * active trial opens it with the pro flag and closes MainActivity. Every other outcome opens it
 * with the upgrade flag through startActivityForResult with request 1, which keeps MainActivity
 * alive so its onActivityResult can start the purchase flow or finish. A missing checker or a
 * failed query falls back to the trial check alone.
 */
package com.dranotro.dashmatelite;

import android.content.Intent;

import com.dranotro.billing.util.Inventory;
import com.dranotro.billing.util.LicenseListener;
import com.dranotro.billing.util.LicenseResponse;
import com.dranotro.dashmatelib.ActionBarActivity;
import com.dranotro.dashmatelib.LicenseUtil;

class LicenseStatusListener implements LicenseListener {
	final MainActivity activity;

	LicenseStatusListener( MainActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onInventoryQueried(LicenseResponse response, Inventory inventory ) {

		// onDestroy sets licenseChecker to null, so a callback arriving after that takes the last
		// branch and does not touch a disposed checker.
		if ( activity.licenseChecker != null ) {
			if ( response.isFailure() ) {
				// The inventory query failed

				if (LicenseUtil.isTrialActive(activity.context)) {

					Intent intent = new Intent(activity, ActionBarActivity.class);
					intent.putExtra("pv", true);	// Pro version
					activity.startActivity(intent);
					activity.finish();
				} else {
					Intent intent = new Intent(activity, ActionBarActivity.class);
					intent.putExtra("ua", true);    // Upgrade available

					// Request code 1 is the one MainActivity.onActivityResult handles as the
					// upgrade screen's answer.
					activity.startActivityForResult(intent, 1);
				}
			} else {
				if (inventory.hasPurchase("pro_upgrade")) {
					// We already have purchased the pro_upgrade product

					LicenseUtil.saveTrialStart(activity.context);

					Intent intent = new Intent(activity, ActionBarActivity.class);
					intent.putExtra( "pv", true );	// This is the Pro version
					activity.startActivity(intent);
					activity.finish();
				} else if (LicenseUtil.isTrialActive(activity.context)) {

					Intent intent = new Intent(activity, ActionBarActivity.class);
					intent.putExtra( "pv", true );	// This is the Pro version

					activity.startActivity(intent);
					activity.finish();
				} else {
					Intent intent = new Intent(activity, ActionBarActivity.class);
					intent.putExtra("ua", true); // Upgrade available

					activity.startActivityForResult(intent, 1);
				}
			}
		} else {
			// The billing helper is already gone
			if (LicenseUtil.isTrialActive(activity.context)) {
				Intent intent = new Intent(activity, ActionBarActivity.class);
				intent.putExtra("pv", true);    // Pro version

				activity.startActivity(intent);
				activity.finish();
			} else {
				Intent intent = new Intent(activity, ActionBarActivity.class);
				intent.putExtra("ua", true); // Upgrade available

				activity.startActivityForResult(intent, 1);
			}
		}
	}
}
