/*
 * Click listener that opens the dial menu for the main frame, flMain, labelled "Main".
 */
package com.dranotro.dashmatelib;

import android.view.View;

class MainTabClickListener implements View.OnClickListener
{
    final ActionBarActivity activity;

    MainTabClickListener(ActionBarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View v)
    {
        this.activity.openDialMenu(ViewIds.flMain, "Main");
    }
}
