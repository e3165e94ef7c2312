/*
 * Stand-in for the billing helper's setup callback (see LicenseChecker).
 */
package com.dranotro.billing.util;

public interface ResultListener {
	void onSetupFinished(LicenseResponse response);
}
