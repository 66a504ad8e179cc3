/*
 * Holds the app-level settings parsed from the promoter response: a version number and a more-apps
 * link from which a package id can be pulled. Missing keys give an empty link and version 0, as
 * org.json's opt methods return.
 */
package com.beltatix.promoter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data class for Application information
 * 
 */
public class AppData {

	private String moreAppsUrl;
	private int versionNumber;

	public int getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(int versionNumber) {
		this.versionNumber = versionNumber;
	}

	public void setMoreAppsUrl(String moreAppsUrl) {
		this.moreAppsUrl = moreAppsUrl;
	}

	public String getMoreAppsUrl() {
		return moreAppsUrl;
	}

	/**
	 * Takes the lazily matched text between the first "id=" and the next "&"; for
	 * "...details?id=com.demo.app&ref=x" it returns "com.demo.app", while a link with no "&" after
	 * the id gives null.
	 */
	public String getMoreAppsPackage() {
		String pattern = "id=(.*?)&";
		Pattern p = Pattern.compile(pattern);
		Matcher matcher = p.matcher(moreAppsUrl);
		if (matcher.find()) {
			return matcher.group(1);
		} else {
			return null;
		}
	}

	public static AppData createFromJSONObject(JSONObject json) throws JSONException {
		AppData data = new AppData();
		data.setMoreAppsUrl(json.optString("more_apps_url"));
		data.setVersionNumber(json.optInt("version_num"));
		return data;
	}

	@Override
	public String toString() {
		return "AppData [moreAppsUrl=" + this.moreAppsUrl + ", versionNumber=" + this.versionNumber + "]";
	}

}
