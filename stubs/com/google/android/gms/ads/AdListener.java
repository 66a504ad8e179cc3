/*
 * Plain stand-in for Google Mobile Ads' AdListener, written for this project: callbacks of an
 * interstitial ad, all empty; there is no ad service here, so none is called by the stand-in.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {}

	public void onAdFailedToLoad(int errorCode) {}

	public void onAdClosed() {}
}
