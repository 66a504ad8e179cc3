/*
 * Fetches the app's promotion and ad-network settings from URL_API and stores them in the static
 * WebConfiguration fields. run checks connectivity first. When offline, it marks the configuration
 * unavailable and calls the listener at once. When online, it starts a PromoAsyncTask whose
 * doInBackground makes a blocking GET and parses the JSON, and whose onPostExecute reports back on
 * the main thread. Values read before onConfigurationDone may still be defaults.
 */
package com.beltatix.webconfigurator;

import android.content.Context;
import android.os.AsyncTask;

import com.beltatix.app.AppUtils;
import com.beltatix.debug.Debug;
import com.beltatix.network.NetworkUtils;
import com.beltatix.network.v2.Client;
import com.beltatix.network.v2.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * center point for configuring app. Connects with a public api and gets info
 * which apps to promote and which ad networks to use.
 * 
 */
public class WebConfigurator {

	private static final String TAG = "WebConfigurator";
	public static final String URL_API = "http://examplevendor.example/apps/promoter/api_v2.php";
	public static final String URL_AD_BASE = "http://examplevendor.example/apps/promoter/icons_v3/";
	
	private WebConfiguratorListener webConfiguratorListener;
	private Context context;
	
	public WebConfigurator(Context context, WebConfiguratorListener listener) {
		this.webConfiguratorListener = listener;
		this.context = context;
	}
	
	/**
	 * Starts the AsyncTask
	 */
	public void run() {
		Debug.log(TAG, "starting...");
		
		if (NetworkUtils.isOnline(context)) {
			// A new task is created per call, since an AsyncTask instance can execute only once.
			new PromoAsyncTask().execute();
		}
		else {

			Debug.log(TAG, "We are offline");
			// return without promo info
			if (webConfiguratorListener != null) {
				// The flag is set only when a listener exists; the true argument marks the offline
				// result.
				WebConfiguration.NOT_AVAILABLE = true;
				webConfiguratorListener.onConfigurationDone(true);
			}
		}
	}

	/**
	 * async task for calling the API
	 */
	private class PromoAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Fetches promoter data in the doInBackground thread
		 */
		@Override
		protected Void doInBackground(Void... params) {

			Client client = new Client();
			RequestBuilder requestBuilder = new RequestBuilder(URL_API);
			requestBuilder.addRequestParam("app", AppUtils.getPackageName(context));
			String response = "";
            try {
                // Any failure from the request onwards lands in the catch below; fields already
                // assigned keep their new values and the rest keep their old ones.
                response = client.executeSync(requestBuilder.createGet());
                Debug.log(TAG, "Got the response: " + response);
                JSONObject jsonObject = new JSONObject(response);
                JSONArray nullappIconAdJsonArray = jsonObject.optJSONArray("nullapp_icon_ad");
                JSONArray nullappInterstitialAdJsonArray = jsonObject.optJSONArray("nullapp_interstitial_ad");
                JSONArray nullappMoreGamesAdJsonArray = jsonObject.optJSONArray("nullapp_more_games_ad");
                // The opt getters yield false or 0 for missing keys, so absent settings overwrite
                // earlier values with those defaults.
                WebConfiguration.EUCookieMessageEnabled = jsonObject.optBoolean("eu_message_enabled");
                WebConfiguration.admobBannerEnabled = jsonObject.optBoolean("admob_banner_enabled");
                WebConfiguration.menuAdNetwork = jsonObject.optInt("menu_ad_network");
                WebConfiguration.gameEnterAdNetwork = jsonObject.optInt("game_enter_ad_network");
                WebConfiguration.inGameAdNetwork = jsonObject.optInt("in_game_ad_network");
                WebConfiguration.gameExitAdNetwork = jsonObject.optInt("game_exit_ad_network");
                WebConfiguration.menuExitAdNetwork = jsonObject.optInt("menu_exit_ad_network");
                if (nullappIconAdJsonArray != null && nullappIconAdJsonArray.length() != 0) {
                    String[] iconAdPackages = getPackageArray(nullappIconAdJsonArray);
                    // For example, [x, y] with x installed gives [y], so y is promoted; if all are
                    // installed, the field keeps its previous value.
                    if (iconAdPackages != null) {
                        WebConfiguration.nullappIconAdPackage = iconAdPackages[0];
                    }
                }
                if (nullappInterstitialAdJsonArray != null && nullappInterstitialAdJsonArray.length() != 0) {
                    // Unlike the icon case, this becomes null when every listed package is
                    // installed.
                    WebConfiguration.nullappInterstitialPackages = getPackageArray(nullappInterstitialAdJsonArray);
                }
                // No length check is needed here: an empty array yields null from getPackageArray.
                if (nullappMoreGamesAdJsonArray != null) {
                    String[] moreGamesAdPackages = getPackageArray(nullappMoreGamesAdJsonArray);
                    if (moreGamesAdPackages != null) {
                        WebConfiguration.nullappMoreAppsAdPackage = moreGamesAdPackages[0];
                    }
                }
            } catch (Exception e) {
                // Errors are only logged; onPostExecute still runs and reports false.
                Debug.error(TAG, "exception in data: " + e.getMessage());
            }
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Debug.log(TAG, "configurating done: " + WebConfiguration.print());

			// break out from this thread to normal thread context
			if (webConfiguratorListener != null) {
				// false separates a completed fetch, even one that failed to parse, from the
				// offline case.
				webConfiguratorListener.onConfigurationDone(false);
			}
		}

		/**
		 * returns all packages that can be promoted, or null if there are none
		 */
		private String[] getPackageArray(JSONArray jsonArray) throws JSONException {
			List<String> list = new ArrayList<String>();

			int length = jsonArray.length();
			for(int i = 0; i < length; i++) {
				String packageId = jsonArray.getString(i);
				if(!AppUtils.isPackageInstalled(context, packageId)) {
					list.add(packageId);
				}
			}

			// Returning null rather than an empty array lets callers index [0] after a single null
			// check.
			if(list.size() < 1) {
				return null;
			}

			return list.toArray(new String[list.size()]);
		}
	}
}
