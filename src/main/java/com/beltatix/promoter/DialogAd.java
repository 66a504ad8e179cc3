package com.beltatix.promoter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data class for the promo dialog: the campaign id, the promoted package and the impression limit.
 */
public class DialogAd {

	private int id;
	private String packageName;
	private int imprLimit;

	public int getId() {
		return id;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getImprLimit() {
		return imprLimit;
	}

	public static DialogAd createFromJSONObject(JSONObject json) throws JSONException {
		DialogAd ad = new DialogAd();
		ad.id = json.getInt("ad_id");
		ad.packageName = json.getString("package");
		ad.imprLimit = json.optInt("impr_limit");
		return ad;
	}

}
