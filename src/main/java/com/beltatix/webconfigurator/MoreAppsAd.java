/*
 * Picks the first package in the JSON array that is not installed: for [a, b, c] with a installed,
 * b is chosen. When every package is installed, isAvailable stays false and availablePackage stays
 * null.
 */
package com.beltatix.webconfigurator;

import android.content.Context;

import com.beltatix.app.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class MoreAppsAd {
	
	public String availablePackage;
	private boolean isAvailable = false;
	
	public static MoreAppsAd create(Context context, JSONArray jsonArray) throws JSONException {
		MoreAppsAd moreAppsAd = new MoreAppsAd();
		int length = jsonArray.length();
		for(int i = 0; i < length; i++) {
			String packageId = jsonArray.getString(i);
			if(!AppUtils.isPackageInstalled(context, packageId)) {
				moreAppsAd.availablePackage = packageId;
				moreAppsAd.isAvailable = true;
				break;
			}
		}
		
		return moreAppsAd;
	}
	
	public boolean isAvailable() {
		return isAvailable;
	}
}
