/*
 * Static holder for the remote configuration. It is written by WebConfigurator's background task
 * and read afterwards by the rest of the app; nothing here fetches or validates data.
 */
package com.beltatix.webconfigurator;

import java.util.Arrays;

public class WebConfiguration {

	public static final int NO_BREAK_DEFINED = 0;
	// flag for offline situation etc.
	public static boolean NOT_AVAILABLE = false;

	/**
	 * Each nullapp field holds not-installed packages from the server lists: the first one for
	 * more-apps and icon ads, and all of them for interstitials.
	 */
	public static String nullappMoreAppsAdPackage;
	public static String nullappIconAdPackage;
	public static String[] nullappInterstitialPackages;
	
	public static boolean EUCookieMessageEnabled;
	public static boolean admobBannerEnabled;

	// ad networks
	public static int menuAdNetwork;
	public static int gameEnterAdNetwork;
	public static int inGameAdNetwork;
	public static int gameExitAdNetwork;
	public static int menuExitAdNetwork;

	private WebConfiguration() {}

	/**
	 * The ad-network fields are 0 when the server omits them, so a breakId of 0, the same as
	 * NO_BREAK_DEFINED, matches whenever any one of them is missing.
	 */
	public static boolean isAdNetworkSet(int breakId) {
		return (breakId == menuAdNetwork || breakId == gameEnterAdNetwork ||
				breakId == inGameAdNetwork || breakId == gameExitAdNetwork ||
				breakId == menuExitAdNetwork);
	}

	public static String print() {
		return "WebConfiguration [nullappMoreAppsAdPackage="
				+ nullappMoreAppsAdPackage + ", nullappIconAdPackage="
				+ nullappIconAdPackage + ", nullappInterstitialPackages="
				+ Arrays.toString(nullappInterstitialPackages)
				+ ", EUCookieMessageEnabled=" + EUCookieMessageEnabled
				+ ", admobBannerEnabled=" + admobBannerEnabled
				+ ", menuAdNetwork=" + menuAdNetwork
				+ ", gameEnterAdNetwork=" + gameEnterAdNetwork
				+ ", inGameAdNetwork=" + inGameAdNetwork
				+ ", gameExitAdNetwork=" + gameExitAdNetwork + "]";
	}
}
