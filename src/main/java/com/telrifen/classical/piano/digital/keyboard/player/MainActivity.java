/*
 * Launcher screen that sets up ads and analytics and offers the keyboard modes. Choosing a
 * keyboard records selectedMode, then either shows the loaded interstitial or calls onAdClosed
 * directly. onAdClosed launches the activity for that mode and requests the next ad, so every
 * keyboard launch passes through this listener. Destroying this activity releases the shared
 * SoundPlayer.
 */
package com.telrifen.classical.piano.digital.keyboard.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.telrifen.classical.piano.digital.keyboard.player.v2.SoundPlayer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.beltatix.app.ActivityUtils;

public class MainActivity extends Activity
{
	private Tracker mTracker;
	private static final int SHOW_ADS_ON_RETURN = 0;
	private InterstitialAd mInterstitialAd;
	/**
	 * Must be set before openPiano, because onAdClosed reads it only once the ad closes; NONE
	 * launches nothing.
	 */
	private Mode selectedMode = Mode.NONE;

	public enum Mode{
		NONE,
		SINGLE,
		DOUBLE
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		startAdmob();
		GetTracker();
		System.out.println("exampleapp pid: "+ android.os.Process.myPid());
	}

	private void startAdmob(){
		MobileAds.initialize(this, getString(R.string.admob_app_id));
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		mInterstitialAd.setAdListener(adListener);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(getString(R.string.admob_test_device))
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

	private AdListener adListener = new AdListener() {
		@Override
		public void onAdClosed() {
			switch (selectedMode){
				case SINGLE:
					ActivityUtils.startActivityForResult(MainActivity.this, SingleKeyboardActivity.class, SHOW_ADS_ON_RETURN);
					break;
				case DOUBLE:
					ActivityUtils.startActivityForResult(MainActivity.this, DoubleKeyboardActivity.class, SHOW_ADS_ON_RETURN);
					break;
				case NONE:
					break;
			}

			// A new ad is requested after every close, including the direct call made when no ad
			// was loaded.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(getString(R.string.admob_test_device))
					.build();
			mInterstitialAd.loadAd(adRequest);
		}
	};


	public void GetTracker() {
		// Creates the tracker once; later calls leave it unchanged.
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			// Cached hits are sent every 120 seconds.
			analytics.setLocalDispatchPeriod(120);
			mTracker = analytics.newTracker(getString(R.string.ga_trackingId));
			mTracker.enableExceptionReporting(true);
			mTracker.enableAdvertisingIdCollection(true);
			mTracker.enableAutoActivityTracking(true);
		}
	}

	public void onMainOptionClick(View view){
		switch(view.getId())
		{
			case R.id.news:
				ActivityUtils.goToUrl(this, Constants.URL_MORE_APPS);
				break;
			case R.id.single_keyboard:
				selectedMode = Mode.SINGLE;
				openPiano();
				break;
			case R.id.double_keyboard:
				selectedMode = Mode.DOUBLE;
				openPiano();
				break;
			default:
				break;
		}
	}

	private void openPiano(){
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			adListener.onAdClosed();
		}
	}

	@Override
	protected void onDestroy() {
		// SoundPlayer is static and shared by both keyboard activities, so it is released here
		// rather than when a keyboard screen closes.
		SoundPlayer.Destroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	
	
}
