/*
 * Toggles GPS location updates on the tracker service from the GPS button. Nothing happens unless
 * the controller is bound. When updates are on they are stopped and the button set to state 0.
 * Otherwise fine location permission is checked, and either it is requested from the user or
 * updates are started with the button set to state 1.
 */
package com.dranotro.dashmatelib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class GpsButtonClickListener implements View.OnClickListener
{
    final ActionBarActivity activity;

    GpsButtonClickListener(ActionBarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View v)
    {
        // Set only when the check reports the fine location permission as not granted.
        boolean needPermission = false;

        // Any exception in the controller, service or tracker chain, such as a null controller, is
        // swallowed and the click simply ends.
        try
        {
            if (this.activity.controller.bound)
            {
                if (this.activity.controller.service.tracker.gps.isGpsEnabled())
                {
                    this.activity.controller.service.tracker.gps.stopLocationUpdates();
                    // State 0 is set only after stopping succeeds; if stopping throws, the outer
                    // catch leaves the button as it was.
                    this.activity.gpsButton.setState(0);
                }
                else
                {
                    try
                    {
                        int permissionCheckLocation = ContextCompat.checkSelfPermission(this.activity.appContext, Manifest.permission.ACCESS_FINE_LOCATION);

                        // Any result other than PERMISSION_GRANTED counts as missing.
                        if (permissionCheckLocation != PackageManager.PERMISSION_GRANTED)
                        {
                            needPermission = true;
                        }

                        // When permission is missing, GPS is not started on this click; the
                        // request code identifies the answer in the activity's permission
                        // result.
                        if (needPermission)
                        {
                            ActivityCompat.requestPermissions((Activity) this.activity.appContext,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    this.activity.gpsPermissionRequestCode);
                        }
                        else
                        {
                            this.activity.controller.service.tracker.gps.startLocationUpdates();
                            this.activity.gpsButton.setState(1);
                        }
                    }
                    catch (Exception ex)
                    {
                        // Start anyway when the permission check itself fails
                        this.activity.controller.service.tracker.gps.startLocationUpdates();
                        this.activity.gpsButton.setState(1);
                    }
                }
            }
        }
        catch (Exception ex)
        {
        }
    }
}
