/*
 * Click listener that opens the dial menu for the left frame, flLeft, labelled "Left".
 */
package com.dranotro.dashmatelib;

import android.view.View;

class LeftTabClickListener implements View.OnClickListener
{
    final ActionBarActivity activity;

    LeftTabClickListener(ActionBarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View v)
    {
        this.activity.openDialMenu(ViewIds.flLeft, "Left");
    }
}
