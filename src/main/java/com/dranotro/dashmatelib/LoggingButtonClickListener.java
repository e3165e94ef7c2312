/*
 * Toggles track logging on the tracker service from the logging button. A click only acts when the
 * controller is bound and GPS updates are on; with GPS off it does nothing. Logging is switched
 * off with the button set to state 0. Otherwise write external storage permission is checked, and
 * either it is requested or logging is switched on with the button set to state 2.
 */
package com.dranotro.dashmatelib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class LoggingButtonClickListener implements View.OnClickListener
{
    final ActionBarActivity activity;

    LoggingButtonClickListener(ActionBarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View v)
    {
        boolean needPermission = false;

        // Any exception from the controller, service or tracker chain is swallowed here and the
        // click ends silently.
        try
        {
            if (this.activity.controller.bound)
            {
                // Turning logging both on and off is gated on GPS being enabled; when it is not,
                // the click changes nothing.
                if (this.activity.controller.service.tracker.gps.isGpsEnabled())
                {
                    if (this.activity.controller.service.tracker.isLogging())
                    {
                        this.activity.controller.service.tracker.setLogging(false);
                        // The button gets 0 after logging stops and 2 after it starts; this
                        // listener never sets 1.
                        this.activity.loggingButton.setState(0);
                    }
                    else
                    {
                        try
                        {
                            int permissionCheckExternalStorage = ContextCompat.checkSelfPermission(this.activity.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            if (permissionCheckExternalStorage != PackageManager.PERMISSION_GRANTED)
                            {
                                needPermission = true;
                            }

                            // When permission is missing, logging stays off on this click; its request
                            // code tells this answer apart from the GPS request.
                            if (needPermission)
                            {
                                ActivityCompat.requestPermissions((Activity) this.activity.appContext,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        this.activity.loggingPermissionRequestCode);
                            }
                            else
                            {
                                this.activity.controller.service.tracker.setLogging(true);
                                this.activity.loggingButton.setState(2);
                            }
                        }
                        catch (Exception ex)
                        {
                            // Start logging anyway when the permission check itself fails
                            this.activity.controller.service.tracker.setLogging(true);
                            this.activity.loggingButton.setState(2);
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
        }
    }
}
