/*
 * Opens AlarmPreferencesActivity for one alarm entry, passing its index and units as extras.
 */
package com.dranotro.dashmatelib;

import android.content.Intent;
import android.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener {

	final PreferencesActivity activity;
	private final int index;
	private final String units;

	PreferenceClickListener(PreferencesActivity parent, int index, String units){
		this.activity = parent;
		this.index = index;
		this.units = units;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent i = new Intent();
		i.setClass(activity, AlarmPreferencesActivity.class);
		// The index field is zero-based while the extra is one-based, so index 0 is sent as 1.
		i.putExtra("index", index + 1);
		i.putExtra("units", units);
		activity.startActivity(i);
		// Returning false reports the click as not handled, which leaves any default preference
		// handling in place.
		return false;
	}
}
