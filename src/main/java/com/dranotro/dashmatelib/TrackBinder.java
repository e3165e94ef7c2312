package com.dranotro.dashmatelib;

import android.os.Binder;

/**
 * The binder that TrackTimeService hands to bound clients; it carries the service itself.
 */
class TrackBinder extends Binder {
	final TrackTimeService service;

	TrackBinder(TrackTimeService service) {
		this.service = service;
	}
}
