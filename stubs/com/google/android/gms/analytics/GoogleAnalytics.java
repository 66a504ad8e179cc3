/*
 * Plain stand-in for Google Analytics' GoogleAnalytics, written for this project: one shared
 * instance that hands out trackers and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	private GoogleAnalytics() {}

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	/** Nothing is ever dispatched, so the period has no effect. */
	public void setLocalDispatchPeriod(int seconds) {
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
