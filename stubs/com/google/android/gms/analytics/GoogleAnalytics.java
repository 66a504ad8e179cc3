/*
 * Plain stand-in for Google Analytics' GoogleAnalytics, written for this project: one shared
 * instance that hands out trackers and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private int localDispatchPeriod;

	private GoogleAnalytics() {}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if(instance == null){
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * Remembered only; nothing is ever dispatched.
	 */
	public void setLocalDispatchPeriod(int seconds) {
		localDispatchPeriod = seconds;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
