/*
 * Stand-in for the billing helper's record of one purchase (see LicenseChecker): the item bought
 * and the developer payload sent with the purchase.
 */
package com.dranotro.billing.util;

public class PurchaseResult {
	private final String sku;
	private final String developerPayload;

	public PurchaseResult(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
