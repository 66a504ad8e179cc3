package com.beltatix.network.v2;

import org.apache.http.HttpResponse;

/**
 * Processes a reply on the background thread; the response is null when the body came from the
 * cache. Anything it throws reaches the listener as Error.HANDLER_ERROR.
 */
public interface HttpResponseHandler {
	void processResponse(Client client, HttpResponse response, String responseString) throws Exception;
}
