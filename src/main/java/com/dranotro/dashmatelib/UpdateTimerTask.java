/*
 * Timer task that hands each firing to the activity's UI thread as an UpdateRunnable, which
 * refreshes the location state.
 */
package com.dranotro.dashmatelib;

import java.util.TimerTask;

class UpdateTimerTask extends TimerTask
{
    final ActionBarActivity activity;

    UpdateTimerTask(ActionBarActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
        this.activity.runOnUiThread(new UpdateRunnable(this));
    }
}
