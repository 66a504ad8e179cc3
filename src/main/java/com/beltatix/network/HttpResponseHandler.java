/*
 * Base for response parsers: AsyncSender stores the HTTP status here and passes the body text to
 * processResponse.
 */
package com.beltatix.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;

public abstract class HttpResponseHandler {
	
	private int responseStatusCode;
	
	/**
	 * Get basic data 
	 * @throws IOException
	 */
	public static String getData(HttpResponse response) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		response.getEntity().writeTo(byteArrayOutputStream);
		byte[] bytes = byteArrayOutputStream.toByteArray();
		// Bytes are decoded with the platform default charset, whatever charset the response
		// declares.
		return new String(bytes);
	}
	
	/**
	 * Sets status code 
	 */
	public void setStatusCode(HttpResponse response) {
		this.responseStatusCode = response.getStatusLine().getStatusCode();
	}
	
	/**
	 * Gets status code 
	 */
	public int getStatusCode() {
		// Stays 0 when the body came from the cache, since setStatusCode runs only after a network
		// request.
		return this.responseStatusCode;
	}
	
	/**
	 * Process response data
	 */
	public abstract void processResponse(String responseString);
}
