package com.dranotro.dashmatelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.preference.PreferenceManager;

import java.security.MessageDigest;

/**
 * The signature check and the trial period that the launcher relies on.
 */
public final class LicenseUtil {

	/**
	 * SHA-256 fingerprints (lower-case hex) of the release signing certificate. This project
	 * holds no release certificate, so no signature matches.
	 */
	private static final String[] RELEASE_CERTIFICATES = {};

	private static final String KEY_TRIAL_START = "License_TrialStart";

	/**
	 * How long a trial lasts after its stored start: seven days.
	 */
	private static final long TRIAL_PERIOD = 7L * 24 * 60 * 60 * 1000;

	private LicenseUtil() {
	}

	/**
	 * True when a certificate that signed the app is the release certificate.
	 */
	public static boolean hasValidSignature(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures == null) {
				return false;
			}
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			for (Signature signature : info.signatures) {
				StringBuilder hex = new StringBuilder();
				for (byte b : digest.digest(signature.toByteArray())) {
					hex.append(String.format("%02x", b));
				}
				for (String release : RELEASE_CERTIFICATES) {
					if (release.equals(hex.toString())) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static void saveTrialStart(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong(KEY_TRIAL_START, System.currentTimeMillis()).commit();
	}

	/**
	 * True only from a stored start until the trial period has passed; a start that lies in the
	 * future does not count.
	 */
	public static boolean isTrialActive(Context context) {
		long start = PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_TRIAL_START, 0);
		long now = System.currentTimeMillis();
		return start > 0 && now >= start && now - start < TRIAL_PERIOD;
	}

	/**
	 * Clears a stored start whose trial is no longer active.
	 */
	public static void resetTrial(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.contains(KEY_TRIAL_START) && !isTrialActive(context)) {
			prefs.edit().remove(KEY_TRIAL_START).commit();
		}
	}
}
