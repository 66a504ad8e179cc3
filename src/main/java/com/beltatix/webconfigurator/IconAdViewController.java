/*
 * Drives a single promoted-app icon. A factory binds it either to a view already in an activity or
 * to a freshly inflated layout, and hides it. loadIconImage then fetches the image and reveals the
 * view once ImageLoader reports it loaded. A click opens the market page for the package passed to
 * loadIconImage, tagged with the icon_ad_v2 medium.
 */
package com.beltatix.webconfigurator;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.beltatix.app.ActivityUtils;
import com.beltatix.network.image.ImageLoader;

public class IconAdViewController {

	private Context context;
	private ImageView iconView;
	/**
	 * Set only by the inflating factory; it stays null for the other one, which is why the image
	 * callback checks it.
	 */
	public View iconAdView;
	private String packageId;

	private ImageLoader.ImageLoadListener imageLoaderListener = new ImageLoader.ImageLoadListener() {
		@Override
		public void OnImageLoaded(ImageView img) {
			Log.i("IconAdViewController", "Icon ad loaded. Displaying...");
			iconView.setVisibility(View.VISIBLE);
			if (iconAdView != null)
				iconAdView.setVisibility(View.VISIBLE);
		}
	};

	private View.OnClickListener iconAdClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ActivityUtils.goToUrl(context, PromoUrlBuilder.buildUrl(context, packageId, "icon_ad_v2"));
		}
	};

	public static IconAdViewController create(Activity context, int iconViewId) {

		IconAdViewController iconAdViewController = new IconAdViewController();
		iconAdViewController.iconView = context.findViewById(iconViewId);
		iconAdViewController.context = context;
		iconAdViewController.iconView.setVisibility(View.GONE);

		return iconAdViewController;
	}

	public static IconAdViewController create(Activity context, int adLayoutId, int iconViewId) {

		IconAdViewController iconAdViewController = new IconAdViewController();

		LayoutInflater  layoutInflater = context.getLayoutInflater();
		// Inflated with no parent, so the caller must add iconAdView to a layout for it to appear.
		iconAdViewController.iconAdView = layoutInflater.inflate(adLayoutId, null);
		iconAdViewController.iconView = iconAdViewController.iconAdView.findViewById(iconViewId);
		iconAdViewController.context = context;
		iconAdViewController.iconAdView.setVisibility(View.GONE);

		return iconAdViewController;
	}

	public void loadIconImage(String imageUrl, String packageId) {
		// packageId is stored before the listener is attached, because the click handler reads it
		// to build the URL.
		this.packageId = packageId;
		iconView.setOnClickListener(iconAdClickListener);
		ImageLoader loader = new ImageLoader(context);
		loader.DisplayImage(imageUrl, -1, iconView, imageLoaderListener);
	}
}
