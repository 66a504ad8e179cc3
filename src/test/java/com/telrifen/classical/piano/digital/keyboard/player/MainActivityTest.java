/*
 * Checks the menu activity and its hand-off to the keyboards. start destroys SoundPlayer's static
 * state and builds a fresh MainActivity before each test. openAndLoad clicks a menu button and
 * checks that the matching keyboard was started for a result. It creates that activity from the
 * recorded intent and waits for its loading view to go from VISIBLE to GONE. The release test
 * builds on this: the pool exists while a keyboard is loaded, and it is gone once MainActivity
 * itself is destroyed.
 */
package com.telrifen.classical.piano.digital.keyboard.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.beltatix.testing.Async;
import com.telrifen.classical.piano.digital.keyboard.player.v2.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainActivityTest {
	/**
	 * The controller is kept so a test can run MainActivity's later lifecycle steps.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void start() {
		SoundPlayer.Destroy();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	@Test
	public void startShowsMenuWithAdAndAnalyticsSetUp() {
		assertEquals("News", ((Button) main.findViewById(R.id.news)).getText().toString());
		assertEquals("Single keyboard", ((Button) main.findViewById(R.id.single_keyboard)).getText().toString());
		assertEquals("Double keyboard", ((Button) main.findViewById(R.id.double_keyboard)).getText().toString());
		// Both fields are private, so they are read by reflection. Non-null means setup created
		// the interstitial and the tracker.
		assertNotNull(ReflectionHelpers.getField(main, "mInterstitialAd"));
		assertNotNull(ReflectionHelpers.getField(main, "mTracker"));
	}

	@Test
	public void newsOpensMoreApps() {
		main.findViewById(R.id.news).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// News opens Constants.URL_MORE_APPS in a VIEW intent, not another screen of this app.
		assertEquals(Constants.URL_MORE_APPS, intent.getDataString());
	}

	@Test
	public void singleKeyboardOpensAndLoadsItsBank() {
		openAndLoad(R.id.single_keyboard, SingleKeyboardActivity.class);
	}

	@Test
	public void doubleKeyboardOpensAndLoadsItsBank() {
		openAndLoad(R.id.double_keyboard, DoubleKeyboardActivity.class);
	}

	@Test
	public void leavingReleasesTheSoundPlayer() {
		openAndLoad(R.id.single_keyboard, SingleKeyboardActivity.class);
		assertNotNull(ReflectionHelpers.getStaticField(SoundPlayer.class, "mPool"));
		// Only create ran on the keyboard. MainActivity's destroy is what clears mPool and the
		// loaded flag.
		controller.pause().stop().destroy();
		assertNull(ReflectionHelpers.getStaticField(SoundPlayer.class, "mPool"));
		assertFalse(SoundPlayer.areSoundsLoaded());
	}

	private void openAndLoad(int option, Class<? extends Activity> keyboard) {
		main.findViewById(option).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(keyboard.getName(), started.intent.getComponent().getClassName());
		// Only create is run, so the loading view is still VISIBLE and the wait covers the whole
		// load.
		Activity activity = Robolectric.buildActivity(keyboard, started.intent).create().get();
		View loading = activity.findViewById(R.id.loading_view);
		assertEquals(View.VISIBLE, loading.getVisibility());
		Async.until(() -> loading.getVisibility() == View.GONE);
	}
}
