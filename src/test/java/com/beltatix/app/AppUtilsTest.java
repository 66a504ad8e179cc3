/*
 * Checks AppUtils and ActivityUtils against a Robolectric activity, reading the intents it records
 * through its shadow instead of launching anything. One test checks the app's own package,
 * version, name and store URL. Another checks that launchOrDownloadApp opens an installed app's
 * launcher activity, sends a missing package to the store, and starts nothing for a package with
 * no launcher entry. The last checks the three ActivityUtils starts.
 */
package com.beltatix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
	/**
	 * The shadow queues each started intent; getNextStartedActivity takes the oldest, or null when
	 * none is left.
	 */
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	ShadowActivity s = shadowOf(a);

	@Test
	public void describesOwnApp() {
		String p = "com.telrifen.classical.piano.digital.keyboard.player";
		assertEquals(p, AppUtils.getPackageName(a));
		assertEquals(1, AppUtils.getCurrentVersion(a));
		assertEquals("Classical Piano", AppUtils.getApplicationName(a));
		assertEquals("market://details?id=" + p, AppUtils.getMarketUrl(a));
	}

	@Test
	public void launchesInstalledAppElseOpensStore() {
		ShadowPackageManager pm = shadowOf(a.getPackageManager());
		pm.addPackage("x.y");
		ComponentName c = new ComponentName("x.y", "x.y.Main");
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addActivityIfNotPresent(c);
		// Without this MAIN/LAUNCHER filter the package counts as installed but not launchable,
		// the case x.service checks below.
		pm.addIntentFilterForActivity(c, f);
		AppUtils.launchOrDownloadApp(a, "x.y", "m");
		assertEquals(c, s.getNextStartedActivity().getComponent());
		AppUtils.launchOrDownloadApp(a, "x.z", "m");
		assertEquals("https://play.google.com/store/apps/details?id=x.z&referrer=utm_source%3Dm",
				s.getNextStartedActivity().getDataString());
		pm.addPackage("x.service");
		AppUtils.launchOrDownloadApp(a, "x.service", "m");
		assertNull(s.getNextStartedActivity());
	}

	@Test
	public void startsActivities() {
		ActivityUtils.goToUrl(a, "http://u.example/");
		Intent i = s.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://u.example/", i.getDataString());
		ComponentName c = new ComponentName(a, Activity.class);
		ActivityUtils.startActivity(a, Activity.class);
		assertEquals(c, s.getNextStartedActivity().getComponent());
		ActivityUtils.startActivityForResult(a, Activity.class, 7);
		ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
		assertEquals(7, r.requestCode);
		assertEquals(c, r.intent.getComponent());
	}
}
