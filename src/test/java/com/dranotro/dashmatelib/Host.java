package com.dranotro.dashmatelib;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The host's part in the tests: a running TrackTimeService handed to bindService, GPS fixes fed
 * through the location manager, and time passed on the main looper.
 */
final class Host {

	private Host() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static TrackTimeService startService() {
		TrackTimeService service = Robolectric.buildService(TrackTimeService.class).create().startCommand(0, 1).get();
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), TrackTimeService.class), service.onBind(null));
		return service;
	}

	/**
	 * The dashboard as the launcher opens it, with extras such as "ua" or "pv" set to true.
	 */
	static ActivityController<ActionBarActivity> dashboard(String... extras) {
		startService();
		Intent intent = new Intent(app(), ActionBarActivity.class);
		for (String extra : extras) {
			intent.putExtra(extra, true);
		}
		ActivityController<ActionBarActivity> controller = Robolectric.buildActivity(ActionBarActivity.class, intent).setup();
		idle(0);
		return controller;
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static void grant(String... permissions) {
		shadowOf(app()).grantPermissions(permissions);
	}

	static Location fix(double latitude, double longitude, float metresPerSecond, float bearing) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAltitude(12.5);
		fix.setSpeed(metresPerSecond);
		fix.setBearing(bearing);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return fix;
	}

	/**
	 * Delivers a fix and lets one second of the tracking cycle pass.
	 */
	static void feed(Location fix) {
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(fix);
		idle(1);
	}

	static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
