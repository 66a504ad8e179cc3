/*
 * Runs WebConfigurator against VendorServer and checks the static fields it writes into
 * WebConfiguration. Before each test, setUp resets every public non-final field of
 * WebConfiguration by type, so values from an earlier run cannot satisfy the asserts. configure
 * waits until onConfigurationDone has reported, and only then do the tests read the fields.
 * Installed packages and a disconnected network change what gets written.
 */
package com.beltatix.webconfigurator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltatix.testing.*;

import java.lang.reflect.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WebConfiguratorTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This is boxed, so null means the callback has not run yet.
	 */
	private Boolean offline;

	@Before
	public void setUp() throws Exception {
		VendorServer.startOnce();
		for (Field f : WebConfiguration.class.getFields())
			if (!Modifier.isFinal(f.getModifiers()))
				f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0 : null);
	}

	private void configure() {
		new WebConfigurator(app, new WebConfiguratorListener() {
			public void onConfigurationDone(boolean isOffline) { offline = isOffline; }
		}).run();
		Async.until(() -> offline != null);
	}

	@Test
	public void fetchesConfiguration() {
		configure();
		assertFalse(offline);
		assertEquals("com.ev.drums", WebConfiguration.nullappIconAdPackage);
		assertArrayEquals(new String[] { "com.ev.drums", "com.ev.guitar" },
				WebConfiguration.nullappInterstitialPackages);
		assertEquals("com.ev.harp", WebConfiguration.nullappMoreAppsAdPackage);
		assertTrue(WebConfiguration.EUCookieMessageEnabled);
		assertTrue(WebConfiguration.admobBannerEnabled);
		// The five break fields are compared as one array, so a mismatch shows every value at
		// once.
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, new int[] { WebConfiguration.menuAdNetwork,
				WebConfiguration.gameEnterAdNetwork, WebConfiguration.inGameAdNetwork,
				WebConfiguration.gameExitAdNetwork, WebConfiguration.menuExitAdNetwork });
	}

	@Test
	public void installedAppsAreNotPromoted() {
		// With drums and harp installed, guitar becomes the icon ad and the only interstitial, and
		// the more-apps package is left null.
		Packages.install("com.ev.drums");
		Packages.install("com.ev.harp");
		configure();
		assertEquals("com.ev.guitar", WebConfiguration.nullappIconAdPackage);
		assertArrayEquals(new String[] { "com.ev.guitar" }, WebConfiguration.nullappInterstitialPackages);
		assertNull(WebConfiguration.nullappMoreAppsAdPackage);
	}

	@Test
	public void offlineMarksConfigurationNotAvailable() {
		// A disconnected active network makes the configurator report offline and set
		// NOT_AVAILABLE.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.DISCONNECTED));
		configure();
		assertTrue(offline);
		assertTrue(WebConfiguration.NOT_AVAILABLE);
	}
}
