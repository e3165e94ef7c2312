/*
 * Exercises the whole dashboard activity under Robolectric: dial frames and their fragments, the
 * main and dial menus, GPS, logging, and the values the gauges take from fed fixes. Each test
 * opens a dashboard through Host, optionally as lite ("ua") or pro ("pv"). It then acts through
 * view clicks and the shadowed latest alert, calling idle to let posted work run. Settings and
 * dial choices are checked in live objects, in the default preferences and often again in a second
 * dashboard, proving they survive a restart. Private gauge state is read by reflection through
 * Host.field.
 */
package com.dranotro.dashmatelib;

import static com.dranotro.dashmatelib.Host.dashboard;
import static com.dranotro.dashmatelib.Host.feed;
import static com.dranotro.dashmatelib.Host.field;
import static com.dranotro.dashmatelib.Host.fix;
import static com.dranotro.dashmatelib.Host.grant;
import static com.dranotro.dashmatelib.Host.idle;
import static com.dranotro.dashmatelib.Host.latestAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Compatibility;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());

	/**
	 * Dial fragments are tagged with their frame's name: "Main", "Left" or "Right".
	 */
	private static Fragment dial(ActionBarActivity activity, String frame) {
		return activity.getSupportFragmentManager().findFragmentByTag(frame);
	}

	/**
	 * Taps a dial frame and picks an item of the dial menu: 0 "Settings", 1 "Change Dial".
	 */
	private static void dialMenu(ActionBarActivity activity, int frameId, int item) {
		activity.findViewById(frameId).performClick();
		// The dial menu is the latest alert; idling afterwards lets the chosen item's work finish
		// before the test inspects anything.
		shadowOf(latestAlert()).clickOnItem(item);
		idle(0);
	}

	private static void clickRow(Dialog dialog, int rowId) {
		dialog.findViewById(rowId).performClick();
		idle(0);
	}

	private static void pressOk(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	private static void startGps(ActionBarActivity activity) {
		// The permission is granted first, so the click starts GPS instead of only requesting the
		// permission, as the GPS test shows happens otherwise.
		grant(Manifest.permission.ACCESS_FINE_LOCATION);
		activity.findViewById(ViewIds.btButtonGPS).performClick();
	}

	/**
	 * A dashboard whose GPS has had two fixes, 0.01 degree apart.
	 */
	private static ActionBarActivity afterADrive() {
		ActionBarActivity activity = dashboard().get();
		startGps(activity);
		// 0.01 degree of latitude at the equator is about 1.106 km, so both trip and odometer end
		// above 1 km, which the reset tests rely on.
		feed(fix(0, 0, 20, 90));
		feed(fix(0.01, 0, 20, 90));
		return activity;
	}

	@Test
	public void liteDashboardShowsDefaultDialsButtonsAndAd() {
		// "ua" opens the lite dashboard, the one with the ad and the upgrade icon.
		ActionBarActivity activity = dashboard("ua").get();

		assertTrue(dial(activity, "Main") instanceof SpeedoSettingsFragment);
		assertTrue(dial(activity, "Left") instanceof CompassFragment);
		assertTrue(dial(activity, "Right") instanceof TripSettingsFragment);
		assertNotNull(activity.findViewById(ViewIds.flMain).findViewById(ViewIds.gSpeedo));
		assertTrue(activity.findViewById(ViewIds.btButtonGPS) instanceof ButtonGPS);
		assertTrue(activity.findViewById(ViewIds.btButtonLogging) instanceof ButtonLogging);
		assertTrue(activity.findViewById(ViewIds.btButtonAlarm) instanceof ButtonAlarm);
		assertNotNull(activity.findViewById(ViewIds.ivSettings));
		assertNotNull(activity.findViewById(ViewIds.ivUpdateAdd));
		assertEquals("Ad", ((AdView) activity.findViewById(ViewIds.adView)).getText().toString());
		// The dashboard both binds and starts TrackTimeService, so the service keeps its tick
		// running outside the binding.
		assertTrue(activity.controller.bound);
		assertEquals(TrackTimeService.class.getName(),
				shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void proDashboardShowsSavedClockAndRaceWithoutAd() {
		// Dial numbers follow ValueSource: 4 is race and 3 is clock.
		prefs.edit().putInt("MainAct_DialMain", 4).putInt("MainAct_DialLeft", 3).commit();
		ActionBarActivity activity = dashboard("pv").get();

		assertNull(activity.findViewById(ViewIds.adView));
		assertNull(activity.findViewById(ViewIds.ivUpdateAdd));
		assertNotNull(activity.findViewById(ViewIds.flMain).findViewById(ViewIds.gRace));
		assertNotNull(activity.findViewById(ViewIds.flLeft).findViewById(ViewIds.gClock));

		// Settings on a race dial only shows a toast naming the dial and the frame.
		dialMenu(activity, ViewIds.flMain, 0);
		assertEquals("Race Main settings", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changeDialIsKeptForThatFrame() {
		ActionBarActivity activity = dashboard().get();

		dialMenu(activity, ViewIds.flRight, 1);
		AlertDialog choose = latestAlert();
		assertEquals("Choose Dial", shadowOf(choose).getTitle().toString());
		// Item 3 of Choose Dial is the clock, the same number that is stored under
		// MainAct_DialRight.
		shadowOf(choose).clickOnItem(3);
		idle(0);

		assertTrue(dial(activity, "Right") instanceof ClockFragment);
		assertEquals(3, prefs.getInt("MainAct_DialRight", -1));
		// A fresh dashboard reads the stored choice back for that frame.
		assertTrue(dial(dashboard().get(), "Right") instanceof ClockFragment);
	}

	@Test
	public void mainMenuOpensSettingsAndAbout() {
		ActionBarActivity activity = dashboard("ua").get();

		activity.findViewById(ViewIds.ivSettings).performClick();
		// The lite menu lists Settings, Upgrade To Pro and About, so About is item 2; the pro menu
		// has no upgrade item, so About is item 1 there.
		shadowOf(latestAlert()).clickOnItem(0);
		assertEquals(PreferencesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(ViewIds.ivSettings).performClick();
		shadowOf(latestAlert()).clickOnItem(2);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("DashMate Lite Version 1.0",
				((TextView) about.findViewById(ViewIds.about_version_text)).getText().toString());
		assertTrue(((TextView) about.findViewById(ViewIds.about_text)).getText().toString()
				.contains("Upgrade to the pro version"));
		about.findViewById(ViewIds.dialogButtonOK).performClick();
		assertFalse(about.isShowing());

		ActionBarActivity pro = dashboard("pv").get();
		pro.findViewById(ViewIds.ivSettings).performClick();
		shadowOf(latestAlert()).clickOnItem(1);
		assertEquals("DashMate Version 1.0", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(ViewIds.about_version_text)).getText().toString());
	}

	@Test
	public void upgradeToProEndsTheDashboardWithResultOne() {
		ActionBarActivity activity = dashboard("ua").get();

		activity.findViewById(ViewIds.ivSettings).performClick();
		// Item 1 of the lite menu ends the dashboard with result code 1 for its caller.
		shadowOf(latestAlert()).clickOnItem(1);

		assertTrue(activity.isFinishing());
		assertEquals(1, shadowOf(activity).getResultCode());
	}

	@Test
	public void gpsButtonAsksPermissionThenShowsFixQualityAndKeepsScreenOn() throws Exception {
		ActionBarActivity activity = dashboard().get();
		TripTracker tracker = activity.controller.service.tracker;

		activity.findViewById(ViewIds.btButtonGPS).performClick();
		// Without the permission the click only requests it, with code 120, and GPS stays off.
		assertEquals(120, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertFalse(tracker.gps.isGpsEnabled());

		grant(Manifest.permission.ACCESS_FINE_LOCATION);
		// The result callback is invoked by hand with the same code 120 to complete the request.
		activity.onRequestPermissionsResult(120, new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(tracker.gps.isGpsEnabled());
		// The button's state reads 1 once GPS is on, 2 after a fix, and 0 after GPS stops; the
		// keep-screen-on flag is set with a fix and cleared when GPS stops.
		assertEquals(1, field(activity.gpsButton, "state"));

		feed(fix(51.5, -0.1, 10, 90));
		activity.updateLocationState();
		assertEquals(2, field(activity.gpsButton, "state"));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		activity.findViewById(ViewIds.btButtonGPS).performClick();
		activity.updateLocationState();
		assertFalse(tracker.gps.isGpsEnabled());
		assertEquals(0, field(activity.gpsButton, "state"));
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void dialsShowValuesComputedFromFixes() throws Exception {
		ActionBarActivity activity = dashboard().get();
		startGps(activity);

		feed(fix(0, 0, 20, 90));
		feed(fix(0.01, 0, 30, 45));
		// After a second of idling the gauges are read. The average is distance × 3600 / seconds,
		// e.g. 1.106 km over 3 s is about 1327 km/h.
		idle(1);

		GaugeSpeedo speedo = ((SpeedoSettingsFragment) dial(activity, "Main")).speedo;
		// 30 m/s is 108 km/h, and the max speed takes the higher of the two fixes' speeds, 20 and
		// 30 m/s.
		assertEquals(108, (float) field(speedo, "targetSpeed"), 0.01);
		assertEquals(108, (float) field(speedo, "targetMaxSpeed"), 0.01);
		assertEquals(1.106, (float) field(speedo, "odometer"), 0.002);

		GaugeTrip trip = (GaugeTrip) activity.findViewById(ViewIds.gTrip);
		int seconds = (int) field(trip, "tripSeconds");
		assertEquals(3, seconds);
		assertEquals(1.106, (float) field(trip, "tripDistance"), 0.002);
		assertEquals(1.106 * 3600 / seconds, (float) field(trip, "avgSpeed"), 0.5);

		GaugeCompass compass = ((CompassFragment) dial(activity, "Left")).compass;
		// The compass takes the bearing of the latest fix, 45, not the first one's 90.
		assertEquals(45, (float) field(compass, "gpsBearing"), 0.01);
	}

	@Test
	public void speedometerSettingsSetDisplayFlagsAndResetCounters() {
		ActionBarActivity activity = afterADrive();
		TripTracker tracker = activity.controller.service.tracker;
		GaugeSpeedo speedo = ((SpeedoSettingsFragment) dial(activity, "Main")).speedo;

		dialMenu(activity, ViewIds.flMain, 0);
		AlertDialog settings = latestAlert();
		clickRow(settings, ViewIds.rlSettingsDisplayType);
		// Display type item 2 becomes the speedo mode and is stored under Main_0_Mode, a key built
		// from the frame name and the dial number.
		shadowOf(latestAlert()).clickOnItem(2);
		assertEquals(2, speedo.getMode());
		assertEquals(2, prefs.getInt("Main_0_Mode", -1));

		clickRow(settings, ViewIds.rlSettingsSpeedoShowOdo);
		assertFalse(((CheckBox) settings.findViewById(ViewIds.cbSettingsSpeedoShowOdo)).isChecked());
		clickRow(settings, ViewIds.rlSettingsSpeedoResetOdo);
		// Resetting the odometer leaves the trip distance above 1 km; the trip reset that follows
		// then zeroes it.
		pressOk(latestAlert());
		assertEquals(0, tracker.getOdometer(), 0);
		assertTrue(tracker.getTripDistance() > 1);
		clickRow(settings, ViewIds.rlSettingsSpeedoResetTrip);
		pressOk(latestAlert());
		assertEquals(0, tracker.getTripDistance(), 0);
		// The settings dialog is closed with OK before the flags, the prefs and a restarted
		// dashboard are checked.
		pressOk(settings);

		assertFalse(speedo.getShowOdo());
		assertTrue(speedo.getShowTripMaxSpeed());
		assertFalse(prefs.getBoolean("Main_0_ShowOdo", true));
		GaugeSpeedo restarted = ((SpeedoSettingsFragment) dial(dashboard().get(), "Main")).speedo;
		assertEquals(2, restarted.getMode());
		assertFalse(restarted.getShowOdo());
	}

	@Test
	public void tripSettingsResetTrips() {
		ActionBarActivity activity = afterADrive();
		TripTracker tracker = activity.controller.service.tracker;

		dialMenu(activity, ViewIds.flRight, 0);
		clickRow(latestAlert(), ViewIds.rlSettingsTripResetTrip);
		pressOk(latestAlert());

		assertEquals(0, tracker.getTripDistance(), 0);
		assertEquals(0, tracker.getTripTimeSeconds());
		assertEquals(0, tracker.getMaxSpeed(), 0);
		// A trip reset clears distance, time and max speed but keeps the odometer.
		assertTrue(tracker.getOdometer() > 1);
	}

	@Test
	public void compassSourceIsSavedForItsFrame() {
		ActionBarActivity activity = dashboard().get();

		dialMenu(activity, ViewIds.flLeft, 0);
		clickRow(latestAlert(), ViewIds.rlSettingsCompassSource);
		shadowOf(latestAlert()).clickOnItem(1);

		assertEquals(1, ((CompassFragment) dial(activity, "Left")).compass.getDataSource());
		// The source is stored under Left_1_DataSource: the frame name plus compass dial number 1.
		assertEquals(1, prefs.getInt("Left_1_DataSource", -1));
		assertEquals(1, ((CompassFragment) dial(dashboard().get(), "Left")).compass.getDataSource());
	}

	@Test
	public void hybridCompassFollowsGpsOnlyWhileItHasABearing() throws Exception {
		ActionBarActivity activity = dashboard().get();
		GaugeCompass compass = ((CompassFragment) dial(activity, "Left")).compass;
		// Source 2 is the hybrid mode named in the test; it picks GPS or not per heading update.
		compass.setDataSource(2);
		startGps(activity);

		feed(fix(0, 0, 20, 0));
		compass.refreshGpsData();
		compass.updateHeading();
		// A fix with bearing 0 leaves sourceIsGps at 0; the next fix's bearing of 90 sets it to 1
		// with display mode 3.
		assertEquals(0, field(compass, "sourceIsGps"));

		feed(fix(0, 0, 20, 90));
		compass.refreshGpsData();
		compass.updateHeading();
		assertEquals(1, field(compass, "sourceIsGps"));
		assertEquals(3, field(compass, "displayMode"));

		// The platform holds drawing to the app's target SDK, which allows only intersecting clips.
		Compatibility.setTargetSdkVersion(Host.app().getApplicationInfo().targetSdkVersion);
		// Drawing in the GPS mode checks that the gauge renders under those clip rules.
		compass.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

		// A lost service connection drops the compass back off GPS on its next refresh.
		activity.controller.onServiceDisconnected(null);
		compass.refreshGpsData();
		compass.updateHeading();
		assertEquals(0, field(compass, "sourceIsGps"));
	}

	@Test
	public void resettingTripsBeforeTheServiceIsBoundChangesNothing() {
		// The service is made unbindable, so bound stays false and both reset dialogs must run
		// without a tracker and without ending the activity.
		shadowOf(Host.app()).declareComponentUnbindable(new ComponentName(Host.app(), TrackTimeService.class));
		ActionBarActivity activity = dashboard().get();
		assertFalse(activity.controller.bound);

		dialMenu(activity, ViewIds.flMain, 0);
		clickRow(latestAlert(), ViewIds.rlSettingsSpeedoResetTrip);
		pressOk(latestAlert());
		dialMenu(activity, ViewIds.flRight, 0);
		clickRow(latestAlert(), ViewIds.rlSettingsTripResetTrip);
		pressOk(latestAlert());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void logWritesAGpxPointPerFixOnlyWhileGpsRuns() throws Exception {
		ActionBarActivity activity = dashboard().get();
		TripTracker tracker = activity.controller.service.tracker;
		grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// Logging won't start while GPS is off, even with the storage permission granted.
		activity.findViewById(ViewIds.btButtonLogging).performClick();
		assertFalse(tracker.isLogging());

		startGps(activity);
		activity.findViewById(ViewIds.btButtonLogging).performClick();
		assertTrue(tracker.isLogging());
		feed(fix(51.5, -0.1, 10, 90));
		feed(fix(51.501, -0.1, 10, 90));
		feed(fix(51.502, -0.1, 10, 90));
		activity.findViewById(ViewIds.btButtonLogging).performClick();
		assertFalse(tracker.isLogging());

		File[] logs = new File(Environment.getExternalStorageDirectory(), "Journeys").listFiles();
		assertEquals(1, logs.length);
		Document gpx = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(logs[0]);
		NodeList points = gpx.getElementsByTagName("trkpt");
		// Three distinct fixes give three trkpt elements, and the file parses as XML because
		// stopping the log wrote the closing tags.
		assertEquals(3, points.getLength());
		Element last = (Element) points.item(2);
		assertEquals(51.502, Double.parseDouble(last.getAttribute("lat")), 1e-6);
		assertEquals(-0.1, Double.parseDouble(last.getAttribute("lon")), 1e-6);
		// Elevation is written with one decimal place.
		assertEquals("12.5", last.getElementsByTagName("ele").item(0).getTextContent());
		assertEquals(1, last.getElementsByTagName("time").getLength());
	}
}
