/*
 * Plain stand-in for Google Mobile Ads' InterstitialAd, written for this project: there is no ad
 * server here, so loadAd loads nothing, isLoaded() stays false and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// No ad server answers, so nothing is loaded.
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		// Nothing is ever loaded, so there is nothing to show.
	}
}
