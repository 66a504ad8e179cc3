/*
 * Shows a three-button prompt asking the user to rate the app. The positive button opens the store
 * page for this package and marks the app as rated, the neutral button only marks it as rated, and
 * the negative button just dismisses. The rated flag uses the same key and preferences file as
 * RatingRequest, so isReady there stops returning true after either of the first two choices.
 */
package com.beltatix.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.beltatix.core.R;
import com.beltatix.helpers.PrefsHelper;

public class RatingDialogFragment extends DialogFragment {

	private static final String KEY_IS_RATED = "rated";
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.rating_content);
		final String packageName = getActivity().getPackageName();
		final PrefsHelper prefs = new PrefsHelper(getActivity());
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
					getActivity().startActivity(goToMarket);
				// POSITIVE has no break and falls through here, so opening the store also stores
				// the rated flag.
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
