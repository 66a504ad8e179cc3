/*
 * Checks a server for a newer app version and offers an upgrade dialog. run posts the package name
 * and current version code through Client with an UpdateMessageHandler. The response arrives in
 * onHttpResponse, which stores the parsed AppData in the static APP_DATA and notifies the
 * OnUpdateListener. createUpdateDialog later reads that same static, so it returns a dialog only
 * after a successful check.
 */
package com.beltatix.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.beltatix.app.AppUtils;
import com.beltatix.network.Client;
import com.beltatix.network.HttpResponseHandler;
import com.beltatix.network.HttpResponseListener;
import com.beltatix.network.NetworkUtils;

public class Updater implements HttpResponseListener{
	
	String updateUrl;
	Context context;
	/**
	 * Shared across instances and read by createUpdateDialog; null until a response parses, and
	 * reset to null when a later one fails to parse.
	 */
	public static AppData APP_DATA;
	
	OnUpdateListener updateListener;
	
	/**
	 * Creates a Updater object
	 * 
	 * @param context Application context
	 * @param updateUrl Url to check for update
	 */
	public Updater(Context context, String updateUrl) {
		this.updateUrl = updateUrl;
		this.context = context;
	}
	
	/**
	 * Checks the server for an update
	 */
	public void run() {
		Client client = new Client();

		client.addPair("app", AppUtils.getPackageName(this.context));
		client.addPair("version", ""+AppUtils.getCurrentVersion(this.context));
		
		// When offline, no request is sent and no listener method is called.
		if(NetworkUtils.isOnline(context)) {
			client.executePost(this.updateUrl, this, new UpdateMessageHandler());
		}
	}

	@Override
	public void onHttpResponse(HttpResponseHandler handler) {
		APP_DATA = ((UpdateMessageHandler)handler).getData();
		
		// The handler yields null when parsing failed, and then neither listener method runs.
		if(APP_DATA == null)
			return;
		
		int current_version = AppUtils.getCurrentVersion(this.context);
		
		if(updateListener !=null)
			updateListener.onCompleted();
		
		// onCompleted always runs first; for example, installed version 12 against server
		// versionCode 13 fires onMessageAvailable, while 13 against 13 does not.
		if(current_version < APP_DATA.VERSION_CODE)
			if(updateListener !=null)
				updateListener.onMessageAvailable();
		
	}

	@Override
	public void onHttpError(int errorCode) {
		// HTTP failures are only logged; the listener is not told.
		Log.w("examplevendor:updater","Http Error");		

	}

	public void setOnUpdateListener(OnUpdateListener listener) {
		updateListener = listener;
	}
	
	/**
	 * Callback interface
	 *
	 */
	public interface OnUpdateListener{
		/**
		 * Called when the update check is done
		 */
		public void onCompleted();
		
		/**
		 * Called when a new message is available for update
		 */
		public void onMessageAvailable();
	}
	
	
	/**
	 * Creates an update dialog based on the app information received from the
	 * server
	 */
	public static Dialog createUpdateDialog(final Context context) {
		if(context == null || APP_DATA == null)
			return null;
		
		AlertDialog.Builder  dialogbox = new AlertDialog.Builder(context);
		// Not cancelable, so the back key does not dismiss it; one of the two buttons must be
		// pressed.
		dialogbox.setMessage(APP_DATA.MESSAGE).setCancelable(false)
		.setPositiveButton("Upgrade",
		               new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                	   // Starting the activity throws when nothing handles the market URL,
		                	   // so that failure is logged instead of propagating.
		                	   try {
			                	   Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(APP_DATA.URL_MARKET));
			                	   context.startActivity(intent);
		                	   }catch(Exception e) {
		                		   Log.w("examplevendor:updater", "Cannot open the market", e);
		                	   }
		                   }
		               })
		        .setNegativeButton("Later",
		               new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                        dialog.cancel();
		                   }
		               });
		return dialogbox.create();
	}
	
}
