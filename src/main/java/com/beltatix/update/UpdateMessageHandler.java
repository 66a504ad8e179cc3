package com.beltatix.update;

import android.util.Log;

import com.beltatix.network.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler used to parse update info from the update server
 */
public class UpdateMessageHandler extends HttpResponseHandler{

	private AppData data;
	
	public AppData getData() {
		return data;
	}
	
	@Override
	public void processResponse(String resp) {
		try {
			this.parseJSONData(resp);
		} catch (Exception e) {
			e.printStackTrace();
			// Partly filled data would offer an update with no message or URL.
			this.data = null;
			Log.e("examplevendor:updater", "Error while parsing update message");
		}
	}
	
	private void parseJSONData(String data) throws JSONException {
			JSONObject object = new JSONObject(data);
			this.data = new AppData();
			this.data.VERSION_CODE = Integer.parseInt(object.getString("versionCode"));
			this.data.MESSAGE = object.getString("message");
			this.data.URL_MARKET = object.getString("marketUrl");
			this.data.URL_MORE_APPS = object.getString("more_apps_url");
			this.data.ADS_ACTIVE = object.optBoolean("ads_active");
		
	}
}
