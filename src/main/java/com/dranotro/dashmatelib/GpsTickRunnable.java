/*
 * Drives a ButtonGPS's toggle() and then reposts the button's tickTask on the button's handler.
 */
package com.dranotro.dashmatelib;

import android.os.SystemClock;

class GpsTickRunnable implements Runnable
{
    final ButtonGPS button;

    GpsTickRunnable(ButtonGPS button)
    {
        this.button = button;
    }

    public void run()
    {
        button.toggle();

        long uptime = SystemClock.uptimeMillis();
        // Next whole second of uptime, e.g. 12345 ms gives 13000, so toggles stay on second
        // boundaries.
        long next = ((uptime / 1000) * 1000) + 1000;

        button.handler.postAtTime(button.tickTask, next);
    }
}
