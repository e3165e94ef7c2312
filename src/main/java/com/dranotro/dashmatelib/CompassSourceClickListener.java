/*
 * Opens the single-choice list of compass data sources when the settings row is clicked.
 */
package com.dranotro.dashmatelib;

import android.app.AlertDialog;
import android.view.View;

class CompassSourceClickListener implements View.OnClickListener
{
    final CompassFragment owner;

    CompassSourceClickListener(CompassFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // Array position is the stored source number: 0 Magnetic Sensor, 1 GPS, 2 Hybrid; the
        // gauge's current source marks the checked row.
        final String[] items = {"Magnetic Sensor", "GPS", "Hybrid" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity());
        builder.setTitle("Set Compass Data Source");
        builder.setSingleChoiceItems(items, this.owner.compass.getDataSource(), new CompassSourceChoiceListener(this));
        builder.show();
    }
}
