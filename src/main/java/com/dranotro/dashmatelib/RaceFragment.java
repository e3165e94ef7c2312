/*
 * Race gauge page that, while resumed, runs a one-second java.util.Timer whose RaceTimerTask hops
 * to the UI thread and calls checkFlag. onResume fetches the controller and starts a new Timer
 * with no initial delay; onPause cancels it.
 */
package com.dranotro.dashmatelib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Timer;

public class RaceFragment extends Fragment implements ValueSource
{
    @Override
    public int getDialType()
    {
        return 4;
    }

    private TrackServiceConnector controller;

    private Timer timer;

    @Override
    public void onPause()
    {
        // A cancelled Timer cannot be rescheduled, which is why onResume creates a fresh one each
        // time.
        timer.cancel();

        super.onPause();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutIds.activity_race, container, false);
    }

    @Override
    public void showSettings()
    {
        Toast.makeText(getActivity(), "Race " + this.getTag() + " settings", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ActionBarActivity activity = (ActionBarActivity) getActivity();

        controller = activity.getController();

        this.timer = new Timer();
        this.timer.schedule(new RaceTimerTask(this), 0, 1000);
    }

    void checkFlag()
    {
        try
        {
            // Reads the controller's bound flag; any exception, such as from a null controller, is
            // swallowed.
            boolean result = this.controller.bound;
        }
        catch (Exception ex)
        {

        }
    }
}
