/*
 * Carries either a response handler or an error code from the worker thread to the listener. run
 * calls onHttpResponse while the error code is still NO_ERROR and onHttpError otherwise.
 */
package com.beltatix.network;

public class CallbackWrapper implements Runnable {
	private int errorCode = AsyncSender.NO_ERROR;
	private HttpResponseListener responseListener;
	private HttpResponseHandler responseHandler;
	
	public CallbackWrapper(HttpResponseListener responseListener) {
		this.responseListener = responseListener;
	}
	
	public void setHttpResponseHandler(HttpResponseHandler handler) {
		responseHandler = handler;
	}
		
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		if(errorCode == AsyncSender.NO_ERROR) {
			responseListener.onHttpResponse(responseHandler);
		} else {
			responseListener.onHttpError(errorCode);
		}
	}

}
