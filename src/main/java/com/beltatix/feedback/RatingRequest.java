/*
 * Counts app starts in preferences and decides when to ask for a rating, then builds the rating
 * prompt. countStart is meant to run once per start, and isReady is true from the third counted
 * start until the rated flag is set. For example, after three calls isReady returns true and stays
 * true after the negative button, which only dismisses, but turns false once the rate or never
 * button is pressed.
 */
package com.beltatix.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.beltatix.core.R;
import com.beltatix.helpers.PrefsHelper;

public class RatingRequest {

	private static final String KEY_START_COUNT = "start_count";
	private static final String KEY_IS_RATED = "rated";
	private static final int START_COUNT_TRESHOLD = 3;
	
	private PrefsHelper prefs;
	private Context context;
	
	public RatingRequest(Context context) {
		this.context = context;
		prefs = new PrefsHelper(context);
	}
	
	public void countStart() {
		prefs.putInt(KEY_START_COUNT, prefs.getInt(KEY_START_COUNT, 0) + 1);
	}
	
	public boolean isReady() {
		return prefs.getInt(KEY_START_COUNT, 0) >= START_COUNT_TRESHOLD
				&& !prefs.getBoolean(KEY_IS_RATED, false);
	}

	@Deprecated
	public Dialog createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.rating_content);
		final String packageName = context.getPackageName();
		DialogInterface.OnClickListener ratingDialogListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
				case Dialog.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				case Dialog.BUTTON_POSITIVE:
					Uri uri = Uri.parse("market://details?id=" + packageName);
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(goToMarket);
				// Reached both from the neutral button and by fall-through from the positive
				// button.
				case Dialog.BUTTON_NEUTRAL:
					prefs.putBoolean(KEY_IS_RATED, true);
					break;
				}
			}
		};
		builder.setPositiveButton(R.string.rate_positive, ratingDialogListener);
		builder.setNegativeButton(R.string.rate_negative, ratingDialogListener);
		builder.setNeutralButton(R.string.rate_never, ratingDialogListener);
		return builder.create();
	}

}
