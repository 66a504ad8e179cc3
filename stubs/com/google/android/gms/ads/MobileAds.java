/*
 * Plain stand-in for Google Mobile Ads' MobileAds, written for this project: there is no ad
 * service here, so initialising only remembers the application id.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	private static String applicationId;

	private MobileAds() {}

	public static void initialize(Context context, String applicationId) {
		MobileAds.applicationId = applicationId;
	}
}
