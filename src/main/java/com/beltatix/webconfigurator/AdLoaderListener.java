/*
 * Callbacks for AdLoader with empty defaults, so subclasses override only what they need.
 */
package com.beltatix.webconfigurator;

public abstract class AdLoaderListener {

	public void onAllAdsLoaded(HouseAd[] houseAds) {};
	
	public void onSingleAdLoaded(HouseAd houseAd) {};
	
	public void onLoadFailed(String packageId) {};
}
