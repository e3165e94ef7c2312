/*
 * Compass gauge page whose one setting, the data source, lives in the default shared preferences
 * under the fragment's prefix. onCreateView restores the stored source into the GaugeCompass.
 * showSettings opens a dialog whose source row leads to CompassSourceClickListener and then
 * CompassSourceChoiceListener, which reach back through this fragment's prefs, compass and
 * tagPrefix to change and save the source.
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

/**
 * Compass gauge page; dial type 1 scopes its preference keys.
 */
public class CompassFragment extends Fragment implements ValueSource
{
    @Override
    public int getDialType()
    {
        return 1;
    }

    /**
     * Package-visible so the settings listeners can build the same key; it is set only in
     * onCreateView, which has to run before showSettings.
     */
    String tagPrefix;

    private TrackServiceConnector controller;

    SharedPreferences prefs;

    GaugeCompass compass;

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = inflater.inflate(LayoutIds.activity_compass, container, false);

        this.compass = (GaugeCompass) result.findViewById(ViewIds.gCompass);

        this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        tagPrefix = getTag() + "_" + getDialType() + "_";

        // Reads key prefix + "DataSource", e.g. "Main_1_DataSource"; with nothing stored the
        // source defaults to 0.
        compass.setDataSource(this.prefs.getInt(tagPrefix + "DataSource", 0));

        return result;
    }

    /**
     * Opens the compass settings dialog.
     */
    @Override
    public void showSettings()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("Compass Settings");

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialog = inflater.inflate(LayoutIds.settings_compass, null);

        builder.setView(dialog);

        final View rlSource = dialog.findViewById(ViewIds.rlSettingsCompassSource);

        rlSource.setOnClickListener(new CompassSourceClickListener(this));

        builder.setPositiveButton("OK", new CompassSettingsOkListener(this));

        builder.create().show();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ActionBarActivity activity = (ActionBarActivity) getActivity();

        controller = activity.getController();
    }
}
