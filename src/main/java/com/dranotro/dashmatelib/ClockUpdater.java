/*
 * Refreshes the clock gauge, then posts the gauge's tickTask to its handler 1000 ms later.
 */
package com.dranotro.dashmatelib;

class ClockUpdater implements Runnable {

	final GaugeClock gauge;

	ClockUpdater(GaugeClock parent){
		this.gauge = parent;
	}

	public void run() {
		gauge.refresh();
		gauge.handler.postDelayed(gauge.tickTask, 1000);
	}
}
