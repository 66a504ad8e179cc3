/*
 * Runs Promoter against the paths served once VendorServer is started, and checks what it hands to
 * its listener. Each test builds a Promoter for one path, runs it, and waits with the main looper
 * running until app data has arrived. After that it reads the dialog and icon ads. Result keeps
 * the three callbacks in plain fields, so a null dialogAd or iconAd means that callback had not
 * fired by the time appData was set. The impression and installed-app tests depend on state that
 * carries over from one Promoter run to the next within a test.
 */
package com.beltatix.promoter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.beltatix.testing.*;

import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PromoterTest {
	private Activity activity;

	/**
	 * Each callback only stores its argument. The test then reads the fields after run returns.
	 */
	static class Result extends PromoterDataListener {
		AppData appData;
		DialogAd dialogAd;
		IconAd iconAd;

		public void OnAppDataAvailable(AppData data) { appData = data; }

		public void OnPromoDialogAvailable(DialogAd ad) { dialogAd = ad; }

		public void OnIconAdAvailable(IconAd ad) { iconAd = ad; }
	}

	@Before
	public void setUp() {
		VendorServer.startOnce();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The URL has no port. run returns only once appData is set, so a path that never delivers app
	 * data fails through Async's 10 s timeout instead of returning.
	 */
	private Result run(String path) {
		Result result = new Result();
		new Promoter(activity, "http://127.0.0.1" + path, result).run();
		Async.until(() -> result.appData != null);
		return result;
	}

	@Test
	public void handsAppDataDialogAdAndIconAdToListener() {
		Result result = run("/promoter/");
		assertEquals(3, result.appData.getVersionNumber());
		assertEquals("com.ev.drums", result.appData.getMoreAppsPackage());
		assertEquals(7, result.dialogAd.getId());
		assertEquals("com.ev.harp", result.dialogAd.getPackageName());
		assertEquals(Arrays.asList("com.ev.drums", "com.ev.guitar"), result.iconAd.appList);
	}

	@Test
	public void dialogStopsAfterImpressionLimitUntilCampaignChanges() {
		assertNotNull(run("/promoter/").dialogAd);
		assertNotNull(run("/promoter/").dialogAd);
		// The first two runs get the dialog and the third gets none, so two impressions is the
		// limit here. The /next/ path serves campaign 8, which is shown despite that limit.
		assertNull(run("/promoter/").dialogAd);
		assertEquals(8, run("/promoter/next/").dialogAd.getId());
	}

	@Test
	public void installedAppsAreSkipped() {
		Packages.install("com.ev.harp");
		Packages.install("com.ev.drums");
		Result result = run("/promoter/");
		// With harp and drums installed, the harp dialog is dropped and drums leaves the icon
		// list. Once guitar is installed too, no IconAd is delivered at all, rather than an empty
		// one.
		assertNull(result.dialogAd);
		assertEquals(Arrays.asList("com.ev.guitar"), result.iconAd.appList);
		Packages.install("com.ev.guitar");
		assertNull(run("/promoter/").iconAd);
	}

	@Test
	public void iconViewsShowAnimatedIconsAndOpenStore() {
		IconAd iconAd = run("/promoter/").iconAd;
		ImageView[] views = { new ImageView(activity), new ImageView(activity), new ImageView(activity) };
		iconAd.initImageViews(views);
		// Only two packages are listed, so the third of three views is hidden.
		assertEquals(View.GONE, views[2].getVisibility());
		Async.until(() -> views[0].getDrawable() != null && views[1].getDrawable() != null);
		// The image widths 8 and 12 tell which icon went into which view, following list order.
		assertEquals(8, ((BitmapDrawable) views[0].getDrawable()).getBitmap().getWidth());
		assertEquals(12, ((BitmapDrawable) views[1].getDrawable()).getBitmap().getWidth());
		assertSame(iconAd.anim1, views[0].getAnimation());
		assertSame(iconAd.anim2, views[1].getAnimation());
		// Clicking the first icon opens the store page for drums. The referrer names this app with
		// medium iconanim and is URL-encoded.
		views[0].performClick();
		assertEquals("market://details?id=com.ev.drums&referrer=utm_source%3D" + activity.getPackageName()
				+ "%26utm_medium%3Diconanim", shadowOf(activity).getNextStartedActivity().getDataString());
		// From here on, Robolectric's startActivity throws for intents that no activity resolves.
		// The second click must start nothing and must not throw out of performClick.
		shadowOf(activity.getApplication()).checkActivities(true);
		views[1].performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
