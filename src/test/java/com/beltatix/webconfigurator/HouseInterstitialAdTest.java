/*
 * Covers the house interstitial flow. AdLoader fetches ad images for package ids and reports
 * through AdLoaderListener. HouseInterstitialAd keeps the loaded ads in static fields and shows
 * them one at a time through HouseInterstitialAdActivity, and a static listener hears clicks and
 * closes. setUp resets houseAds and currentAdIndex by reflection, so each test starts with nothing
 * loaded. show catches the intent HouseInterstitialAd starts and builds the activity from it,
 * because Robolectric only records started activities.
 */
package com.beltatix.webconfigurator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.beltatix.core.R;
import com.beltatix.testing.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.*;
import java.util.function.Consumer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class HouseInterstitialAdTest {
	private static final String DRUMS = "com.ev.drums", GUITAR = "com.ev.guitar", NONE = "com.ev.none";
	private final List<String> events = new ArrayList<>();
	private Activity activity;

	/**
	 * By the time load returns, either ads or failed is set. String.valueOf turns a null package
	 * id into the text "null".
	 */
	static class Loaded extends AdLoaderListener {
		HouseAd[] ads;
		String failed;

		public void onAllAdsLoaded(HouseAd[] houseAds) { ads = houseAds; }

		public void onSingleAdLoaded(HouseAd houseAd) { ads = new HouseAd[] { houseAd }; }

		public void onLoadFailed(String packageId) { failed = String.valueOf(packageId); }
	}

	private static Loaded load(Consumer<Loaded> start) {
		Loaded loaded = new Loaded();
		start.accept(loaded);
		Async.until(() -> loaded.ads != null || loaded.failed != null);
		return loaded;
	}

	@Before
	public void setUp() throws Exception {
		VendorServer.startOnce();
		for (String name : new String[] { "houseAds", "currentAdIndex" }) {
			Field field = HouseInterstitialAd.class.getDeclaredField(name);
			field.setAccessible(true);
			// Both fields are static, so set takes null as the target. houseAds gets null and
			// currentAdIndex gets -1.
			field.set(null, name.equals("houseAds") ? null : -1);
		}
		HouseInterstitialAd.setAdListener(new HouseInterstitialAdListener() {
			public void onAdClicked() { events.add("clicked"); }

			public void onClosed() { events.add("closed"); }
		});
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private HouseInterstitialAdActivity show() {
		HouseInterstitialAd.show(activity);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HouseInterstitialAdActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HouseInterstitialAdActivity.class, intent).setup().get();
	}

	private static int imageWidth(Activity ad) {
		ImageView image = ad.findViewById(R.id.ad_image);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void showsNextAdAndReportsClickAndClose() {
		HouseInterstitialAd.loadAll(new String[] { DRUMS, GUITAR });
		// isReady is polled with the main looper running. The test fails after Async's 10 s limit
		// if loading never finishes.
		Async.until(HouseInterstitialAd::isReady);
		HouseInterstitialAdActivity first = show();
		// Widths 8 and 16 tell the ads apart: the first show is drums and the second is guitar, in
		// the order they were loaded.
		assertEquals(8, imageWidth(first));
		first.findViewById(R.id.ad_image).performClick();
		// The click opens the store page with source interstitial_ad and medium interstitial_ plus
		// this app's package, then finishes the ad activity.
		assertEquals("market://details?id=" + DRUMS + "&referrer=utm_source%3Dinterstitial_ad%26utm_medium%3Dinterstitial_"
				+ activity.getPackageName(), shadowOf(first).getNextStartedActivity().getDataString());
		assertTrue(first.isFinishing());
		HouseInterstitialAdActivity second = show();
		assertEquals(16, imageWidth(second));
		second.findViewById(R.id.btn_close).performClick();
		assertTrue(second.isFinishing());
		// Both events arrive through the listener set in setUp, in the order they happened.
		assertEquals(Arrays.asList("clicked", "closed"), events);
	}

	@Test
	public void restoredWithoutLoadedAdsClosesAtOnce() {
		// Built without an intent while nothing is loaded, the activity finishes at once and still
		// reports closed.
		HouseInterstitialAdActivity restored = Robolectric.buildActivity(HouseInterstitialAdActivity.class).setup().get();
		assertTrue(restored.isFinishing());
		assertEquals(Arrays.asList("closed"), events);
	}

	@Test
	public void adLoaderReportsLoadedAdsAndFailures() {
		HouseAd ad = load(l -> AdLoader.loadSingleAd(GUITAR, l)).ads[0];
		assertEquals(GUITAR, ad.packageId);
		// A single ad's image is stored under a nullapp directory, named by package id with a .jpg
		// suffix.
		assertTrue(ad.adImagePath.endsWith("/nullapp/" + GUITAR + ".jpg"));
		// A package that has no ad on the server fails with its own id.
		assertEquals(NONE, load(l -> AdLoader.loadSingleAd(NONE, l)).failed);
		// loadAll drops the failed package and reports only the one that loaded. Its image file
		// exists on disk.
		HouseAd[] ads = load(l -> AdLoader.loadAll(new String[] { NONE, DRUMS }, l)).ads;
		assertEquals(1, ads.length);
		assertTrue(new File(ads[0].adImagePath).isFile());
		// When every package fails, loadAll reports failure with a null id, which Loaded stores as
		// "null".
		assertEquals("null", load(l -> AdLoader.loadAll(new String[] { NONE }, l)).failed);
	}
}
