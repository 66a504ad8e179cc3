/*
 * Keeps the loaded house interstitials in static state and rotates through them. loadAll fills
 * houseAds through AdLoader. show advances currentAdIndex and starts HouseInterstitialAdActivity,
 * which reads the current ad and its market URL back from here.
 */
package com.beltatix.webconfigurator;

import android.app.Activity;
import android.content.Context;

import com.beltatix.app.ActivityUtils;
import com.beltatix.app.AppUtils;
import com.beltatix.debug.Debug;

public class HouseInterstitialAd {

	protected static final String TAG = "HouseInterstitialAd";

	private static HouseAd[] houseAds;
	private static int currentAdIndex;
	
	public static HouseInterstitialAdListener adListener;
	
	static {
		// Starts at -1 so the first show advances to index 0.
		currentAdIndex = -1;
	}
	
	private HouseInterstitialAd() {}

	public static HouseAd getCurrentHouseAd() {
		return houseAds[currentAdIndex];
	}
	
	public static void loadAll(String[] packageIds) {

		AdLoader.loadAll(packageIds, new AdLoaderListener() {

			@Override
			public void onAllAdsLoaded(HouseAd[] houseAds) {
				// On failure the previous array, if any, is kept.
				HouseInterstitialAd.houseAds = houseAds;
				Debug.log(TAG, "House interstitials available: " + houseAds.length);
			}

			@Override
			public void onLoadFailed(String packageId) {
				Debug.error(TAG, "NO ADS TO SHOW: " + packageId);
			}
		});

	}

	public static void setAdListener(HouseInterstitialAdListener listener) {
		adListener = listener;
	}
	
	public static String getAppUrl(Context context) {
		// The referrer is percent-encoded: it decodes to utm_source=interstitial_ad and
		// utm_medium=interstitial_ followed by this app's package.
		return "market://details?id=" + houseAds[currentAdIndex].packageId +
				"&referrer=utm_source%3Dinterstitial_ad%26utm_medium%3Dinterstitial_" + AppUtils.getPackageName(context);
	}

	public static boolean isReady() {
		return houseAds != null;
	}
	
	public static void show(Activity activity) {
		nextAd();
		ActivityUtils.startActivity(activity, HouseInterstitialAdActivity.class);
	}
	
	private static void nextAd() {
		Debug.log(TAG, "index incremented: " + currentAdIndex);
		// Round-robin: with three ads the index runs 0, 1, 2, 0.
		currentAdIndex = (currentAdIndex + 1) % houseAds.length;
	}
}
