/*
 * Click listener that opens the activity's main menu; the clicked view is ignored.
 */
package com.dranotro.dashmatelib;

import android.view.View;

class ResetClickListener implements View.OnClickListener
{
    final ActionBarActivity activity;

    ResetClickListener(ActionBarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View v)
    {
        this.activity.showMainMenu();
    }
}
