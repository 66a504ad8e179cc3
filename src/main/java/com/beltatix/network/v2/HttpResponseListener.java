package com.beltatix.network.v2;

/**
 * Told on the main thread with the handler that processed the reply, or with the Error that
 * stopped it.
 */
public interface HttpResponseListener {
	void onHttpResponse(HttpResponseHandler handler);
	void onHttpError(Error error);
}
