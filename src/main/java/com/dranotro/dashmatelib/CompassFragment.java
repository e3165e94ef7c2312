package com.dranotro.dashmatelib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Compass gauge page; value 1 scopes its preference keys.
 */
public class CompassFragment extends Fragment implements ValueSource
{
    @Override
    public int getValue()
    {
        return 1;
    }

    String tagPrefix;

    private TrackServiceConnector settings;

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

        Context ctx = getActivity();

        this.prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        // Prefix like "Main_1_" keeps each frame's compass source separate.
        tagPrefix = getTag() + "_" + getValue() + "_";

        // Restores the saved data source; 0 is used when nothing was stored yet.
        compass.setDataSource(this.prefs.getInt(tagPrefix + "DataSource", 0));

        return result;
    }

    /**
     * Here reset opens the compass settings dialog rather than clearing state.
     */
    @Override
    public void reset()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("Compass Settings");

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialog = inflater.inflate(LayoutIds.settings_compass, null);

        builder.setView(dialog);

        final View rlSource = dialog.findViewById(ViewIds.rlSettingsCompassSource);

        // Tapping the source row opens the source chooser.
        rlSource.setOnClickListener(new CompassSourceClickListener(this));

        builder.setPositiveButton("OK", new CompassSettingsOkListener(this));

        builder.create().show();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ActionBarActivity activity = (ActionBarActivity) getActivity();

        settings = activity.getController();
    }
}
