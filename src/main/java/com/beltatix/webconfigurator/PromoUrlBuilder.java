/*
 * Builds market links whose percent-encoded referrer carries utm_source set to this app's package
 * and utm_medium set to the given label.
 */
package com.beltatix.webconfigurator;

import android.content.Context;

import com.beltatix.app.AppUtils;

public class PromoUrlBuilder {

	public static String buildUrl(Context context, String packageId, String mediumInfo) {

		return "market://details?id=" + packageId + "&referrer=utm_source%3D" + 
				AppUtils.getPackageName(context) + "%26utm_medium%3D" + mediumInfo;
	}

	public static String getDefaultLink() {
		return "market://search?q=pub:examplevendor";
	}
}
