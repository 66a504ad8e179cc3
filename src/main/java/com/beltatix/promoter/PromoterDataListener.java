package com.beltatix.promoter;

/**
 * Every callback has an empty body, so a subclass overrides only the ones it needs.
 */
public class PromoterDataListener {

	/**
	 * Override this method to receive the {@link AppData} object built from the
	 * json response
	 */
	public void OnAppDataAvailable(AppData data) {
	};

	/**
	 * Override this method to receive the {@link DialogAd} object built from
	 * the json response
	 */
	public void OnPromoDialogAvailable(DialogAd ad) {
	};

	/**
	 * Override this method to receive the {@link IconAd} object
	 */
	public void OnIconAdAvailable(IconAd iconAd) {
	};
}
