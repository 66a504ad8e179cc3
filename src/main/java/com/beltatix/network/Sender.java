/*
 * Holds one DefaultHttpClient with a 10 s connect timeout and a 6 s socket timeout, plus the cache
 * settings, and starts a new AsyncSender thread per request. Cache settings are read at send time,
 * so changes affect only later requests.
 */
package com.beltatix.network;

import java.io.File;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;

/*
 * Uses basic http connection properties
 */
public class Sender {
	
	private boolean cacheEnabled = false;
	private File cacheDir = null;
	/**
	 * In seconds. With 0, an entry counts as valid only while the current time has not passed its
	 * modification millisecond, so caching is effectively off.
	 */
	private long cacheExpiration = 0; // Expired by default
	private BasicHttpParams params;
	private DefaultHttpClient httpClient;
	
	public Sender() {
		setHttpParams();
		httpClient = new DefaultHttpClient(params);
	}
	
	public void sendRequest(HttpUriRequest httpUriRequest, HttpResponseHandler responseHandler, CallbackWrapper wrapper) {
		AsyncSender sender = new AsyncSender();
		sender.setHttpClient(httpClient);
		sender.setHttpResponseHandler(responseHandler);
		sender.setRequest(httpUriRequest);
		sender.setCallbackWrapper(wrapper);
		if(cacheEnabled) {
			// A fresh CacheManager is made per request; it only points at cacheDir, so cached
			// files persist across requests.
			CacheManager cacheManager = new CacheManager(cacheDir);
			cacheManager.setExpirationSec(cacheExpiration);
			sender.setCacheManager(cacheManager);
		}
		sender.start();
	}
	
	private void setHttpParams() {
		params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, Client.CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, Client.SOCKET_TIMEOUT);
		
	}
	
	public void setUserAgent(String userAgent) {
		// Changes the shared client, so every later request from this Sender uses the new agent.
		httpClient.getParams().setParameter(
			    CoreProtocolPNames.USER_AGENT, userAgent);
	}

	protected void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	protected void setCachePath(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	protected void setCacheExpiration(long cacheExpiration) {
		this.cacheExpiration = cacheExpiration;
	}
}
