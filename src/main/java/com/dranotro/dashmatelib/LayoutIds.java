/*
 * Re-exports layout resource IDs from R as plain constants, so the library's code names its
 * layouts through this one class rather than through R directly.
 */
package com.dranotro.dashmatelib;

/**
 * Layout resource IDs used with setContentView and inflate.
 */
public final class LayoutIds {
	public static final int about_dialog = R.layout.about_dialog;
	public static final int activity_main = R.layout.activity_main;
	public static final int activity_main_lite = R.layout.activity_main_lite;
	public static final int activity_speedo = R.layout.activity_speedo;
	public static final int activity_trip = R.layout.activity_trip;
	public static final int activity_compass = R.layout.activity_compass;
	public static final int activity_clock = R.layout.activity_clock;
	public static final int activity_race = R.layout.activity_race;
	public static final int settings_speedo = R.layout.settings_speedo;
	public static final int settings_trip = R.layout.settings_trip;
	public static final int settings_compass = R.layout.settings_compass;
	public static final int custom_checkbox_preference = R.layout.custom_checkbox_preference;
	/**
	 * AlarmValuePreference sets this row as its layout, so the row must hold every view its
	 * onBindView looks up through ViewIds.
	 */
	public static final int alarm_value_preference = R.layout.alarm_value_preference;
}
