/*
 * Builds, in code, the settings screen for one speed alarm chosen by the "index" and "units"
 * extras, storing each value under a key formed from a prefix, the units and the index. The sound,
 * speed and duration entries are enabled only while that alarm's enable checkbox is ticked, and a
 * shared-preference listener keeps them in step.
 */
package com.dranotro.dashmatelib;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.util.Log;

public class AlarmPreferencesActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private RingtonePreference soundPreference;
	private AlarmValuePreference speedPreference, durationPreference;

	private SharedPreferences prefs;

	private int alarmIndex;
	private String units;

	/**
	 * Reads the enable key, for example "Prefs_AlarmEnableMPH3" for units "MPH" and index 3, which
	 * is the same key form ButtonAlarm reads for its alarms.
	 */
	private void updateAlarmPreferenceStates() {

		boolean enabled = prefs.getBoolean(
				"Prefs_AlarmEnable" + units + alarmIndex, false);
		soundPreference.setEnabled(enabled);
		speedPreference.setEnabled(enabled);
		durationPreference.setEnabled(enabled);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceScreen root = this.getPreferenceManager()
				.createPreferenceScreen(this);
		root.setTitle("Alarm Settings");
		setPreferenceScreen(root);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Missing extras or a null units string throw inside this block, and the catch logs the
		// error and finishes the activity.
		try {

			Bundle extras = getIntent().getExtras();
			alarmIndex = extras.getInt("index");
			units = extras.getString("units");

			PreferenceScreen alarmScreen = getPreferenceScreen();

			CheckBoxPreference enabled = new CheckBoxPreference(this);
			enabled.setTitle("Enable Alarm");
			enabled.setKey("Prefs_AlarmEnable" + units + alarmIndex);
			enabled.setLayoutResource(LayoutIds.custom_checkbox_preference);

			alarmScreen.addPreference(enabled);

			soundPreference = new RingtonePreference(this);
			soundPreference.setTitle("Alarm Sound");
			soundPreference.setSummary("Set the alarm ringtone");
			soundPreference.setKey("Prefs_AlarmRingtone" + units + alarmIndex);
			soundPreference.setDefaultValue("");
			soundPreference.setRingtoneType(RingtoneManager.TYPE_ALARM);
			alarmScreen.addPreference(soundPreference);

			// Passes 0 and then 140 when the units contain "MPH", or 240 otherwise.
			speedPreference = new AlarmValuePreference(this, 0, units
					.contains("MPH") ? 140 : 240);
			speedPreference.setTitle("Alarm Speed");
			speedPreference.setSummary("Set the alarm speed threshold");
			speedPreference.setKey("Prefs_AlarmSpeed" + units + alarmIndex);
			speedPreference.setDefaultValue(0);
			speedPreference.setInterval(1);
			speedPreference.setPrefix("");
			speedPreference.setSuffix(" " + units);
			alarmScreen.addPreference(speedPreference);

			// ButtonAlarm treats a stored duration of 61 as having no time limit, which matches
			// the "Continuous" text set below.
			durationPreference = new AlarmValuePreference(this, 1, 61);
			durationPreference.setTitle("Alarm Duration");
			durationPreference.setSummary("Set the alarm duration");
			durationPreference.setKey("Prefs_AlarmDuration" + units
					+ alarmIndex);
			durationPreference.setDefaultValue(1);
			durationPreference.setInterval(1);
			durationPreference.setPrefix("");
			durationPreference.setSuffix("sec");
			durationPreference.setMaxText("Continuous");
			alarmScreen.addPreference(durationPreference);

			updateAlarmPreferenceStates();

		} catch (Exception ex) {
			Log.d("Exception ", ex.getMessage());
			finish();
		}

	}

	@Override
	protected void onPause() {
		// The listener is removed while paused and registered again in onResume.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// matches compares the whole key, so changes to other alarms or other settings leave the
		// enabled states alone.
		if (key.matches("Prefs_AlarmEnable" + units + alarmIndex))
			updateAlarmPreferenceStates();

	}
}
