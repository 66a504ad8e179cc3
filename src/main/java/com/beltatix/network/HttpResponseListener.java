package com.beltatix.network;

/**
 * Told on the main thread with the handler that parsed the reply, or with one of Client's error
 * codes.
 */
public interface HttpResponseListener {
	void onHttpResponse(HttpResponseHandler handler);
	void onHttpError(int errorCode);
}
