/*
 * Drives the two settings screens under Robolectric and checks what they show against the default
 * shared preferences, which the tests write directly and the screens read and write too. The main
 * screen builds one summary row per alarm from its stored enable, speed and duration values, and
 * its unit choice decides the key suffix, KPH or MPH. A click on an alarm row starts the alarm
 * screen with "index" and "units" extras. That screen enables its seek bars only once the alarm's
 * checkbox is ticked, and each bar stores its value as soon as it moves.
 */
package com.dranotro.dashmatelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/**
	 * Same file the activities use, so values put here appear in the screens, and values stored by
	 * a screen can be read back here.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());

	private static PreferencesActivity preferences() {
		return Robolectric.buildActivity(PreferencesActivity.class).setup().get();
	}

	/**
	 * The two extras choose the keys the screen edits: index 1 with "KPH" gives
	 * Prefs_AlarmEnableKPH1, Prefs_AlarmSpeedKPH1 and Prefs_AlarmDurationKPH1.
	 */
	private static AlarmPreferencesActivity alarmSettings(int index, String units) {
		Intent intent = new Intent(Host.app(), AlarmPreferencesActivity.class)
				.putExtra("index", index).putExtra("units", units);
		return Robolectric.buildActivity(AlarmPreferencesActivity.class, intent).setup().get();
	}

	/**
	 * Inflates the row the preference would show in a list, with a throwaway parent. The seek bar
	 * and its labels only exist after this, so each test binds a row before it touches its
	 * widgets.
	 */
	private static View bind(Preference preference) {
		return preference.getView(null, new LinearLayout(Host.app()));
	}

	@Test
	public void unitsFullScreenAndAlarmListWithASummaryPerAlarm() {
		// Alarm 1 has no stored keys and reads "Disabled". Alarm 2's duration of 61 is summarised
		// as "continuous", while alarm 3's 5 becomes "5 seconds".
		prefs.edit().putBoolean("Prefs_AlarmEnableKPH2", true).putInt("Prefs_AlarmSpeedKPH2", 100)
				.putInt("Prefs_AlarmDurationKPH2", 61).putBoolean("Prefs_AlarmEnableKPH3", true)
				.putInt("Prefs_AlarmSpeedKPH3", 80).putInt("Prefs_AlarmDurationKPH3", 5).commit();
		PreferencesActivity activity = preferences();

		// No unit is stored yet, so the value is "kilometres" and every alarm key carries KPH.
		ListPreference units = (ListPreference) activity.findPreference("Prefs_UnitsMiles");
		assertEquals("kilometres", units.getValue());
		assertEquals("miles", units.getEntryValues()[1].toString());
		assertTrue(activity.findPreference("Prefs_FullScreen") instanceof CheckBoxPreference);
		assertEquals("Disabled", activity.findPreference("Prefs_AlarmScreenKPH1").getSummary());
		assertEquals("Over 100 KPH\nSound None\nDuration continuous",
				activity.findPreference("Prefs_AlarmScreenKPH2").getSummary());
		assertEquals("Over 80 KPH\nSound None\nDuration 5 seconds",
				activity.findPreference("Prefs_AlarmScreenKPH3").getSummary());

		Preference alarm5 = activity.findPreference("Prefs_AlarmScreenKPH5");
		// The row's listener is called directly, since no list view is on screen to click.
		alarm5.getOnPreferenceClickListener().onPreferenceClick(alarm5);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlarmPreferencesActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(5, started.getIntExtra("index", 0));
		assertEquals("KPH", started.getStringExtra("units"));

		// Storing "miles" makes the screen finish and start itself again. A fresh screen then
		// names its rows with MPH, so the KPH key is no longer found.
		units.setValue("miles");
		assertTrue(activity.isFinishing());
		assertEquals(PreferencesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		PreferencesActivity inMiles = preferences();
		assertNull(inMiles.findPreference("Prefs_AlarmScreenKPH1"));
		assertEquals("Disabled", inMiles.findPreference("Prefs_AlarmScreenMPH1").getSummary());
	}

	@Test
	public void fullScreenPreferenceHidesTheStatusBarOfTheDashboard() {
		ActivityController<ActionBarActivity> dashboard = Host.dashboard("ua");
		prefs.edit().putBoolean("Prefs_FullScreen", true).commit();
		// The stored flag takes effect only on resume: the dashboard finishes and starts itself
		// again with the same extras and only these two flags.
		dashboard.pause().resume();
		assertTrue(dashboard.get().isFinishing());
		Intent restart = shadowOf(dashboard.get()).getNextStartedActivity();
		assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_FORWARD_RESULT, restart.getFlags());
		assertTrue(restart.getBooleanExtra("ua", false));

		// Relaunching from that intent gives a window with FLAG_FULLSCREEN set.
		ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class, restart).setup().get();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void alarmSettingsEnableTheAlarmAndStoreSpeedAndDuration() {
		AlarmPreferencesActivity activity = alarmSettings(1, "KPH");
		CheckBoxPreference enable = (CheckBoxPreference) activity.findPreference("Prefs_AlarmEnableKPH1");
		AlarmValuePreference speed = (AlarmValuePreference) activity.findPreference("Prefs_AlarmSpeedKPH1");
		AlarmValuePreference duration = (AlarmValuePreference) activity.findPreference("Prefs_AlarmDurationKPH1");
		// Opening the screen already stored a duration of 1 for this alarm, while its rows stay
		// disabled until the checkbox is ticked.
		assertFalse(speed.isEnabled());
		assertEquals(1, prefs.getInt("Prefs_AlarmDurationKPH1", 0));

		View enableRow = bind(enable);
		assertTrue(enableRow.findViewById(android.R.id.checkbox) instanceof CheckBox);
		enable.setChecked(true);
		assertTrue(speed.isEnabled());
		assertTrue(duration.isEnabled());

		View speedRow = bind(speed);
		SeekBar speedBar = (SeekBar) speedRow.findViewById(ViewIds.seekBarPrefSeekBar);
		assertEquals(240, speedBar.getMax());
		// Speed is stored as the bar position unchanged: 110 stores 110, shown as "110" with "
		// KPH".
		speedBar.setProgress(110);
		assertEquals(110, prefs.getInt("Prefs_AlarmSpeedKPH1", 0));
		assertEquals("110", ((TextView) speedRow.findViewById(ViewIds.seekBarPrefValue)).getText().toString());
		assertEquals(" KPH", ((TextView) speedRow.findViewById(ViewIds.seekBarPrefUnitsRight)).getText().toString());

		View durationRow = bind(duration);
		SeekBar durationBar = (SeekBar) durationRow.findViewById(ViewIds.seekBarPrefSeekBar);
		// The last duration position stores 61, shown as "Continuous". Position 9 stores 10, shown
		// with "sec".
		durationBar.setProgress(durationBar.getMax());
		assertEquals(61, prefs.getInt("Prefs_AlarmDurationKPH1", 0));
		assertEquals("Continuous", ((TextView) durationRow.findViewById(ViewIds.seekBarPrefValue)).getText().toString());
		durationBar.setProgress(9);
		assertEquals(10, prefs.getInt("Prefs_AlarmDurationKPH1", 0));
		assertEquals("sec", ((TextView) durationRow.findViewById(ViewIds.seekBarPrefUnitsRight)).getText().toString());

		// A new main screen reads what the alarm screen stored: speed 110 and duration 10.
		assertEquals("Over 110 KPH\nSound None\nDuration 10 seconds",
				preferences().findPreference("Prefs_AlarmScreenKPH1").getSummary());
		SeekBar mphBar = (SeekBar) bind(alarmSettings(2, "MPH").findPreference("Prefs_AlarmSpeedMPH2"))
				.findViewById(ViewIds.seekBarPrefSeekBar);
		// The bar for an MPH alarm has a maximum of 140, against 240 for KPH.
		assertEquals(140, mphBar.getMax());
	}
}
