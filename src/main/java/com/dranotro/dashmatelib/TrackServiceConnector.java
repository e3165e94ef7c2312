package com.dranotro.dashmatelib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The activity's connection to TrackTimeService. While bound, service is the running service.
 */
public class TrackServiceConnector implements ServiceConnection {

	private final Activity activity;

	boolean bound;
	TrackTimeService service;

	TrackServiceConnector(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Starts the service, whose start command begins the one-second tracking cycle, and binds to
	 * it.
	 */
	void bind() {
		Intent intent = new Intent(activity, TrackTimeService.class);
		activity.startService(intent);
		activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	void unbind() {
		if (bound) {
			activity.unbindService(this);
			bound = false;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = ((TrackBinder) binder).service;
		bound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		bound = false;
	}
}
