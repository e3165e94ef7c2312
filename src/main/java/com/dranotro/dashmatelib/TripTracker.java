package com.dranotro.dashmatelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Computes speed, trip and odometer from the GPS fixes, once a second through update(), and
 * writes the GPX journey log. Distances are kept in metres and speeds in metres per second; the
 * getters answer in kilometres and km/h, or miles and mph when the units preference says miles.
 */
public class TripTracker {

	private static final String KEY_ODOMETER = "Trip_OdometerMetres";
	private static final String KEY_DISTANCE = "Trip_DistanceMetres";
	private static final String KEY_SECONDS = "Trip_Seconds";
	private static final String KEY_MAX_SPEED = "Trip_MaxSpeed";

	private static final double METRES_PER_MILE = 1609.344;

	private final Context context;
	private final SharedPreferences prefs;

	final LocationTracker gps;

	private double odometerMetres;
	private double tripMetres;
	private int tripSeconds;
	private float maxSpeed;

	/**
	 * The fix that the last cycle used; a cycle only counts a fix that differs from it.
	 */
	private Location lastFix;

	private Writer log;

	public TripTracker(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		gps = new LocationTracker(context);

		odometerMetres = Double.longBitsToDouble(prefs.getLong(KEY_ODOMETER, 0));
		tripMetres = Double.longBitsToDouble(prefs.getLong(KEY_DISTANCE, 0));
		tripSeconds = prefs.getInt(KEY_SECONDS, 0);
		maxSpeed = prefs.getFloat(KEY_MAX_SPEED, 0);
	}

	/**
	 * One second of the tracking cycle. While GPS runs, the trip time grows by a second, and a new
	 * fix adds its distance from the previous one, raises the maximum speed and goes to the log.
	 */
	void update() {
		if (!gps.isGpsEnabled()) {
			lastFix = null;
			return;
		}

		tripSeconds++;

		Location fix = gps.getLocation();
		if (fix != null && fix != lastFix) {
			if (lastFix != null) {
				float metres = lastFix.distanceTo(fix);
				tripMetres += metres;
				odometerMetres += metres;
			}
			maxSpeed = Math.max(maxSpeed, fix.getSpeed());
			if (log != null) {
				writePoint(fix);
			}
			lastFix = fix;
		}
	}

	public boolean isUseMiles() {
		return prefs.getString("Prefs_UnitsMiles", "kilometres").contains("miles");
	}

	private float toDistanceUnits(double metres) {
		return (float) (metres / (isUseMiles() ? METRES_PER_MILE : 1000));
	}

	private float toSpeedUnits(double metresPerSecond) {
		return (float) (metresPerSecond * 3600 / (isUseMiles() ? METRES_PER_MILE : 1000));
	}

	public float getSpeed() {
		Location fix = gps.getLocation();
		return fix == null ? 0 : toSpeedUnits(fix.getSpeed());
	}

	public float getBearing() {
		Location fix = gps.getLocation();
		return fix == null ? 0 : fix.getBearing();
	}

	public float getAverageSpeed() {
		return tripSeconds == 0 ? 0 : toSpeedUnits(tripMetres / tripSeconds);
	}

	public float getMaxSpeed() {
		return toSpeedUnits(maxSpeed);
	}

	public float getOdometer() {
		return toDistanceUnits(odometerMetres);
	}

	public float getTripDistance() {
		return toDistanceUnits(tripMetres);
	}

	public int getTripTimeSeconds() {
		return tripSeconds;
	}

	public void resetOdometer() {
		odometerMetres = 0;
		save();
	}

	public void resetTrips() {
		tripMetres = 0;
		tripSeconds = 0;
		maxSpeed = 0;
		save();
	}

	public boolean isLogging() {
		return log != null;
	}

	/**
	 * Starting opens a new GPX file on external storage; stopping closes it as a whole document.
	 */
	public void setLogging(boolean logging) {
		if (logging && log == null) {
			File dir = new File(Environment.getExternalStorageDirectory(), "Journeys");
			dir.mkdirs();
			SimpleDateFormat name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
			try {
				log = new FileWriter(new File(dir, "journey_" + name.format(new Date()) + ".gpx"));
				log.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
						+ "<gpx version=\"1.1\" creator=\"" + context.getPackageName()
						+ "\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n<trk>\n<trkseg>\n");
				log.flush();
			} catch (IOException e) {
				log = null;
			}
		} else if (!logging && log != null) {
			try {
				log.write("</trkseg>\n</trk>\n</gpx>\n");
				log.close();
			} catch (IOException e) {
			}
			log = null;
		}
	}

	private void writePoint(Location fix) {
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		time.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			log.write(String.format(Locale.US,
					"<trkpt lat=\"%.7f\" lon=\"%.7f\"><ele>%.1f</ele><time>%s</time></trkpt>\n",
					fix.getLatitude(), fix.getLongitude(), fix.getAltitude(),
					time.format(new Date(fix.getTime()))));
			log.flush();
		} catch (IOException e) {
		}
	}

	private void save() {
		prefs.edit()
				.putLong(KEY_ODOMETER, Double.doubleToLongBits(odometerMetres))
				.putLong(KEY_DISTANCE, Double.doubleToLongBits(tripMetres))
				.putInt(KEY_SECONDS, tripSeconds)
				.putFloat(KEY_MAX_SPEED, maxSpeed)
				.commit();
	}

	/**
	 * Keeps the counters for the next start while tracking goes on.
	 */
	public void pause() {
		save();
	}

	/**
	 * Closes the log, stops GPS and keeps the counters for the next start.
	 */
	public void stop() {
		setLogging(false);
		gps.stopLocationUpdates();
		save();
	}
}
