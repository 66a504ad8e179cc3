/*
 * Checks the ad types built from JSON, and WebConfiguration's ad-network lookup. install adds x.in
 * to the package manager so it counts as installed. An ad is unavailable when its package is
 * installed. MoreAppsAd chooses the first listed package that is not installed.
 */
package com.beltatix.webconfigurator;

import static com.beltatix.webconfigurator.WebConfiguration.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {
	Context c = RuntimeEnvironment.getApplication();

	@Before
	public void install() {
		shadowOf(c.getPackageManager()).addPackage("x.in");
	}

	DialogAd ad(String pkg) throws JSONException {
		// Every field DialogAd.create needs is set here, and only the package varies between
		// calls.
		return DialogAd.create(c, new JSONObject().put("ad_id", 3).put("message", "m").put("package", pkg));
	}

	@Test
	public void dialogAdFromJson() throws JSONException {
		DialogAd d = ad("x.out");
		assertEquals(3, d.adId);
		assertEquals("m", d.message);
		assertTrue(d.isAvailable());
		// The store URL carries a referrer with this app as source and dialog_ad as medium,
		// URL-encoded.
		assertEquals("market://details?id=x.out&referrer=utm_source%3D" + c.getPackageName()
				+ "%26utm_medium%3Ddialog_ad", d.adUrl);
		assertFalse(ad("x.in").isAvailable());
		// An object without message and package makes create throw, rather than return a partial
		// ad.
		assertThrows(JSONException.class, () -> DialogAd.create(c, new JSONObject("{\"ad_id\":1}")));
	}

	@Test
	public void moreAppsTakesFirstNotInstalled() throws JSONException {
		// x.in is installed, so the first package not installed, x.a, is chosen.
		MoreAppsAd m = MoreAppsAd.create(c, new JSONArray("[\"x.in\",\"x.a\",\"x.b\"]"));
		assertTrue(m.isAvailable());
		assertEquals("x.a", m.availablePackage);
		assertFalse(MoreAppsAd.create(c, new JSONArray("[\"x.in\"]")).isAvailable());
	}

	@Test
	public void adNetworkSetForAnyBreak() {
		// Each of the five break fields gets a distinct id, so isAdNetworkSet is true for 1 to 5
		// and false for 6.
		menuAdNetwork = 1;
		gameEnterAdNetwork = 2;
		inGameAdNetwork = 3;
		gameExitAdNetwork = 4;
		menuExitAdNetwork = 5;
		for (int i = 1; i <= 5; i++)
			assertTrue(isAdNetworkSet(i));
		assertFalse(isAdNetworkSet(6));
		// The fields are static, so they are set back to 0 for the tests that follow.
		menuAdNetwork = gameEnterAdNetwork = inGameAdNetwork = gameExitAdNetwork = menuExitAdNetwork = 0;
	}
}
