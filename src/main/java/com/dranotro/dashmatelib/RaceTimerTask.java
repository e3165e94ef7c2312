/*
 * Runs on the Timer's thread and forwards each tick to the UI thread as a RaceUpdateRunnable.
 */
package com.dranotro.dashmatelib;

import java.util.TimerTask;

class RaceTimerTask extends TimerTask
{
    final RaceFragment owner;

    RaceTimerTask(RaceFragment owner)
    {
        this.owner = owner;
    }

    public void run() {
        this.owner.getActivity().runOnUiThread(new RaceUpdateRunnable(this));
    }
}
