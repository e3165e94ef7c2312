package com.dranotro.dashmatelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Timer;

/**
 * Race page that polls the service connection once a second while visible.
 */
public class RaceFragment extends Fragment implements ValueSource
{
    @Override
    public int getValue()
    {
        return 4;
    }

    private TrackServiceConnector settings;

    private Timer timer;

    @Override
    public void onPause()
    {
        // Cancels the timer started in onResume; a Timer cannot be rescheduled, so a new one is
        // made each resume.
        timer.cancel();

        super.onPause();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = inflater.inflate(LayoutIds.activity_race, container, false);

        return result;
    }

    @Override
    public void reset()
    {
        Context ctx = (ActionBarActivity) getActivity();

        Toast.makeText(ctx, "Race " + this.getTag() + " settings", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ActionBarActivity activity = (ActionBarActivity) getActivity();

        settings = activity.getController();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        this.timer = new Timer();
        // First run is immediate, then every 1000 ms.
        this.timer.schedule(new RaceTimerTask(this), 0, 1000);
    }

    /**
     * Reads the bound flag; a failure while the connector is unset is swallowed.
     */
    void checkFlag()
    {
        try
        {
            boolean result = this.settings.bound;
        }
        catch (Exception ex)
        {

        }
    }
}
