/*
 * Drives a ButtonAlarm's tick() and then reposts the button's tickRunnable on the button's
 * handler.
 */
package com.dranotro.dashmatelib;

import android.os.SystemClock;

class AlarmTickRunnable implements Runnable
{
    final ButtonAlarm button;

    AlarmTickRunnable(ButtonAlarm button)
    {
        this.button = button;
    }

    public void run()
    {
        button.tick();

        long uptime = SystemClock.uptimeMillis();
        // Rounds uptime down to a whole second and adds one, e.g. 12345 ms gives 13000, so ticks
        // land on second boundaries.
        long next = ((uptime / 1000) * 1000) + 1000;
        button.handler.postAtTime(button.tickRunnable, next);
    }
}
