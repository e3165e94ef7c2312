/*
 * Plain data holder for one alarm's settings and runtime flags, bound to the ButtonAlarm passed
 * in; it has no logic of its own.
 */
package com.dranotro.dashmatelib;

class AlarmState
{
    final ButtonAlarm owner;

    public int count;
    public int state;
    public int duration;

    public long startTime;

    public boolean enabled;
    public boolean silent;
    public boolean triggered;
    public boolean above;

    public int threshold;

    public String ringtoneUri;

    public String label;

    AlarmState(ButtonAlarm owner)
    {
        this.owner = owner;
    }
}
