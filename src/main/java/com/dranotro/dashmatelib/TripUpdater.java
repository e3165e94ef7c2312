/*
 * Refreshes the trip gauge from the service, then posts the gauge's ticker to its handler 1000 ms
 * later.
 */
package com.dranotro.dashmatelib;

class TripUpdater implements Runnable {

	final GaugeTrip gauge;

	TripUpdater(GaugeTrip parent){
		this.gauge = parent;
	}

	public void run() {
		gauge.refreshFromService();
		gauge.handler.postDelayed(gauge.ticker, 1000);
	}
}
