/*
 * Shared string constants: store, web, publisher-search and social links, plus an interstitial ad
 * unit id. MainActivity's news option opens URL_MORE_APPS.
 */
package com.telrifen.classical.piano.digital.keyboard.player;

public class Constants {
	public static final String URL_PIANO          = "market://details?id=com.telrifen.classical.piano.digital.keyboard.player";
	public static final String URL_WEB            = "http://pianomaker.example?from=piano";
	public static final String URL_MORE_APPS      = "market://search?q=pub:ExamplePublisher";
	public static final String URL_FACEBOOK       = "http://www.facebook.com/example.page";

	public static final String ADMOB_EXIT_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
}
