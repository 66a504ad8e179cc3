/*
 * Plain stand-in for Google Mobile Ads' MobileAds, written for this project: there is no ad
 * service here, so initialising does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	private MobileAds() {}

	public static void initialize(Context context, String applicationId) {
	}
}
