/*
 * Shows a consent notice about ads and analytics identifiers once per install, using an
 * "isFirstRun" flag in the "localPreferences" file that the dialog's only button clears.
 */
package com.beltatix.legals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class CookieDialog {

	public static void showCookieDialog(Activity activity) {
		final SharedPreferences settings = activity.getSharedPreferences("localPreferences", 0);
		if(settings.getBoolean("isFirstRun", true)) {
			AlertDialog alert = new AlertDialog.Builder(activity)
			.setMessage(
					Html.fromHtml("We use device identifiers to personalise ads and to analyse our traffic." +
							" We also share such identifiers and other information from your device with our" +
							" advertising and analytics partners. - " +
							"See more <a href=\"http://legal.example/privacy.html\">here</a>"
					)
			)
			.setNeutralButton("Got it!", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Committed only on the button press, so the notice appears again on each call
					// until the user taps it.
					settings.edit().putBoolean("isFirstRun", false).commit();
				}
			})
			.setCancelable(false)
			.create();
			// The message view exists only after show, so the link is made clickable afterwards;
			// without LinkMovementMethod the anchor would display but not respond to taps.
			alert.show();
			((TextView) alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());	
		}
	}
}
