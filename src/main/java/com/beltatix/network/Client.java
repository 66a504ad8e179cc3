package com.beltatix.network;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Basic http client.
 * @see HttpResponseListener
 * @see HttpResponseHandler
 *
 */
public class Client {
	
	/*
	 * Errors
	 */
	public static final int ERR_NETWORK = 0;
	/**
	 * Only ERR_NETWORK, ERR_URL_SYNTAX and ERR_UNSUPPORTED_ENCODING are ever reported to listeners
	 * by this client.
	 */
	public static final int ERR_PROTOCOL = 1;
	public static final int ERR_SERVER_NOT_RESPONDING = 2;
	public static final int ERR_UNKNOWN = 3;
	public static final int ERR_URL_SYNTAX = 4;
	private static final int ERR_UNSUPPORTED_ENCODING = 5;
	
	
	public static final int CONNECTION_TIMEOUT = 10000; // in ms
	public static final int SOCKET_TIMEOUT = 6000; // in ms
	
	
	/**
	 * Pairs, headers and JSON data persist on the Client and go with every later request until
	 * replaced.
	 */
	String jsonData;
	
	HttpResponseListener responseListener;
	/**
	 * Each Client owns one Sender and so one HTTP client; its requests run one after another.
	 */
	Sender sender = new Sender();
	
	List<NameValuePair> requestKeyValueList = new ArrayList<NameValuePair>();
	List<NameValuePair> headerKeyValueList = new ArrayList<NameValuePair>();
	
	/**
	 * Adds a name,value pair to this http request
	 */
	public void addPair(String name, String value) {
		requestKeyValueList.add(new BasicNameValuePair(name, value));
	}
	
	/**
	 * Adds a header={name,value} to this http request
	 */
	public void addHeader(String name, String value) {
		headerKeyValueList.add(new BasicNameValuePair(name, value));
	}
	
	/**
	 * Optional. Set your user agent. It will be used for every http request of this Client.<br/>
	 */
	public void setUserAgent(String userAgent) {
		sender.setUserAgent(userAgent);
	}
	
	/**
	 *  Optional
	 * If enabled, requests will be stored in cacheDir.
	 * @param cacheDir The cache directory
	 */
	public void setCachePath(File cacheDir) {
		sender.setCachePath(cacheDir);
	}
	
	/**
	 * Optional.
	 * Set cache expiration time in seconds. Default is 0 ms (expired).
	 * @param cacheExpiration Expiration in seconds
	 */
	public void setCacheExpiration(long cacheExpiration) {
		sender.setCacheExpiration(cacheExpiration);
	}
	
	/**
	 * Enable http caching. There are two conditions before using the cache:
	 * 
	 * 1. cacheDir must be set
	 * 2. cacheExpiration must be in the future (> 0)
	 */
	public void setCacheEnabled(boolean enabled) {
		sender.setCacheEnabled(enabled);
	}
	
	/**
	 * Sets payload data
	 */
	public void setJSONObject(JSONObject jsonObj) {
		// Read when executeJSONPost runs; a null object throws here.
		jsonData = jsonObj.toString();
	}
	
	/**
	 * Executes a post request
	 */
	public void executePost(String url, HttpResponseListener responseListener, HttpResponseHandler handler) {
		// Stored because the prepare methods report their errors directly through this field.
		this.responseListener = responseListener;
		CallbackWrapper wrapper = new CallbackWrapper(responseListener);
		HttpPost httpPost = preparePost(url);
		if(httpPost != null) {
			// Preparation errors are reported on the calling thread; nothing is sent in that case.
			sender.sendRequest(httpPost, handler, wrapper);
		}
	}
	
	/**
	 * Executes a get request
	 */
	public void executeGet(String url, HttpResponseListener responseListener, HttpResponseHandler handler) {
		this.responseListener = responseListener;
		CallbackWrapper wrapper = new CallbackWrapper(responseListener);
		HttpGet httpGet = prepareGet(url);
		if(httpGet != null) {
			sender.sendRequest(httpGet, handler, wrapper);
		}
	}
	
	public void executeJSONPost(String url, HttpResponseListener responseListener, HttpResponseHandler handler) {
		this.responseListener = responseListener;
		CallbackWrapper wrapper = new CallbackWrapper(responseListener);
		HttpPost httpPost = prepareJSONPost(url);
		if(httpPost != null) {
			sender.sendRequest(httpPost, handler, wrapper);
		}
		
	}
	
	private HttpPost prepareJSONPost(String url) {
		HttpPost httpPost;
		try {
			httpPost = new HttpPost(url);
		} catch (Exception e) {
			e.printStackTrace();
			responseListener.onHttpError(ERR_URL_SYNTAX);
			return null;
		}
		
		try {
			if(jsonData != null) {
				// Without JSON data the POST goes out with no body.
				StringEntity stringEntity = new StringEntity(jsonData, "utf-8");
				stringEntity.setContentType("application/json");
				httpPost.setEntity(stringEntity);
			}
			
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
			responseListener.onHttpError(ERR_UNSUPPORTED_ENCODING);
			return null;
		}
		return (HttpPost)addHeaders(httpPost);
	}
	
	/**
	 * Prepares post request
	 */
	private HttpPost preparePost(String url) {
		HttpPost httpPost;
		try {
			httpPost = new HttpPost(url);
		} catch (Exception e) {
			e.printStackTrace();
			responseListener.onHttpError(ERR_URL_SYNTAX);
			return null;
		}
		
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(requestKeyValueList, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			responseListener.onHttpError(ERR_UNSUPPORTED_ENCODING);
			return null;
		}
		return (HttpPost)addHeaders(httpPost);
	}
	
	/**
	 * Prepares ?parameters string for get request
	 */
	public String getCompiledGetParams() {
		// With no pairs this gives "?"; with a=1 and b=x y it gives "?a=1&b=x+y". Names are encoded
		// like values.
		StringBuilder getInputs = new StringBuilder();
		getInputs.append("?");
		int size = requestKeyValueList.size();
		for(int i=0;i<size;i++) {
			try {
				getInputs.append(URLEncoder.encode(requestKeyValueList.get(i).getName(), "utf-8"));
				getInputs.append("=");
				getInputs.append(URLEncoder.encode(requestKeyValueList.get(i).getValue(), "utf-8"));
				if(i<size-1) {
					getInputs.append("&");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				responseListener.onHttpError(ERR_UNSUPPORTED_ENCODING);
				return null;
			}
		}
		
		return getInputs.toString();
	}		
	
	/**
	 * Creates http get request.
	 */
	private HttpGet prepareGet(String url) {
		HttpGet httpGet = new HttpGet();
		String getParams = getCompiledGetParams();
			try {
				// url must carry no query of its own, as the parameters are appended starting with
				// '?'.
				httpGet.setURI(new URI(url+getParams));
			} catch (URISyntaxException e) {
				e.printStackTrace();
				responseListener.onHttpError(ERR_URL_SYNTAX);
				return null;
			}
		
		return (HttpGet)addHeaders(httpGet);
	}
	
	/**
	 * Add pre-set headers to the http request
	 */
	private HttpUriRequest addHeaders(HttpUriRequest request) {
		for(int i=0, size = headerKeyValueList.size();i<size;i++) {
			request.addHeader(headerKeyValueList.get(i).getName(), 
					headerKeyValueList.get(i).getValue());
		}
		return request;
	}
	
}
