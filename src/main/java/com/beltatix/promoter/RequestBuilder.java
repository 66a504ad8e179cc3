/*
 * Builds the promoter GET request by appending query parameters that describe the calling app and
 * its screen to a base URL.
 */
package com.beltatix.promoter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.Display;
import android.view.WindowManager;

public class RequestBuilder {

	private final static String KEY_APP_PACKAGE = "p";
	private final static String KEY_WIDTH = "w";
	private final static String KEY_HEIGHT = "h";
	private final static String KEY_APP_VERSION = "v";

	private RequestBuilder() {
	}

	/**
	 * The base url must not carry its own query, since "?" is always appended. For base "/promo",
	 * package com.demo.package, a 320x480 portrait screen and versionCode 7, the result is
	 * "/promo?p=com.demo.package&w=320&h=480&v=7"; the v part is dropped when the version lookup
	 * fails.
	 */
	public static String createGet(Context context, String url) {
		StringBuilder request = new StringBuilder(url);
		request.append("?");
		request.append(getApplicationPackage(context));
		request.append("&");
		request.append(getScreenResolution(context));
		if (getApplicationVersion(context) != null) {
			request.append("&");
			request.append(getApplicationVersion(context));
		}
		return request.toString();
	}

	/**
	 * Gets the current application package name. (format: p=com.demo.package)
	 * 
	 * @return p=com.demo.package
	 */
	private static String getApplicationPackage(Context context) {
		return KEY_APP_PACKAGE + "=" + context.getApplicationContext().getPackageName();
	}

	/**
	 * Gets the width and height of the current display, swapped when in
	 * landscape. (format: "w=320&h=480")
	 */
	private static String getScreenResolution(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		Configuration config = context.getResources().getConfiguration();
		// Swapping reports sizes in portrait terms: an 800 by 480 landscape display is sent as
		// w=480&h=800.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int swap = screenWidth;
			screenWidth = screenHeight;
			screenHeight = swap;
		}

		StringBuilder display_w_h = new StringBuilder();
		display_w_h.append(KEY_WIDTH);
		display_w_h.append("=");
		display_w_h.append(screenWidth);
		display_w_h.append("&");
		display_w_h.append(KEY_HEIGHT);
		display_w_h.append("=");
		display_w_h.append(screenHeight);
		return display_w_h.toString();
	}

	/**
	 * Gets the versionCode of the current application.
	 */
	private static String getApplicationVersion(Context context) {
		int appVersion = 0;
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returning null makes createGet omit the version parameter rather than send zero.
			return null;
		}
		StringBuilder versionStr = new StringBuilder();
		versionStr.append(KEY_APP_VERSION);
		versionStr.append("=");
		versionStr.append(appVersion);
		return versionStr.toString();
	}

}
