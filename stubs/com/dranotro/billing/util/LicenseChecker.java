/*
 * Stand-in for the in-app billing helper of Google Play's billing service, which these machines
 * lack. It answers as for an unpaid user: setup succeeds, the inventory holds no purchase and a
 * purchase flow ends without a purchase.
 */
package com.dranotro.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class LicenseChecker {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	public LicenseChecker(Context context, String base64PublicKey) {
	}

	public void setDebugLogging(boolean enable) {
	}

	public void startSetup(ResultListener listener) {
		listener.onSetupFinished(new LicenseResponse(BILLING_RESPONSE_RESULT_OK));
	}

	public void queryInventory(LicenseListener listener) {
		listener.onInventoryQueried(new LicenseResponse(BILLING_RESPONSE_RESULT_OK), new Inventory());
	}

	public boolean subscriptionsSupported() {
		return true;
	}

	/**
	 * No billing service is there to sell the item, so the flow ends at once without a purchase.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			PurchaseListener listener, String developerPayload) {
		listener.onPurchaseFinished(new LicenseResponse(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), null);
	}

	/**
	 * No purchase flow waits for an activity result here, so none is handled.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
