/*
 * Clock gauge page: inflates the clock layout, finds its GaugeClock, loads the default shared
 * preferences and builds the fragment's preference key prefix; each resume fetches the activity's
 * controller again.
 */
package com.dranotro.dashmatelib;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Clock gauge page; its dial type 3 is part of every preference key prefix it builds.
 */
public class ClockFragment extends Fragment implements ValueSource
{
    @Override
    public int getDialType()
    {
        return 3;
    }

    /**
     * Set in onCreateView as tag + "_3_", e.g. tag "Main" gives "Main_3_".
     */
    String tagPrefix;

    private TrackServiceConnector controller;

    private GaugeClock gauge;

    private SharedPreferences prefs;

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = inflater.inflate(LayoutIds.activity_clock, container, false);

        this.gauge = (GaugeClock) result.findViewById(ViewIds.gClock);

        this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        tagPrefix = getTag() + "_" + getDialType() + "_";

        return result;
    }

    /**
     * The clock has no settings, so this does nothing.
     */
    @Override
    public void showSettings()
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The cast requires the host activity to be an ActionBarActivity; the controller is
        // fetched on every resume rather than cached once.
        ActionBarActivity activity = (ActionBarActivity) getActivity();

        controller = activity.getController();
    }
}
