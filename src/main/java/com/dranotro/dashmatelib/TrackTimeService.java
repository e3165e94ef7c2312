package com.dranotro.dashmatelib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class TrackTimeService extends Service {
	
	/**
	 * The context of this service.
	 */
	private Context context;

	/**
	 * The object that tracks the trip.
	 */
	protected TripTracker tracker;
	
	/**
	 * This Handler runs the Runnable to drive the tracking cycle.
	 */
	Handler handler;
	
	/**
	 * This Runnable is posted to the handler to run the tracking cycle.
	 */
	private TripTickRunnable ticker = new TripTickRunnable(this);

	/**
	 * This object is returned to components that bind to the service.
	 */
	private final IBinder binder = new TrackBinder(this);
	
	/**
	 * Every client gets the same binder instance.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		context = this;
		
		tracker = new TripTracker(context);				

	}
	
	@Override
	public boolean onUnbind (Intent intent) {
		return super.onUnbind(intent);
	}
	
	@Override
	public void onDestroy() {
		// The handler only exists after a start call, so a service that was only bound skips this
		// step.
		if (handler != null) {
			handler.removeCallbacks(ticker);
			handler = null;
		}
		tracker.stop();
		
		// Removing the notification is harmless if the service was never in the foreground.
		stopForeground(true);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// The null check means repeated start requests never queue a second tracking cycle; the
		// first tick comes one second later.
		if (handler == null) {
			handler = new Handler();
			handler.postDelayed(ticker, 1000);
		}
	}
	
	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {

		// Start the timer, i.e. the message cycle that causes trip times to be calculated
		// and updated.
		if (handler == null) {
			handler = new Handler();
			handler.postDelayed(ticker, 1000);
		}
		
		// Returning START_STICKY keeps the service running if it is restarted.
		return START_STICKY;
	}
}
