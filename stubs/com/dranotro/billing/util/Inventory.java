/*
 * Stand-in for the billing helper's inventory of owned items (see LicenseChecker). With no
 * billing service there is nothing bought, so it holds no purchase.
 */
package com.dranotro.billing.util;

public class Inventory {
	public boolean hasPurchase(String sku) {
		return false;
	}
}
