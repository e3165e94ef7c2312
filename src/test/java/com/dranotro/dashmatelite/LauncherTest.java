/*
 * Tests how MainActivity picks the dashboard it opens from the answers of the billing stubs and
 * the trial kept in default preferences under License_TrialStart. The setup, inventory and
 * purchase listeners each end by starting ActionBarActivity. "ua" means lite with the upgrade
 * offer and waits for a result, while "pv" means pro. Those launches, and lite opened without any
 * extra, finish the launcher. Each test first builds the launcher, then swaps in a fresh stub
 * checker that answers as for an unpaid user.
 */
package com.dranotro.dashmatelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.preference.PreferenceManager;

import com.dranotro.billing.util.Inventory;
import com.dranotro.billing.util.LicenseChecker;
import com.dranotro.billing.util.LicenseResponse;
import com.dranotro.billing.util.PurchaseResult;
import com.dranotro.dashmatelib.ActionBarActivity;
import com.dranotro.dashmatelib.LicenseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The launcher: its signature check, then, behind it, the billing answers that decide how the
 * dashboard opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * The payload the purchase listener accepts; a purchase carrying "forged" is turned down.
	 */
	private static final String PAYLOAD = "QEAhIa1EsdwJvrlGQlGB1mDednhI";
	private static final long DAY = 24L * 60 * 60 * 1000;

	private MainActivity launcher;
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void behindTheSignatureCheck() {
		// Setup runs the launcher's own start, including its signature check. The checker is
		// replaced afterwards so the tests drive the stub.
		launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		launcher.licenseChecker = new LicenseChecker(launcher, "key");
	}

	/**
	 * The dashboard that the launcher opened: "ua" for lite with the upgrade offer, "pv" for pro,
	 * "" for lite alone; "for result" when the launcher waits for its result (request 1).
	 */
	private Intent opened(String extra, boolean forResult) {
		// Each call takes the next recorded launch, so repeated calls see successive launches in
		// order.
		ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(ActionBarActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(extra.equals("ua"), started.intent.getBooleanExtra("ua", false));
		assertEquals(extra.equals("pv"), started.intent.getBooleanExtra("pv", false));
		assertEquals(forResult ? 1 : -1, started.requestCode);
		assertEquals(!forResult, launcher.isFinishing());
		return started.intent;
	}

	@Test
	public void launchKillsTheProcessWhenTheSignatureIsNotTheRelease() {
		// ShadowProcess only records the kill. The test build's signature is not the release one,
		// so the check fails.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(LicenseUtil.hasValidSignature(launcher));
	}

	@Test
	public void unpaidUserGetsTheLiteDashboardWithTheUpgradeOffer() {
		// The stub's setup succeeds and its inventory holds nothing, giving lite with the offer.
		launcher.licenseChecker.startSetup(new LicenseResultListener(launcher));
		opened("ua", true);
	}

	@Test
	public void aRunningTrialOpensProWhateverBillingAnswers() {
		// A trial started now opens pro even though the stub reports no purchase.
		LicenseUtil.saveTrialStart(launcher);
		launcher.licenseChecker.startSetup(new LicenseResultListener(launcher));
		opened("pv", false);
	}

	@Test
	public void failedSetupOpensLiteWithoutOffer() {
		// Code 3 means billing is unavailable: plain lite, and the launcher finishes.
		new LicenseResultListener(launcher).onSetupFinished(new LicenseResponse(3));
		opened("", false);
	}

	@Test
	public void failedInventoryOrGoneHelperOfferTheUpgrade() {
		// A failed inventory with no inventory object gives the offer, and so does a successful
		// answer once the checker is gone.
		new LicenseStatusListener(launcher).onInventoryQueried(new LicenseResponse(6), null);
		opened("ua", true);

		launcher.licenseChecker = null;
		new LicenseStatusListener(launcher).onInventoryQueried(new LicenseResponse(0), new Inventory());
		opened("ua", true);
	}

	@Test
	public void boughtUpgradeOpensProAndStartsTheTrial() {
		Inventory paid = new Inventory() {
			@Override
			public boolean hasPurchase(String sku) {
				return sku.equals("pro_upgrade");
			}
		};
		new LicenseStatusListener(launcher).onInventoryQueried(new LicenseResponse(0), paid);
		opened("pv", false);
		assertTrue(LicenseUtil.isTrialActive(launcher));
	}

	@Test
	public void upgradeLaunchesThePurchaseWhoseUnpaidAnswerBringsTheLiteDashboardBack() {
		launcher.licenseChecker.startSetup(new LicenseResultListener(launcher));
		Intent dashboard = opened("ua", true);

		// Result code 1 from the dashboard starts the purchase. The stub ends it unpaid, so lite
		// with the offer opens again, while result code 0 finishes the launcher.
		shadowOf(launcher).receiveResult(dashboard, 1, new Intent());
		opened("ua", true);

		shadowOf(launcher).receiveResult(dashboard, 0, new Intent());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void purchaseAnswers() {
		PurchaseResultListener listener = new PurchaseResultListener(launcher);

		// The purchase only counts with sku "pro_upgrade" and the matching payload. Anything else
		// leaves lite with the offer and no trial.
		listener.onPurchaseFinished(new LicenseResponse(0), new PurchaseResult("pro_upgrade", "forged"));
		opened("ua", true);
		listener.onPurchaseFinished(new LicenseResponse(0), new PurchaseResult("other", PAYLOAD));
		opened("ua", true);
		assertFalse(LicenseUtil.isTrialActive(launcher));

		listener.onPurchaseFinished(new LicenseResponse(0), new PurchaseResult("pro_upgrade", PAYLOAD));
		assertTrue(opened("pv", false).getBooleanExtra("ju", false));
		assertTrue(LicenseUtil.isTrialActive(launcher));
		assertEquals("Thank you for upgrading to the Pro version",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void alreadyOwnedOpensPro() {
		// Code 7 with no purchase record is still taken as owned, opening pro with "ju".
		new PurchaseResultListener(launcher).onPurchaseFinished(new LicenseResponse(7), null);
		assertTrue(opened("pv", false).getBooleanExtra("ju", false));
	}

	@Test
	public void trialLastsSevenDaysFromAStartThatIsNotInTheFuture() {
		assertFalse(LicenseUtil.isTrialActive(launcher));

		// A start 6 days back is active and resetTrial keeps it. At 8 days back, or one day ahead,
		// the trial is inactive and resetTrial removes the key.
		prefs.edit().putLong("License_TrialStart", System.currentTimeMillis() - 6 * DAY).commit();
		LicenseUtil.resetTrial(launcher);
		assertTrue(LicenseUtil.isTrialActive(launcher));

		prefs.edit().putLong("License_TrialStart", System.currentTimeMillis() - 8 * DAY).commit();
		assertFalse(LicenseUtil.isTrialActive(launcher));
		LicenseUtil.resetTrial(launcher);
		assertFalse(prefs.contains("License_TrialStart"));

		prefs.edit().putLong("License_TrialStart", System.currentTimeMillis() + DAY).commit();
		assertFalse(LicenseUtil.isTrialActive(launcher));
		LicenseUtil.resetTrial(launcher);
		assertNull(prefs.getAll().get("License_TrialStart"));
	}
}
