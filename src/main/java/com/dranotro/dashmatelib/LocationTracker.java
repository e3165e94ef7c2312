/*
 * Keeps the latest GPS fix for callers that poll getLocation. startLocationUpdates fetches the
 * LocationManager once and registers this listener only if the GPS provider is enabled.
 * stopLocationUpdates unregisters and resets every field, so the next start begins from scratch.
 * getLocation stays null until the first fix arrives.
 */
package com.dranotro.dashmatelib;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationTracker implements LocationListener
{
	private Context context;

	private LocationManager locationManager;
	private Location location;
	private boolean gpsEnabled;

	public LocationTracker(Context context)
	{
		this.context = context;
		locationManager = null;
		location = null;
		gpsEnabled = false;
	}

	public boolean startLocationUpdates()
	{
		try
		{
			if(locationManager == null)
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			// While gpsEnabled is true, repeated calls skip registration and just return true.
			if(!gpsEnabled)
			{
				gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

				if(gpsEnabled)
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
			}
		}
		catch(Exception e)
		{
			// Any exception, such as a SecurityException when location permission is missing,
			// reports GPS as off.
			gpsEnabled = false;
		}

		return gpsEnabled;
	}

	public void stopLocationUpdates()
	{
		// Without a prior start there is nothing to release.
		if(locationManager != null)
		{
			if(gpsEnabled)
				locationManager.removeUpdates(this);

			locationManager = null;
			location = null;
			gpsEnabled = false;
		}
	}

	public Location getLocation()
	{
		return location;
	}

	public boolean isGpsEnabled()
	{
		return gpsEnabled;
	}

	public void onLocationChanged(Location location)
	{
		// Null fixes are ignored, so the last known location is kept.
		if(location != null)
		{
			this.location = location;
		}
	}

	public void onProviderDisabled(String provider)
	{
	}

	public void onProviderEnabled(String provider)
	{
	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
}
