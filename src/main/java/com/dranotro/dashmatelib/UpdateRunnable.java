/*
 * UI-thread step of an update tick: calls the activity's updateLocationState through the task that
 * posted it.
 */
package com.dranotro.dashmatelib;

class UpdateRunnable implements Runnable
{
    final UpdateTimerTask task;

    UpdateRunnable(UpdateTimerTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.activity.updateLocationState();
    }
}
