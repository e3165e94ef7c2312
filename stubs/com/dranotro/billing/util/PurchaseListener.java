/*
 * Stand-in for the billing helper's purchase callback (see LicenseChecker).
 */
package com.dranotro.billing.util;

public interface PurchaseListener {
	void onPurchaseFinished(LicenseResponse response, PurchaseResult result);
}
