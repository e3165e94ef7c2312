/*
 * UI-thread step of a race tick: calls the owning fragment's checkFlag through the task that
 * posted it.
 */
package com.dranotro.dashmatelib;

class RaceUpdateRunnable implements Runnable
{
    final RaceTimerTask task;

    RaceUpdateRunnable(RaceTimerTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.owner.checkFlag();
    }
}
