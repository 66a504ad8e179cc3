/*
 * Turns a list of package names from the promoter response into icon ads shown in a caller's image
 * views. initFromJSONArray must run first: it fills appList with the packages not installed on the
 * device, and hasAppsToPromote and initImageViews then read that list. initImageViews binds each
 * view to one package, storing its store link in the view's tag for the shared click listener and
 * loading its icon. Each icon's arrival starts one of two floating animations.
 */
package com.beltatix.promoter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.beltatix.app.AppUtils;
import com.beltatix.core.R;
import com.beltatix.network.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holder class for Icon ads
 * 
 */
public class IconAd {

	public List<String> appList;
	private Context context;

	final static public String imageBaseUrl = "http://icons.example/apps/ads/icon/";
	final static public String clickBaseUrl = "market://details?id=";
	public Animation anim1, anim2;

	/**
	 * Reads the link that initImageViews stored in the clicked view's tag; if no activity can
	 * handle it, the click only logs the exception.
	 */
	View.OnClickListener onIconAdClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String clickUrl = (String) v.getTag();
			Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(clickUrl));
			try {
				context.startActivity(i);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * adCounter is shared by every icon of this holder, so animations alternate in load order
	 * rather than view order: the first, third and fifth loaded icons get anim1, the others anim2.
	 */
	ImageLoader.ImageLoadListener imageLoadListener = new ImageLoader.ImageLoadListener() {
		int adCounter = 0;

		@Override
		public void OnImageLoaded(ImageView view) {
			if (adCounter % 2 == 0)
				view.startAnimation(anim1);
			else
				view.startAnimation(anim2);
			adCounter++;
		}
	};

	public IconAd(Context context) {
		this.context = context;
	}

	/**
	 * Creates the app list taking the installed apps out of it.
	 */
	public void initFromJSONArray(JSONArray array) throws JSONException {
		int length = array.length();
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < length; i++) {
			String _package = array.getString(i);
			if (!AppUtils.isPackageInstalled(context, _package)) {
				l.add(_package);
			}
		}
		this.appList = l;
	}

	/**
	 * @return true if there if at least one icon ad to promote
	 */
	public boolean hasAppsToPromote() {
		return appList.size() > 0;
	}

	/**
	 * @param _package
	 *            String The package of the application.
	 */
	private String buildClickUrl(String _package) {
		// The referrer is percent-encoded so its inner = and & stay inside one parameter, which
		// carries this app's package as the source.
		return clickBaseUrl + _package + "&referrer=utm_source%3D" + context.getPackageName() + "%26utm_medium%3Diconanim";
	}

	private String buildImageUrl(String _package) {
		return imageBaseUrl + _package;
	}

	/**
	 * Initialize image views with links to images and to the click actions
	 */
	public void initImageViews(ImageView[] iconViews) {
		anim1 = AnimationUtils.loadAnimation(context, R.anim.floating0);
		anim2 = AnimationUtils.loadAnimation(context, R.anim.floating1);
		int maxViews = iconViews.length;
		int availableAds = appList.size();
		for (int i = 0; i < maxViews; i++) {
			// With 4 views and 2 apps, views 0 and 1 get ads and views 2 and 3 are hidden; null
			// slots are skipped.
			if (i >= availableAds) {
				if (iconViews[i] != null) {
					iconViews[i].setVisibility(View.GONE);
				}
			} else {
				if (iconViews[i] != null) {
					iconViews[i].setOnClickListener(onIconAdClickListener);
					iconViews[i].setTag(buildClickUrl(appList.get(i)));
					new ImageLoader(context).DisplayImage(buildImageUrl(appList.get(i)), -1, iconViews[i], imageLoadListener);
				}
			}
		}
	}
}
