package com.dranotro.dashmatelib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

/**
 * Displays a custom preferences screen to allow the driver to configure the application
 *
 */
public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	private SharedPreferences prefs;
	
	/**
	 * Links objects with the user interface and remembers settings.
	 * 
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Create the screens within the routine settings screen (the hierarchy of settings is
        // defined in the associated XML file.
        addPreferencesFromResource(R.xml.preferences);
        
        // Recall the user's choices.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Prepare to note changes to preferences.
        prefs.registerOnSharedPreferenceChangeListener(this);
        
        // The alarm screens are built in code rather than in the XML, because their keys depend on
        // the chosen units.
        PreferenceScreen alarmsScreen = getPreferenceManager().createPreferenceScreen(this);
        alarmsScreen.setTitle("Alarm Settings");
        getPreferenceScreen().addPreference(alarmsScreen);
        
        String units;
        // Any stored value containing "miles" selects MPH; anything else, including a missing
        // value, selects KPH. onResume must use the same test so that it finds the same keys.
        if (prefs.getString("Prefs_UnitsMiles", "kilometres").contains("miles")) {
        	units = "MPH";
        }
        else {
        	units = "KPH";
        }
        
        // Each unit system has its own five alarms. For example, the key for the third MPH alarm
        // is "Prefs_AlarmScreenMPH3".
        for (int pos = 0; pos < 5; pos++) {
	        try {
		        PreferenceScreen ps = getPreferenceManager().createPreferenceScreen(this);
		        ps.setTitle("Alarm " + (pos + 1) + " Settings");
		        
		        ps.setKey("Prefs_AlarmScreen" + units + (pos + 1));
		        
		        alarmsScreen.addPreference(ps);
		        
		        ps.setOnPreferenceClickListener(new PreferenceClickListener(this,pos, units));
	        }
	        catch (Exception e) {
	        }
        }
    }
	
	/**
	 * Called when the activity is no longer visible to the user.
	 * @see android.app.Activity#onPause()
	 */
	@Override
    protected void onPause() {    	
		// The listener is also registered in onCreate, so it is registered twice on the first
		// resume. Registering the same listener again has no effect.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		
		super.onPause();
	}
	
	/**
	 * Called when the activity is now visible to the user or when it is returned to after pausing.
	 * @see android.app.Activity#onResume()
	 */
	@Override
    protected void onResume() {
        super.onResume();
        
        prefs.registerOnSharedPreferenceChangeListener(this);
        
        // Use user's preferred units as part of the key for the alarm settings.
        String units;
        if (prefs.getString("Prefs_UnitsMiles", "kilometres").contains("miles")) {
        	units = "MPH";
        }
        else {
        	units = "KPH";
        }
        
        // Update the alarm settings, in case they have been changed this time.
        for (int pos = 0; pos < 5; pos++) {
	        try {
		        // If there is no screen with this key, p is null and the exception is swallowed,
		        // so the summary for that alarm is simply left unchanged.
		        Preference p = findPreference("Prefs_AlarmScreen" + units + (pos + 1));
		        if (!prefs.getBoolean("Prefs_AlarmEnable" + units + (pos + 1), false)) {
		        	p.setSummary("Disabled");
		        }
		        else {	        
			        // Get the entered speed into the alarm.
			        String s = "Over ";
			        s = s + prefs.getInt("Prefs_AlarmSpeed" + units + (pos + 1),0);
			        
			        s = s + " " + units;
			        
			        // Add a new line.
			        s = s + "\n";
			        
			        // Find out which sound is used.
			        String ringtoneUriString = prefs.getString("Prefs_AlarmRingtone" + units + (pos + 1), "");
			        // An empty string means that no ringtone is selected. If getRingtone returns
			        // null, the exception is caught and this alarm's summary is not updated.
			        String ringtoneName = TextUtils.isEmpty(ringtoneUriString) ? "None" : RingtoneManager.getRingtone(this, Uri.parse(ringtoneUriString)).getTitle(this);
			        
			        // Add the name of the selected ringer sound.
			        s = s + "Sound " + ringtoneName;
			        
			        // Add a new line.
			        s = s + "\n";
			        
			        // Get the required duration of the alarm.
			        s = s + "Duration ";
			        int dur = prefs.getInt("Prefs_AlarmDuration" + units + (pos + 1),0);
			        // A duration of 61 stands for a continuous alarm.
			        if (dur == 61) {
			        	s = s + "continuous";
			        }
			        else {
			        	s = s + dur + " seconds";
			        }
			        
			        // Display the accumulated summary of alarm settings in the screen.
		        	p.setSummary(s);
		        }
	        }
	        catch (Exception e) {
	        }
        }
    }
	
	/**
	 * Called when any of the preferences controlled through the displayed screen are changed.
	 * If the dimensional units are changed, this method forces a re display of the controlled
	 * screen fields.
	 * 
	 * @param sharedPreferences The preferences object that has changed.
	 * @param key The name of the preference that has changed.
	 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
	 */
	@Override
	public void onSharedPreferenceChanged (SharedPreferences sharedPreferences, String key) {
        // key.matches treats this as a regular expression; here that amounts to an exact match.
        String whatChanged = "Prefs_UnitsMiles";
        
        // Is it the chosen dimensional units that have changed - which will change
        // the displayed speedo and trip amounts?
        if (key.matches(whatChanged)) {
         	
        	// Get the current settings screen intent (everything associated with the current screen).
         	Intent intent = getIntent();
         	
         	// Avoid animation that throws up a different background temporarily.
         	overridePendingTransition(0, 0);
         	
         	// Suppress the transition animation when the screen is restarted.
         	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
         	
         	// Kill the current screen (views and all).
         	finish();         	
         	
        	// Avoid animation that throws up a different background temporarily.
         	overridePendingTransition(0, 0);
        	
         	// Redisplay the preferences screen.
         	startActivity(intent);
        }
	}
	

}
