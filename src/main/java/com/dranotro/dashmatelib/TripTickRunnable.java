package com.dranotro.dashmatelib;

/**
 * One step of the service's tracking cycle: updates the trip, then runs again a second later.
 */
class TripTickRunnable implements Runnable {
	final TrackTimeService service;

	TripTickRunnable(TrackTimeService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.tracker.update();
		service.handler.postDelayed(this, 1000);
	}
}
