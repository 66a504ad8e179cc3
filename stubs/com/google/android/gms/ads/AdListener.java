/*
 * Plain stand-in for Google Mobile Ads' AdListener, written for this project: callbacks of an
 * interstitial ad; there is no ad service here, so the stand-in calls none.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {}
}
