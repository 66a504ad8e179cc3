/*
 * Sends Apache HttpClient requests either synchronously or on an AsyncTask and turns the response
 * body into a String. executeAsync stores the handler and listener on the Client, and the
 * RequestSender it makes keeps its own copy of them. RequestSender then serves the body from a
 * per-request file cache when that is enabled and still valid; otherwise it executes the request
 * and refreshes the cache. The handler's processResponse runs on the background thread with the
 * Client, the HttpResponse and the body string, and the listener is told on the main thread with
 * either the handler or an Error. One lazily built DefaultHttpClient carries the timeouts and user
 * agent and is shared by all calls.
 */
package com.beltatix.network.v2;

import android.os.AsyncTask;

import com.beltatix.debug.Debug;
import com.beltatix.security.MD5;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Client {
	private static final String TAG = "Client";
	/**
	 * getHttpClient creates this on first use and reuses it for every later request, sync or
	 * async.
	 */
	private DefaultHttpClient httpClient;
	private BasicHttpParams httpClientParams;
	private String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_3) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.151 Safari/535.19";

	/**
	 * The pair the latest executeAsync call stored; each task copies it when it is made, so every
	 * response reaches its own caller.
	 */
	private HttpResponseListener httpResponseListener;
	private HttpResponseHandler httpResponseHandler;

	private boolean isCacheEnabled = false;
	/**
	 * With a null directory, new File(cacheDir, name) treats the hash as a relative path.
	 */
	private File cacheDir;
	/**
	 * The default is 5000 ms, so a response stored at time t is served from the cache until t + 5
	 * s.
	 */
	private long cacheExpirationMs = 1000 * 5;

	public Client() {
		// create and set default params
		httpClientParams = new BasicHttpParams();
		// Allows 10 s to connect and 6 s waiting for data; getHttpClient passes these params to
		// the DefaultHttpClient it creates.
		HttpConnectionParams.setConnectionTimeout(httpClientParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpClientParams, 6 * 1000);
	}

	public boolean isCacheEnabled() {
		return isCacheEnabled;
	}

	public void setCacheEnabled(boolean isCacheEnabled) {
		this.isCacheEnabled = isCacheEnabled;
	}

	public File getCacheDir() {
		return cacheDir;
	}

	public void setCacheDir(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public long getCacheExpirationMs() {
		return cacheExpirationMs;
	}

	public void setCacheExpirationMs(long cacheExpirationMs) {
		this.cacheExpirationMs = cacheExpirationMs;
	}

	public void setConnectionTimeout(int milliseconds) {
		HttpConnectionParams.setConnectionTimeout(httpClientParams, milliseconds);
	}

	public void setSocketTimeout(int milliseconds) {
		HttpConnectionParams.setSoTimeout(httpClientParams, milliseconds);
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void executeAsync(HttpUriRequest request, HttpResponseListener httpResponseListener,
			HttpResponseHandler httpResponseHandler) {
		this.httpResponseHandler = httpResponseHandler;
		this.httpResponseListener = httpResponseListener;
		// A fresh task is made per call because an AsyncTask runs once; the result arrives later
		// through the listener.
		new RequestSender(request).execute();
	}

	public String executeSync(HttpUriRequest request) throws ClientProtocolException, IOException {
		// Blocks the calling thread and never reads or writes the cache; it takes the async tasks'
		// lock, as the one client serves one connection at a time.
		HttpClient httpClient = getHttpClient();
		synchronized (httpClient) {
			return getResponseData(httpClient.execute(request));
		}

	}

	private class RequestSender extends AsyncTask<Void, Void, Void> {
		private HttpClient httpClient;
		private HttpUriRequest request;
		private HttpResponseListener httpResponseListener = Client.this.httpResponseListener;
		private HttpResponseHandler httpResponseHandler = Client.this.httpResponseHandler;
		/**
		 * Null means success so far; the first failing stage sets it, and that also skips the
		 * handler call.
		 */
		private Error error = null;

		public RequestSender(HttpUriRequest request) {
			this.request = request;
		}

		@Override
		protected void onPreExecute() {
			// hold a reference to the http client. if the activiy changes, this object won't
			httpClient = getHttpClient();
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpResponse response = null;
			String responseString = null;
			// On a cache hit, response stays null, so the handler gets a null HttpResponse and
			// must use the string.
			if (isCacheEnabled() && isCacheValid()) {
				responseString = loadFromCache();
				Debug.log(TAG, "loaded from cache");
			} else {
				// Requests that share the client run one at a time here, so concurrent tasks wait
				// for each other.
				synchronized (httpClient) {
					try {
						Debug.log(TAG, "loading from web");
						response = httpClient.execute(request);
						// convert response body to string
						responseString = getResponseData(response);
						// cache it
						if (isCacheEnabled()) {
							// Only a body from a completed execute gets here; a failed cache write
							// only adds a log line.
							storeToCache(responseString);
							Debug.log(TAG, "saved to cache");
						}
					} catch (ClientProtocolException e) {
						error = Error.CLIENT_PROTOCOL_EXCEPTION;
						e.printStackTrace();
					} catch (IOException e) {
						error = Error.NETWORK_IO_EXCEPTION;
						e.printStackTrace();

					}

				}

			}
			if (error == null) {
				try {
					// The handler runs off the main thread, and any exception it throws becomes
					// HANDLER_ERROR instead of reaching onPostExecute.
					httpResponseHandler.processResponse(Client.this, response, responseString);
				} catch (Exception ex) {
					error = Error.HANDLER_ERROR;
					ex.printStackTrace();
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread and passes the listener the same handler object that
			// processed the response.
			if (error == null) {
				httpResponseListener.onHttpResponse(httpResponseHandler);
			} else {
				httpResponseListener.onHttpError(error);
			}

		}

		private String createCacheFilename() {
			// The key is the MD5 of the request line (method, URI, protocol version) and of a
			// POST's body, so headers do not affect it; two POSTs to the same URI with different
			// bodies get their own files.
			String key = request.getRequestLine().toString();
			if (request instanceof HttpEntityEnclosingRequest) {
				try {
					key += EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return MD5.getMD5Hash(key);
		}

		/**
		 * return a String representation of the cached repsonse If no cache file is found, returns ""
		 */
		private String loadFromCache() {
			String filename = createCacheFilename();
			// get file path
			File cacheFile = new File(cacheDir, filename);
			// read file
			String responseString = "";
			try {
				BufferedReader fileReader = new BufferedReader(new FileReader(cacheFile));
				char[] buffer = new char[1024];
				int count;
				while ((count = fileReader.read(buffer)) > 0) {
					responseString += new String(buffer, 0, count);
				}
				fileReader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return responseString;
		}

		/**
		 * write the response string to file
		 * 
		 * @param responseString
		 */
		private void storeToCache(String responseString) {

			// create filename
			String filename = createCacheFilename();

			// write data to file

			File cacheFile = new File(cacheDir, filename);
			// getBytes uses the platform default charset, the same one getResponseData decodes
			// with.
			byte[] data = responseString.getBytes();
			FileOutputStream fout;
			try {
				fout = new FileOutputStream(cacheFile);
				fout.write(data);
				fout.flush();
				fout.close();
			} catch (FileNotFoundException e) {
				Debug.log(TAG, e.getMessage());
			} catch (IOException e) {
				Debug.log(TAG, e.getMessage());
			}

		}

		private boolean isCacheValid() {
			boolean isCacheValid;
			// create filename
			String filename = createCacheFilename();

			// check if file exists
			File cacheFile = new File(cacheDir, filename);
			if (cacheFile.exists()) {
				long lastModified = cacheFile.lastModified();
				// The file is valid while now <= lastModified + cacheExpirationMs; with the 5000
				// ms default, a file written 3 s ago is used and one written 6 s ago is not.
				if (System.currentTimeMillis() <= lastModified + cacheExpirationMs) {
					// cache's still valid.
					isCacheValid = true;
				} else {
					// cache expired.
					isCacheValid = false;
				}
			} else {
				isCacheValid = false;
			}
			return isCacheValid;
		}
	}

	// /////////////////////////////////////////TOOL FUNCS ////////////////////////////////

	private static String getResponseData(HttpResponse response) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The whole body is buffered in memory, then decoded with the platform default charset.
		response.getEntity().writeTo(os);
		byte[] data = os.toByteArray();
		return new String(data);
	}

	/**
	 * Applies the current user agent again on every call, so setUserAgent takes effect on the next
	 * request even after the client exists.
	 */
	private HttpClient getHttpClient() {
		// if the default http client is null, create it
		if (httpClient == null)
			httpClient = new DefaultHttpClient(httpClientParams);

		// set the user-agent
		httpClient.getParams().setParameter("http.useragent", userAgent);
		return httpClient;
	}

}
