/*
 * Builds an exit-confirmation AlertDialog whose title and button texts come from resource ids and
 * whose body can show a web page. The setters only store values and return the builder, so every
 * setter call must come before create. When the device is online, create embeds a WebView that
 * reads from its cache first, and preloadAds can fill that cache ahead of time by loading the same
 * URL in a hidden WebView.
 */
package com.beltatix.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltatix.network.NetworkUtils;

@Deprecated
public class ExitDialogBuilder {
	
	/**
	 * Receives the two button presses; create calls it only when one has been set.
	 */
	public static interface OnConfirmClickListener {
		void onOkClicked(DialogInterface dialog);
		void onCancelClicked(DialogInterface dialog);
	}
	
	private Context context;
	private int titleId;
	private int ok;
	private int cancel;
	private String adsUrl;
	private OnConfirmClickListener onConfirmClickListener;

	public ExitDialogBuilder(Context context) {
		this.context = context;
	}
	
	public ExitDialogBuilder setTitleId(int titleId) {
		this.titleId = titleId;
		return this;
	}
	
	public ExitDialogBuilder setOk(int ok) {
		this.ok = ok;
		return this;
	}
	
	public ExitDialogBuilder setCancel(int cancel) {
		this.cancel = cancel;
		return this;
	}
	
	public ExitDialogBuilder setAdsUrl(String adsUrl) {
		this.adsUrl = adsUrl;
		return this;
	}
	
	public ExitDialogBuilder setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
		this.onConfirmClickListener = onConfirmClickListener;
		return this;
	}
	
	public Dialog create() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(NetworkUtils.isOnline(context)) {
			WebView webView = new WebView(context);
			webView.getSettings().setJavaScriptEnabled(true);
			// Cache-first loading lets a page fetched earlier by preloadAds show without a new
			// network request.
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			builder.setView(webView);
			webView.loadUrl(adsUrl);
		}
		builder.setTitle(titleId);
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Without a listener the press only closes the dialog, as AlertDialog buttons do
				// by default.
				if(onConfirmClickListener != null) {
					onConfirmClickListener.onOkClicked(dialog);
				}
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(onConfirmClickListener != null) {
					onConfirmClickListener.onCancelClicked(dialog);
				}
			}
		});
		
		return builder.create();
	}
	
	public static void preloadAds(Context context,String url) {
		//Load the url in a hidden webview so that it gets cached
		WebView webView = new WebView(context);
		// Clearing first makes the page load again from the network, so the fresh copy is what
		// create later reads from cache.
		webView.clearCache(true);
		webView.setVisibility(View.GONE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view,String url) {
				//Intentionally empty.
			}
		});
		webView.loadUrl(url);
	}
}
