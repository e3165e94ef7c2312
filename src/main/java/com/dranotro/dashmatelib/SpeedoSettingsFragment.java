/*
 * Speedometer screen: onCreateView builds the GaugeSpeedo and restores its mode and three readout
 * flags from the default shared preferences, and onResume fetches the activity's service
 * connector. showSettings builds a dialog whose rows hand work to small listener classes. Those
 * classes read this fragment's package-private fields directly, so onCreateView and onResume must
 * have run before the dialog is used.
 */
package com.dranotro.dashmatelib;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

public class SpeedoSettingsFragment extends Fragment implements ValueSource {
	GaugeSpeedo speedo;
	/**
	 * Replaced on every resume; the reset confirm handlers read its bound flag and service.
	 */
	TrackServiceConnector controller;
	SharedPreferences prefs;
	String prefKeyPrefix;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutIds.activity_speedo, container, false);

		// The view with this id must be a GaugeSpeedo, or the cast throws ClassCastException.
		speedo = (GaugeSpeedo)rootView.findViewById(ViewIds.gSpeedo);

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Prefix is the fragment tag, then the dial type, then an underscore, e.g. tag "L" gives
		// "L_0_". Changing it orphans every stored setting.
		prefKeyPrefix = getTag() + "_" + getDialType() + "_";

		// First-run defaults are mode 0 (Analog) with all three readouts shown; with tag "L" the
		// keys read are "L_0_Mode", "L_0_ShowOdo" and so on.
		speedo.setMode(prefs.getInt(prefKeyPrefix + "Mode", 0));
		speedo.setShowOdo(prefs.getBoolean(prefKeyPrefix + "ShowOdo", true));
		speedo.setShowTripMaxSpeed(prefs.getBoolean(prefKeyPrefix + "ShowTripMaxSpeed", true));
		speedo.setShowTripAvSpeed(prefs.getBoolean(prefKeyPrefix + "ShowTripAvSpeed", true));

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cast requires the host activity to be an ActionBarActivity.
		controller = ((ActionBarActivity)getActivity()).getController();
	}

	@Override
	public int getDialType() {
		// This value goes into prefKeyPrefix, which keeps these keys apart from those of a
		// fragment with another dial type and the same tag.
		return 0;
	}

	@Override
	public void showSettings() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Speedometer Settings");
		// A null parent is passed because the dialog supplies the container.
		View settingsView = getActivity().getLayoutInflater().inflate(LayoutIds.settings_speedo, null);

		builder.setView(settingsView);

		settingsView.findViewById(ViewIds.rlSettingsDisplayType).setOnClickListener(new DisplayTypeClickListener(this));

		// Checkboxes start from the gauge's current flags, not from preferences; the two agree
		// after onCreateView and after each save.
		CheckBox myCbShowSpeedoTripMaxSpeed = (CheckBox)settingsView.findViewById(ViewIds.cbSettingsSpeedoShowTripMaxSpeed);
		myCbShowSpeedoTripMaxSpeed.setChecked(speedo.getShowTripMaxSpeed());
		settingsView.findViewById(ViewIds.rlSettingsSpeedoShowTripMaxSpeed).setOnClickListener(new ShowTripMaxSpeedClickListener(this, myCbShowSpeedoTripMaxSpeed));

		CheckBox myCbShowSpeedoTripAvSpeed = (CheckBox)settingsView.findViewById(ViewIds.cbSettingsSpeedoShowTripAvSpeed);
		myCbShowSpeedoTripAvSpeed.setChecked(speedo.getShowTripAvSpeed());
		settingsView.findViewById(ViewIds.rlSettingsSpeedoShowTripAvSpeed).setOnClickListener(new ShowTripAvSpeedClickListener(this, myCbShowSpeedoTripAvSpeed));

		CheckBox myCbShowSpeedoOdo = (CheckBox)settingsView.findViewById(ViewIds.cbSettingsSpeedoShowOdo);
		myCbShowSpeedoOdo.setChecked(speedo.getShowOdo());
		settingsView.findViewById(ViewIds.rlSettingsSpeedoShowOdo).setOnClickListener(new ShowOdoClickListener(this, myCbShowSpeedoOdo));

		// The reset rows act as soon as their own dialog is confirmed, whether or not OK is
		// pressed here.
		settingsView.findViewById(ViewIds.rlSettingsSpeedoResetOdo).setOnClickListener(new ResetOdoClickListener(this));

		settingsView.findViewById(ViewIds.rlSettingsSpeedoResetTrip).setOnClickListener(new ResetTripClickListener(this));

		// Only OK applies and stores the checkbox states; closing the dialog any other way drops
		// the toggles.
		builder.setPositiveButton("OK", new SpeedoSettingsSaveListener(this, myCbShowSpeedoOdo, myCbShowSpeedoTripMaxSpeed, myCbShowSpeedoTripAvSpeed));

		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
