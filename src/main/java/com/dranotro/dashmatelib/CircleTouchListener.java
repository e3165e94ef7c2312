/*
 * Passes touches inside a centred circle on to the view's normal handling and consumes the rest;
 * the hit test is the activity's isWithinCircle.
 */
package com.dranotro.dashmatelib;

import android.view.MotionEvent;
import android.view.View;

class CircleTouchListener implements View.OnTouchListener
{
    final ActionBarActivity activity;

    CircleTouchListener(ActionBarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch (View v, MotionEvent event)
    {
        boolean result = true;

        float centerX;
        float centerY;

        float radius;

        centerX = v.getWidth() / 2.0f;
        centerY = v.getHeight() / 2.0f;

        // For a 200 by 100 view: centre (100, 50), radius min(100, 50) * 0.9 = 45.
        radius = Math.min(centerX, centerY) * 0.9f;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (this.activity.isWithinCircle(event.getX(), event.getY(), centerX, centerY, radius))
                {
                    // False leaves a down or up inside the circle unconsumed; outside, and for
                    // every other action, true consumes it.
                    result = false;
                }
                break;

            default:
                result = true;
                break;
        }

        return result;
    }
}
