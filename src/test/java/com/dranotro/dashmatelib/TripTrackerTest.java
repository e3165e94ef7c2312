/*
 * Tests TripTracker's counters by feeding GPS fixes through the shadow location manager, each
 * followed by one second of looper time. Fixes step north by 0.01 degree of latitude at a time, so
 * every step adds about 1105.7 m. Most tests build the tracker directly and call update after each
 * fix. One test instead lets TrackTimeService run the cycle, with logging on, then starts a second
 * service to check that the counters come back.
 */
package com.dranotro.dashmatelib;

import static com.dranotro.dashmatelib.Host.feed;
import static com.dranotro.dashmatelib.Host.fix;
import static com.dranotro.dashmatelib.Host.grant;
import static com.dranotro.dashmatelib.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class TripTrackerTest {

	/** Metres in 0.01 degree of latitude at the equator. */
	private static final double HUNDREDTH_DEGREE = 1105.7;

	/**
	 * A fresh tracker for each test, separate from any service's own tracker.
	 */
	private TripTracker tracker;

	@Before
	public void gpsOn() {
		grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		tracker = new TripTracker(Host.app());
		tracker.gps.startLocationUpdates();
	}

	/**
	 * Fix i sits at latitude i * 0.01 with the given speed in m/s. So n speeds cover n - 1
	 * hundredths of a degree, and each fix is followed by one update.
	 */
	private void drive(float... speeds) {
		for (int i = 0; i < speeds.length; i++) {
			feed(fix(i * 0.01, 0, speeds[i], 0));
			tracker.update();
		}
	}

	@Test
	public void serviceCycleTracksWhileGpsRunsAndCountersSurviveARestart() throws Exception {
		ServiceController<TrackTimeService> controller = Robolectric.buildService(TrackTimeService.class)
				.create().startCommand(0, 1);
		TripTracker tracker = controller.get().tracker;
		tracker.gps.startLocationUpdates();
		tracker.setLogging(true);
		// No update is called here: the service's cycle counts the 2 seconds and the one step on
		// its own.
		feed(fix(0, 0, 10, 0));
		feed(fix(0.01, 0, 20, 0));
		assertEquals(2, tracker.getTripTimeSeconds());
		assertEquals(HUNDREDTH_DEGREE / 1000, tracker.getTripDistance(), 0.002);

		// Destroying the service stops GPS and leaves a GPX file in Journeys with one trkpt per
		// fix.
		controller.destroy();
		assertFalse(tracker.gps.isGpsEnabled());
		File[] logs = new File(Environment.getExternalStorageDirectory(), "Journeys").listFiles();
		assertEquals(2, DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(logs[0])
				.getElementsByTagName("trkpt").getLength());

		TripTracker restarted = Robolectric.buildService(TrackTimeService.class).create().startCommand(0, 1).get().tracker;
		// Three seconds pass with no fix, yet the restored trip time stays at 2. Max speed comes
		// back as 20 m/s, which is 72 km/h.
		idle(3);
		assertEquals(2, restarted.getTripTimeSeconds());
		assertEquals(tracker.getOdometer(), restarted.getOdometer(), 0);
		assertEquals(tracker.getTripDistance(), restarted.getTripDistance(), 0);
		assertEquals(72, restarted.getMaxSpeed(), 0.01);
	}

	@Test
	public void speedsAndDistancesFollowTheUnitsPreference() {
		drive(10, 10);
		// 10 m/s times 3.6 gives 36 km/h.
		assertEquals(36, tracker.getSpeed(), 0.001);
		assertEquals(HUNDREDTH_DEGREE / 1000, tracker.getOdometer(), 0.002);
		assertFalse(tracker.isUseMiles());

		// Only the preference changes, and the same tracker answers in miles: 36 / 1.609344 ≈
		// 22.369 mph, and 1105.7 / 1609.344 miles.
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("Prefs_UnitsMiles", "miles").commit();
		assertTrue(tracker.isUseMiles());
		assertEquals(22.369, tracker.getSpeed(), 0.001);
		assertEquals(HUNDREDTH_DEGREE / 1609.344, tracker.getTripDistance(), 0.002);
		assertEquals(22.369, tracker.getMaxSpeed(), 0.001);
	}

	@Test
	public void averageIsTripDistanceOverTripTimeAndMaxIsTheHighestSpeed() {
		drive(10, 30, 20);
		// This update has no new fix but GPS is still on, so it adds a fourth second. The average
		// is then 2211.4 m / 4 s × 3.6 ≈ 1990 km/h, the max is 30 m/s = 108 km/h and the current
		// speed is 20 m/s = 72 km/h.
		tracker.update();

		assertEquals(4, tracker.getTripTimeSeconds());
		assertEquals(2 * HUNDREDTH_DEGREE / 1000, tracker.getTripDistance(), 0.004);
		assertEquals(2 * HUNDREDTH_DEGREE / 4 * 3.6, tracker.getAverageSpeed(), 0.5);
		assertEquals(108, tracker.getMaxSpeed(), 0.001);
		assertEquals(72, tracker.getSpeed(), 0.001);
	}

	@Test
	public void tripTimeAndDistanceStopWithGpsAndDoNotJumpAcrossAGap() {
		drive(10, 10);
		tracker.gps.stopLocationUpdates();
		// With GPS stopped, the update adds no time and the speed reads 0.
		tracker.update();
		assertEquals(2, tracker.getTripTimeSeconds());
		assertEquals(0, tracker.getSpeed(), 0);

		tracker.gps.startLocationUpdates();
		// The next fix is 4 hundredths away from the last one. Time grows by 1, but the gap adds
		// no distance.
		feed(fix(0.05, 0, 10, 0));
		tracker.update();
		assertEquals(3, tracker.getTripTimeSeconds());
		assertEquals(HUNDREDTH_DEGREE / 1000, tracker.getTripDistance(), 0.002);
	}

	@Test
	public void resetsZeroTheirOwnCounters() {
		drive(10, 30);

		tracker.resetTrips();
		assertEquals(0, tracker.getTripDistance(), 0);
		assertEquals(0, tracker.getTripTimeSeconds());
		assertEquals(0, tracker.getAverageSpeed(), 0);
		assertEquals(0, tracker.getMaxSpeed(), 0);
		assertEquals(HUNDREDTH_DEGREE / 1000, tracker.getOdometer(), 0.002);

		tracker.resetOdometer();
		assertEquals(0, tracker.getOdometer(), 0);
		// This fix is at latitude 0 and the last was at 0.01, so one step is added to both the
		// odometer and the trip distance.
		drive(10);
		assertEquals(HUNDREDTH_DEGREE / 1000, tracker.getOdometer(), 0.002);
		assertEquals(HUNDREDTH_DEGREE / 1000, tracker.getTripDistance(), 0.002);
	}
}
