/*
 * Fetches a promotion response from a server in the background and passes its parts to a listener
 * on the main thread. run starts a PromoAsyncTask only when online; doInBackground fills the
 * shared appData, dialogAd and iconAd fields, and onPostExecute reads them afterwards. Whether the
 * dialog ad is delivered depends on stored preferences: the current campaign id and an impression
 * count that onPostExecute raises each time the dialog is handed over.
 */
package com.beltatix.promoter;

import android.content.Context;
import android.os.AsyncTask;

import com.beltatix.app.AppUtils;
import com.beltatix.debug.Debug;
import com.beltatix.helpers.PrefsHelper;
import com.beltatix.network.NetworkUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Promoter module to fetch external data from the promoter webapp.
 * 
 */
public class Promoter {

	private static final String KEY_CURRENT_DIALOGAD_ID = "promoter_current_dialogad_id";
	private static final String KEY_AD_IMPR_COUNT = "promoter_ad_impression_count";
	private Context context;
	private DialogAd dialogAd;
	private IconAd iconAd;
	private AppData appData;
	private PrefsHelper prefs;

	public final static String TAG = "WebConfigurator";

	private String baseUrl;

	private PromoterDataListener listener;

	public Promoter(Context context, String url, PromoterDataListener listener) {
		this.context = context;
		this.baseUrl = url;
		this.listener = listener;
		prefs = new PrefsHelper(context);
	}

	/**
	 * Check for ads if we are online.
	 */
	public void run() {
		Debug.log(TAG, "Trying to run promoter");
		if (NetworkUtils.isOnline(context)) {
			new PromoAsyncTask().execute();
		} else {
			Debug.log(TAG, "We are offline");
		}
	}

	/**
	 * A changed campaign id wipes all stored preferences, so the impression count restarts at
	 * zero. The dialog is refused when its package is installed or the count exceeds the limit;
	 * with a limit of 3 it is still allowed at counts 0 to 3.
	 */
	private boolean shouldPromoDialogBeDisplayed() {
		if (prefs.getInt(KEY_CURRENT_DIALOGAD_ID, 0) != this.dialogAd.getId()) {
			Debug.log(TAG, "New campaign found. Reseting counters");
			prefs.clearAll();
			prefs.putInt(KEY_CURRENT_DIALOGAD_ID, this.dialogAd.getId());
		}
		Debug.log(TAG, "checking for already installed app...");
		if (AppUtils.isPackageInstalled(context, this.dialogAd.getPackageName())) {
			Debug.log(TAG, "app aleready installed");
			return false;
		}
		Debug.log(TAG, "checking for impression counter: " + prefs.getInt(KEY_AD_IMPR_COUNT, 0));
		if (prefs.getInt(KEY_AD_IMPR_COUNT, 0) > this.dialogAd.getImprLimit()) {
			Debug.log(TAG, "ad impressions count reched");
			return false;
		}
		Debug.log(TAG, "ad should be displayed");
		return true;
	}

	/**
	 * Private class to open a new thread to fetch data from the server
	 * 
	 */
	private class PromoAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Starts true and is replaced only when the response has a dialog ad; it is read only
		 * together with a non-null dialogAd.
		 */
		private boolean shouldPromoDialogBeDisplayed = true;

		@Override
		protected Void doInBackground(Void... params) {
			// A new run hands on only what this response holds.
			appData = null;
			dialogAd = null;
			iconAd = null;
			String url = RequestBuilder.createGet(context, baseUrl);
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpGet get = new HttpGet(url);
				HttpResponse resp = httpClient.execute(get);
				String json = EntityUtils.toString(resp.getEntity());

				Debug.log(TAG, "Got response: " + json);
				JSONObject jResp = new JSONObject(json);

				JSONObject jAppData = jResp.optJSONObject("app_data");
				JSONObject jDialogAd = jResp.optJSONObject("dialog_ad");
				JSONArray jIconAd = jResp.optJSONArray("icon_apps");

				// Each section is optional; a missing key leaves its field null, so the listener
				// is not called for that part.
				if (jAppData != null) {
					Debug.log(TAG, "app data available");
					appData = AppData.createFromJSONObject(jAppData);
				}
				if (jDialogAd != null) {
					Debug.log(TAG, "dialog data available");
					dialogAd = DialogAd.createFromJSONObject(jDialogAd);
					shouldPromoDialogBeDisplayed = shouldPromoDialogBeDisplayed();
				}
				if (jIconAd != null) {
					Debug.log(TAG, "iconad data available");
					iconAd = new IconAd(context);
					iconAd.initFromJSONArray(jIconAd);
				}

			} catch (Exception ex) {
				// Any failure, from the network to the JSON parsing, drops the dialog and icon
				// ads; app data parsed before the failure is still delivered.
				Debug.error(TAG, "ERROR: " + ex.getMessage());
				dialogAd = null;
				iconAd = null;
			} finally {
				// Releases the client's connections whether or not the request succeeded.
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (listener != null) {
				if (dialogAd != null && shouldPromoDialogBeDisplayed) {
					Debug.log(TAG, "OnPromoDialogAvailable called");
					listener.OnPromoDialogAvailable(dialogAd);
					// Counted only after the listener has received the dialog, so each delivery
					// adds one impression.
					prefs.incrementInteger(KEY_AD_IMPR_COUNT, 0);
				}
				if (appData != null) {
					Debug.log(TAG, "OnAppDataAvailable called");
					listener.OnAppDataAvailable(appData);
				}
				if (iconAd != null && iconAd.hasAppsToPromote()) {
					Debug.log(TAG, "OnIconAdAvailable called");
					listener.OnIconAdAvailable(iconAd);
				} else {
					Debug.log(TAG, "No icon ads to promote.");
				}
			}
			super.onPostExecute(result);
		}
	}
}
