/*
 * Refreshes the speedometer gauge from the service, then posts the gauge's ticker to its handler
 * 1000 ms later.
 */
package com.dranotro.dashmatelib;

class SpeedoUpdater implements Runnable {

	final GaugeSpeedo gauge;

	SpeedoUpdater(GaugeSpeedo parent){
		this.gauge = parent;
	}

	public void run() {
		gauge.refreshFromService();
		gauge.handler.postDelayed(gauge.ticker, 1000);
	}
}
