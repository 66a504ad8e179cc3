/*
 * Plain stand-in for Google Analytics' Tracker, written for this project: sends nothing, so its
 * settings have no effect.
 */
package com.google.android.gms.analytics;

public class Tracker {

	Tracker() {}

	public void enableExceptionReporting(boolean enable) {
	}

	public void enableAdvertisingIdCollection(boolean enable) {
	}

	public void enableAutoActivityTracking(boolean enable) {
	}
}
