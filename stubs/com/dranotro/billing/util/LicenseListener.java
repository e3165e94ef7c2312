/*
 * Stand-in for the billing helper's inventory callback (see LicenseChecker).
 */
package com.dranotro.billing.util;

public interface LicenseListener {
	void onInventoryQueried(LicenseResponse response, Inventory inventory);
}
