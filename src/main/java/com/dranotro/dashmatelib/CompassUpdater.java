/*
 * Refreshes the compass gauge's GPS data, then posts the gauge's refreshTask to its handler 1000
 * ms later.
 */
package com.dranotro.dashmatelib;

class CompassUpdater implements Runnable {

	final GaugeCompass gauge;

	CompassUpdater(GaugeCompass parent){
		this.gauge = parent;
	}

	public void run() {
		gauge.refreshGpsData();
		gauge.handler.postDelayed(gauge.refreshTask, 1000);
	}
}
