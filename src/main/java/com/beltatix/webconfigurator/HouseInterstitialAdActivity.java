/*
 * Shows the image of the house interstitial selected by HouseInterstitialAd.show. A click on the
 * ad opens that ad's market URL. Both the click path and the close path notify adListener, if set,
 * before finishing.
 */
package com.beltatix.webconfigurator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.beltatix.app.ActivityUtils;
import com.beltatix.core.R;
import com.beltatix.debug.Debug;

import java.io.File;

public class HouseInterstitialAdActivity extends Activity {

	private static final String TAG = "HouseInterstitialAdActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interstitial_ad_layout);
		// A restored process has lost the loaded ads, so there is nothing to show.
		if (!HouseInterstitialAd.isReady()) {
			this.OnAdCloseClicked(null);
			return;
		}

		// If the file is absent, the layout stays up with no image set.
		File file = new File(HouseInterstitialAd.getCurrentHouseAd().adImagePath);
		if (file.exists()) {
			Bitmap iconBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

			// decodeFile returns null for an unreadable image, so the activity closes just as it
			// does when the user closes it.
			if (iconBitmap == null) {
				this.OnAdCloseClicked(null);
				Debug.error(TAG, "problem in bitmap");
				return;
			}

			ImageView image = this.findViewById(R.id.ad_image);
			image.setImageBitmap(iconBitmap);

			// The pixel size is treated as sp, so with a scaled density of 2 a 300-pixel-wide
			// image gets a minimum width of 600.
			int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
					iconBitmap.getWidth(), this.getResources().getDisplayMetrics());
			int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
					iconBitmap.getHeight(), this.getResources().getDisplayMetrics());

			image.setMinimumWidth(w);
			image.setMinimumHeight(h);
		}
	}

	public void onAdClicked(View view) {
		ActivityUtils.goToUrl(this, HouseInterstitialAd.getAppUrl(this));
		if(HouseInterstitialAd.adListener != null) {
			HouseInterstitialAd.adListener.onAdClicked();
		}
		finish();
	}
	
	/**
	 * Also called directly with a null view from onCreate; the view argument is unused.
	 */
	public void OnAdCloseClicked(View view) {
		if(HouseInterstitialAd.adListener != null) {
			HouseInterstitialAd.adListener.onClosed();
		}
		finish();
	}
}
