/*
 * Builds a dialog-ad description from a JSON object. The id, message and package are required,
 * since getInt and getString throw JSONException when a key is missing. The ad counts as available
 * only when its package is not installed, and adUrl is a market link tagged with the dialog_ad
 * medium.
 */
package com.beltatix.webconfigurator;

import android.content.Context;

import com.beltatix.app.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogAd {

	public int adId;
	public String message;
	public String packageId;
	public String adUrl;

	private boolean isAvailable = false;

	public static DialogAd create(Context context, JSONObject jsonObject) throws JSONException {

		DialogAd dialogAd = new DialogAd();
		dialogAd.adId = jsonObject.getInt("ad_id");
		dialogAd.message = jsonObject.getString("message");
		dialogAd.packageId = jsonObject.getString("package");

		if(!AppUtils.isPackageInstalled(context, dialogAd.packageId)){
			dialogAd.isAvailable = true;
		}
		else{
			dialogAd.isAvailable = false;
		}

		dialogAd.adUrl = PromoUrlBuilder.buildUrl(context, dialogAd.packageId, "dialog_ad");
		
		return dialogAd;
	}

	public boolean isAvailable() {
		return isAvailable;
	}
}
