/*
 * Gates startup in order: it checks the app signature, resets the trial state, confirms Google
 * Play Services is usable, and then starts the billing LicenseChecker, whose listener callbacks
 * decide how ActionBarActivity is launched. onActivityResult ties the flow together by request
 * code: 1 is the upgrade screen's answer, 2 carries purchase results to the billing helper, and 3
 * is the Play Services error dialog. The checker is shared with the listeners through package
 * fields and released in onDestroy.
 */
package com.dranotro.dashmatelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dranotro.billing.util.LicenseChecker;
import com.dranotro.billing.util.LicenseListener;
import com.dranotro.billing.util.PurchaseListener;
import com.dranotro.dashmatelib.ActionBarActivity;
import com.dranotro.dashmatelib.LicenseUtil;

public class MainActivity extends Activity {

	private final boolean billingEnabled = false;

	LicenseChecker licenseChecker;
	/**
	 * Each listener reads licenseChecker and context back from this activity, so it sees whatever
	 * those fields hold when its callback runs.
	 */
	LicenseListener licenseListener = new LicenseStatusListener(this);
	PurchaseListener purchaseListener = new PurchaseResultListener(this);

	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listeners pass context to LicenseUtil. It is set before setup starts, so it is ready
		// by the time any callback runs.
		context = this;

		if (!LicenseUtil.hasValidSignature(this )) {
			// An invalid signature ends the process at once, so nothing below runs.
			Process.killProcess(Process.myPid());
		} else {

			LicenseUtil.resetTrial(this);

			// When Play Services is unusable, no checker is created, and startup continues only
			// through the error dialog's result or ends with finish.
			if (checkPlayServices()) {

				// The key is the plain concatenation of the three parts, in order 1, 2, 3.
				licenseChecker = new LicenseChecker(this, getKeyPart1() + getKeyPart2() + getKeyPart3());
				licenseChecker.setDebugLogging(false);
				licenseChecker.startSetup(new LicenseResultListener( this ));
			}
		}
	}

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 3;

	private boolean checkPlayServices() {
		// -- Check google play services
		//
		boolean result = true;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable( this );

		if (resultCode != ConnectionResult.SUCCESS) {
			if ( GooglePlayServicesUtil.isUserRecoverableError(resultCode) ) {
				// Request code 3 sends the dialog's outcome to the
				// PLAY_SERVICES_RESOLUTION_REQUEST case below, while cancelling the dialog
				// finishes the activity through CancelFinishListener.
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST);
				dialog.setOnCancelListener( new CancelFinishListener( this ) );
				dialog.show();
			} else {
				Toast.makeText( this, "Sorry this device is not supported.", Toast.LENGTH_LONG).show();
				finish();
			}
			// False is returned in both the dialog case and the unsupported case, so onCreate
			// skips billing setup either way.
			result = false;
		}
		return result;
	}

	/*
	 * The billing public key is assembled from these three parts
	 */

	String getKeyPart1() {
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhg/BH/WNOW9k3xGmPfDV0QjCu+QK+vg4pwUaTn8/s0X37RUPgrWwQv64IZw6Y8PpJ0V3l/vBVHdjAzz/hUus3h9aTR2Dzhl22dElRfDGUrrWfrumoU";
	}

	String getKeyPart2() {
		return "i3+b+ug3jc6PwVRfIkWTTp5GRgJqn1GeclfcpPffFEllJbTnFTLlgi1fi24kA7NI7QsUceHtxZxkn7oNBO5MYNzQy9WIy91Bt8+S4yUiqf52CryiaFeqKNxKfTpZ0Hra85MB2G+7";
	}

	String getKeyPart3() {
		return "lOx8TnTGxKTay/bYWFGJmBnwgKmhsNIoOqKWBniEqEqUpO6iNvDocW5d24+4EpgMjxbkHPkCxOsH/ZhBAMcFzbHvSKjQIDAQAB";
	}

	void showMessage( String message ) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage( message );
		builder.setNeutralButton( "OK", null );
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// -- Purchase flow results go to the billing helper
		//
		if( requestCode == 2 ) {
			if ( licenseChecker != null ) {
				licenseChecker.handleActivityResult( requestCode, resultCode, data );
			}
		}
		// -- Handlers for main activity
		//
		else {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {

				case 1: {
					// Only result code 1 continues toward a purchase; any other value closes the
					// app.
					if ( resultCode != 1 ) {
						// Close the app
						finish();
					} else {

						// Without subscription support, the upgrade screen is reopened with
						// request 1 so the user can retry or leave.
						if ( !licenseChecker.subscriptionsSupported() ) {	// If subscriptions are not supported

							showMessage("Subscriptions not supported on your device yet. Sorry!");
							Intent intent = new Intent(MainActivity.this, ActionBarActivity.class);
							intent.putExtra("ua", true); // Upgrade available
							startActivityForResult(intent, 1 );
						}
						else {

							// Request code 2 brings the purchase result back through the first
							// branch of this method into handleActivityResult. The payload string
							// is the one PurchaseResultListener compares against.
							licenseChecker.launchPurchaseFlow(
									MainActivity.this,
									"pro_upgrade",
									2,
									purchaseListener, "QEAhIa1EsdwJvrlGQlGB1mDednhI");
						}
					}
					break;
				}
				case PLAY_SERVICES_RESOLUTION_REQUEST: {
					final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

					if (connectionStatusCode != ConnectionResult.SUCCESS) {
						Toast.makeText(MainActivity.this, "Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
						finish();
					}
					else {
						// Once Play Services is available, the activity restarts with its own
						// intent so onCreate runs every check again.
						finish();
						startActivity(getIntent());

					}
					break;
				}
			}
		} // else
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if ( licenseChecker != null ) {
			licenseChecker.dispose();
		}
		// Nulling the field tells any late listener callback that the checker is gone.
		licenseChecker = null;
	}
}
