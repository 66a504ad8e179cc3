/*
 * Opens a configured address through a VIEW intent from the given activity: checkForUpdates uses
 * URL_WEB, and moreApps uses URL_MORE_APPS, which starts empty until something assigns it.
 */
package com.beltatix.unity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class NativeCallsHandler {
	public static String URL_MORE_APPS = "";
	public static String URL_WEB =  "http://examplevendor.example?from=mad-biker";
	
	public static void checkForUpdates(Activity act) {
		act.startActivity(new Intent("android.intent.action.VIEW",Uri.parse(URL_WEB)));
	}
	
	public static void moreApps(Activity act) {
		act.startActivity(new Intent("android.intent.action.VIEW",Uri.parse(URL_MORE_APPS)));
	}
}
