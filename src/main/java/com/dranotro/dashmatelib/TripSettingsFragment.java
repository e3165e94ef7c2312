/*
 * Trip screen: inflates the trip layout, fetches the activity's service connector on each resume,
 * and offers a settings dialog whose only action row asks to reset all trip counters. The dialog's
 * OK handler does nothing, so it saves no settings.
 */
package com.dranotro.dashmatelib;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TripSettingsFragment extends Fragment implements ValueSource {
	/**
	 * Set in onResume and read by TripResetConfirmListener, so it is null before the first resume.
	 */
	TrackServiceConnector controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.activity_trip, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		controller = ((ActionBarActivity)getActivity()).getController();
	}

	@Override
	public int getDialType() {
		// Equals the main menu index (2) that installs this fragment, just as
		// SpeedoSettingsFragment returns 0 for index 0.
		return 2;
	}

	@Override
	public void showSettings() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Trip Settings");
		View settingsView = getActivity().getLayoutInflater().inflate(LayoutIds.settings_trip, null);

		builder.setView(settingsView);

		settingsView.findViewById(ViewIds.rlSettingsTripResetTrip).setOnClickListener(new TripResetClickListener(this));

		builder.setPositiveButton("OK", new TripSettingsOkListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
