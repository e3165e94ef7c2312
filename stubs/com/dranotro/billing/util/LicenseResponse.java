/*
 * Stand-in for the billing helper's result of a call to Google Play's billing service (see
 * LicenseChecker): the service's response code, 0 for success.
 */
package com.dranotro.billing.util;

public class LicenseResponse {
	private final int response;

	public LicenseResponse(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == LicenseChecker.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
