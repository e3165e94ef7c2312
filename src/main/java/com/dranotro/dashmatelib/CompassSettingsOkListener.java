/*
 * OK handler for the compass settings dialog; it acts on nothing, since the source is saved when
 * chosen.
 */
package com.dranotro.dashmatelib;

import android.content.DialogInterface;

class CompassSettingsOkListener implements DialogInterface.OnClickListener
{
    final CompassFragment owner;

    CompassSettingsOkListener(CompassFragment owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
