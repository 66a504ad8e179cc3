/*
 * Both callbacks default to doing nothing, so subclasses override only those they need.
 */
package com.beltatix.webconfigurator;

public abstract class HouseInterstitialAdListener {

	public void onAdClicked() {};

	public void onClosed() {};
}
