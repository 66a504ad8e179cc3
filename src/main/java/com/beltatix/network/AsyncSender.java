/*
 * Runs one HTTP request on its own thread and hands the result back through a CallbackWrapper
 * posted to a Handler. Sender sets the client, request, response handler, wrapper and optional
 * cache manager before calling start. A valid cached body replaces the network call; otherwise the
 * response is read, its status stored, cached and parsed while the client's lock is held.
 */
package com.beltatix.network;

import android.os.Handler;

import com.beltatix.security.MD5;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class AsyncSender extends Thread {
	public static final int NO_ERROR = -1;
	private HttpClient httpClient;
	private HttpResponseHandler responseHandler;
	private HttpUriRequest request;
	private CallbackWrapper wrapper;
	/**
	 * Created on the thread that constructs this object, so the wrapper runs on that thread's
	 * Looper rather than on this worker thread.
	 */
	private Handler handler = new Handler();
	private CacheManager cacheManager;
	
	public void setCallbackWrapper(CallbackWrapper wrapper) {
		this.wrapper = wrapper;		
	}
	
	public void setRequest(HttpUriRequest request) {
		this.request = request;
	}

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}
	
	public void setHttpResponseHandler(HttpResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}
	
	protected CacheManager getCacheManager() {
		return cacheManager;
	}

	protected void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public void run() {
		String responseData = null;
		int errorCode = NO_ERROR;
		// 1. Read local data cache (if enabled)
		responseData = loadFromCache();
		if(responseData == null) {
			// The HttpClient is shared by every request of one Sender, so holding its lock makes
			// those requests run one at a time.
			synchronized(httpClient) {
				try {
					// 2. Send request and save response
					HttpResponse response = httpClient.execute(request);
					responseData = HttpResponseHandler.getData(response);
					// 3. Save the status code to responseHandler
					responseHandler.setStatusCode(response);
					// 4. Cache response data (if enabled)
					storeToCache(responseData);
					// 5. Parsing
					responseHandler.processResponse(responseData);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					errorCode = 1;
				} catch (IOException e) {
					e.printStackTrace();
					errorCode = 2;
				} catch(Exception e) {
					e.printStackTrace();
					errorCode = 3;
				}			
			}
		} else {
			responseHandler.processResponse(responseData);
		}
		// 6. Execute onHttpResponse(HttpResponseHandler responseHandler) or onHttpError
		if(errorCode == NO_ERROR) {
			wrapper.setHttpResponseHandler(responseHandler);
			handler.post(wrapper);					
		} else {
			// Whatever exception was caught, the listener receives Client.ERR_NETWORK; the local
			// codes 1 to 3 only select this branch.
			wrapper.setErrorCode(Client.ERR_NETWORK);
			handler.post(wrapper);
		}
	}
	
	private String loadFromCache() {
		String responseData = null;
		String cacheFileName = generateCacheFilename();
		if(cacheManager != null) {
			if(cacheManager.isValid(cacheFileName)) {
				responseData = cacheManager.load(cacheFileName);
			}
		}
		return responseData;
	}
	
	private void storeToCache(String responseData) {
		String cacheFileName = generateCacheFilename();
		if(cacheManager != null) {
			cacheManager.store(cacheFileName, responseData);
		}
	}
	
	private String generateCacheFilename() {
		// Keyed by the full URI, so GET parameters are part of the key while POST bodies are not.
		return MD5.getMD5Hash(request.getURI().toString());
	}
}
