package com.dranotro.dashmatelib;

/**
 * A dial fragment as the dial menu sees it.
 */
interface ValueSource {
	/**
	 * The dial's number: 0 speedometer, 1 compass, 2 trip, 3 clock, 4 race.
	 */
	int getDialType();

	/**
	 * Opens the dial's settings (the dial menu's "Settings").
	 */
	void showSettings();
}
