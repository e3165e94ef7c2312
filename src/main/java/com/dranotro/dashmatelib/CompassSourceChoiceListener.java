/*
 * Applies and saves the compass data source picked in the choice list.
 */
package com.dranotro.dashmatelib;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class CompassSourceChoiceListener implements DialogInterface.OnClickListener
{
    final CompassSourceClickListener owner;

    CompassSourceChoiceListener(CompassSourceClickListener owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // which is the picked row's index, 0 to 2, used as the source: applied to the gauge,
        // committed synchronously, then the list closes.
        this.owner.owner.compass.setDataSource(which);

        SharedPreferences.Editor editor = this.owner.owner.prefs.edit();

        editor.putInt(this.owner.owner.tagPrefix + "DataSource", which);
        editor.commit();
        dialog.dismiss();
    }
}
