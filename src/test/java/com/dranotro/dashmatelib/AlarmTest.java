/*
 * Drives the dashboard's ALM button with GPS fixes at chosen speeds and checks when its ringtone
 * plays, using Robolectric shadows for audio and permissions. Each test writes alarm slot 1 into
 * the default preferences, then drive() opens the dashboard once, starts GPS and feeds a fix.
 * sounding() reads the button's private ringtone and activeAlarm by reflection and checks that
 * they agree. press() taps the button with a raw down/up pair, and soundingFor() ages the running
 * alarm so duration limits are checked without waiting.
 */
package com.dranotro.dashmatelib;

import static com.dranotro.dashmatelib.Host.dashboard;
import static com.dranotro.dashmatelib.Host.feed;
import static com.dranotro.dashmatelib.Host.field;
import static com.dranotro.dashmatelib.Host.fix;
import static com.dranotro.dashmatelib.Host.grant;
import static com.dranotro.dashmatelib.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The speed alarm as the dashboard's ALM button runs it, with GPS fixes fed by the host.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
	private ButtonAlarm button;

	@Before
	public void deviceWithAnAlarmSound() {
		((AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Host.app(),
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(600000, 0));
		grant(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	private void alarm(String units, int speed, int duration) {
		// Keys are prefix + units + slot, e.g. Prefs_AlarmSpeedKPH1 for the first km/h alarm.
		prefs.edit().putBoolean("Prefs_AlarmEnable" + units + "1", true)
				.putInt("Prefs_AlarmSpeed" + units + "1", speed)
				.putInt("Prefs_AlarmDuration" + units + "1", duration).commit();
	}

	private void drive(float metresPerSecond) {
		// The dashboard is built only on the first call, so later calls feed fixes to the same
		// running session.
		if (button == null) {
			ActionBarActivity activity = dashboard().get();
			button = (ButtonAlarm) activity.findViewById(ViewIds.btButtonAlarm);
			activity.findViewById(ViewIds.btButtonGPS).performClick();
		}
		feed(fix(0, 0, metresPerSecond, 0));
	}

	private boolean sounding() throws Exception {
		Ringtone ringtone = (Ringtone) field(button, "ringtone");
		boolean playing = ringtone != null && ringtone.isPlaying();
		// A playing ringtone must pair with a non-negative activeAlarm index, so every sounding()
		// call also checks that pairing.
		assertEquals(playing, (int) field(button, "activeAlarm") >= 0);
		return playing;
	}

	private void press() {
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void overTheThresholdTheAlarmSoundsUntilPressedAndAgainAfterSlowingDown() throws Exception {
		// With a 50 km/h threshold, 10 m/s (36 km/h) stays quiet and 20 m/s (72 km/h) triggers.
		alarm("KPH", 50, 30);

		drive(10);
		assertFalse(sounding());
		drive(20);
		assertTrue(sounding());

		press();
		// The ringtone stops at once; the full check that includes activeAlarm follows after a
		// second of idling.
		assertFalse(((Ringtone) field(button, "ringtone")).isPlaying());
		idle(1);
		assertFalse(sounding());
		// Staying above the threshold after a press doesn't re-arm the alarm; only dropping below
		// and rising again does.
		drive(20);
		assertFalse(sounding());

		drive(10);
		drive(20);
		assertTrue(sounding());
	}

	/**
	 * Moves the sounding alarm's start back, as if it had begun that many seconds ago.
	 */
	private void soundingFor(int seconds) throws Exception {
		((AlarmState[]) field(button, "alarms"))[0].startTime -= seconds * 1000L;
		idle(1);
	}

	@Test
	public void theAlarmStopsAfterItsDurationUnlessContinuous() throws Exception {
		alarm("KPH", 50, 5);
		drive(20);
		// With a 5-second duration, 4 seconds in it still sounds and 6 seconds in it has stopped.
		soundingFor(4);
		assertTrue(sounding());
		soundingFor(2);
		assertFalse(sounding());

		// A duration of 61 is treated as continuous: even 120 seconds in, the alarm keeps
		// sounding.
		alarm("KPH", 50, 61);
		idle(1);
		soundingFor(120);
		assertTrue(sounding());
	}

	@Test
	public void withMilesTheMphAlarmsAndThresholdsCount() throws Exception {
		prefs.edit().putString("Prefs_UnitsMiles", "miles").commit();
		// With miles chosen only the MPH slot counts, though the KPH alarm at 10 would have fired
		// at both speeds. 20 m/s is about 44.7 mph, under 50; 23 m/s is about 51.4 mph, over it.
		alarm("KPH", 10, 30);
		alarm("MPH", 50, 30);

		drive(20);
		assertFalse(sounding());
		drive(23);
		assertTrue(sounding());
	}
}
