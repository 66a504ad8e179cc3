/*
 * Collects a URL, query or form parameters, headers and an optional JSON body, then turns them
 * into an Apache HttpGet or HttpPost for Client. The add and set methods return the builder, so
 * calls can be chained, and each create call builds a new request from the current lists. Failures
 * while building are printed and return null instead of throwing.
 */
package com.beltatix.network.v2;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestBuilder {

	private String url;
	private List<NameValuePair> requestParams;
	private List<NameValuePair> requestHeaderParams;
	/**
	 * When set, createPost sends this instead of the form parameters; createGet ignores it.
	 */
	private HttpEntity requestEntity;

	public RequestBuilder(String url) {
		this.url = url;
		requestParams = new ArrayList<NameValuePair>();
		requestHeaderParams = new ArrayList<NameValuePair>();
	}

	public RequestBuilder addRequestParam(String name, String value) {
		requestParams.add(new BasicNameValuePair(name, value));
		return this;
	}

	public RequestBuilder addRequestHeader(String name, String value) {
		requestHeaderParams.add(new BasicNameValuePair(name, value));
		return this;
	}

	public RequestBuilder setJSONEntity(String entityString) {
		StringEntity entity = null;
		try {
			// Encodes entityString as UTF-8 bytes.
			entity = new StringEntity(entityString, "utf-8");

		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		entity.setContentType("application/json");
		requestEntity = entity;
		return this;
	}

	public HttpGet createGet() {
		HttpGet getRequest = new HttpGet();
		StringBuilder sb = new StringBuilder();
		sb.append("?");
		int paramCount = requestParams.size();
		// Names and values are URL-encoded; for example, a=1 and b="x y" give "?a=1&b=x+y&" before
		// the trim below.
		for (int i = 0; i < paramCount; i++) {

			try {
				sb.append(URLEncoder.encode(requestParams.get(i).getName(), "utf-8")).append("=")
						.append(URLEncoder.encode(requestParams.get(i).getValue(), "utf-8")).append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		}
		// Drops the trailing '&', or the lone '?' when there are no params, in which case the URL
		// is left unchanged.
		sb.deleteCharAt(sb.length() - 1);

		String urlParam = sb.toString();
		try {
			// Parameters are appended straight after url, so url should carry no query of its own.
			getRequest.setURI(new URI(url + urlParam));
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return null;
		}

		addHeaders(getRequest);
		return getRequest;
	}

	public HttpPost createPost() {
		// build request
		HttpPost postRequest;
		try {
			postRequest = new HttpPost(url);
		} catch (IllegalArgumentException e) {
			// bad url
			e.printStackTrace();
			return null;
		}
		// set data
		try {
			// A JSON entity takes priority, and the form parameters are then not sent at all.
			if (requestEntity != null)
				postRequest.setEntity(requestEntity);
			else
				postRequest.setEntity(new UrlEncodedFormEntity(requestParams, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		addHeaders(postRequest);
		return postRequest;
	}

	private void addHeaders(HttpUriRequest req) {
		int headerCount = requestHeaderParams.size();
		for (int i = 0; i < headerCount; i++) {
			// addHeader keeps duplicates, so adding the same name twice sends both values in
			// insertion order.
			req.addHeader(requestHeaderParams.get(i).getName(), requestHeaderParams.get(i).getValue());
		}
	}
}
