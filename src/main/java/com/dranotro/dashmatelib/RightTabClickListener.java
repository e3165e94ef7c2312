/*
 * Click listener that opens the dial menu for the right frame, flRight, labelled "Right".
 */
package com.dranotro.dashmatelib;

import android.view.View;

class RightTabClickListener implements View.OnClickListener
{
    final ActionBarActivity activity;

    RightTabClickListener(ActionBarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View v)
    {
        this.activity.openDialMenu(ViewIds.flRight, "Right");
    }
}
