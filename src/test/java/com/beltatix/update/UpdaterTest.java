/*
 * Drives Updater against the VendorServer paths and checks both the static APP_DATA it fills and
 * the dialog it builds. check runs an Updater and waits until onCompleted fires, so tests read
 * APP_DATA and messageAvailable only afterwards. APP_DATA is static and is set to null before each
 * test, so a response from an earlier test cannot satisfy the asserts. The dialog test passes an
 * Activity, and the data tests pass the Application.
 */
package com.beltatix.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.beltatix.testing.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
	/**
	 * These are instance fields, so JUnit's new instance per test starts them false. cancelled is
	 * set only by the cancel listener in the dialog test.
	 */
	private boolean completed, messageAvailable, cancelled;

	@Before
	public void setUp() {
		VendorServer.startOnce();
		Updater.APP_DATA = null;
	}

	private void check(Context context, String url) {
		Updater updater = new Updater(context, url);
		updater.setOnUpdateListener(new Updater.OnUpdateListener() {
			public void onCompleted() { completed = true; }

			public void onMessageAvailable() { messageAvailable = true; }
		});
		updater.run();
		Async.until(() -> completed);
	}

	@Test
	public void newerVersionMakesMessageAvailable() {
		// /update/ reports version 2 with a more-apps search link, and onMessageAvailable fires
		// for it.
		check(RuntimeEnvironment.getApplication(), "http://127.0.0.1/update/");
		assertTrue(messageAvailable);
		assertEquals(2, Updater.APP_DATA.VERSION_CODE);
		assertEquals("market://search?q=pub:examplevendor", Updater.APP_DATA.URL_MORE_APPS);
	}

	@Test
	public void sameVersionOnlyCompletes() {
		// /update/current/ makes the Updater complete without offering a message. APP_DATA is
		// still filled with the server's text.
		check(RuntimeEnvironment.getApplication(), "http://127.0.0.1/update/current/");
		assertFalse(messageAvailable);
		assertEquals("Up to date", Updater.APP_DATA.MESSAGE);
	}

	@Test
	public void dialogUpgradeOpensStoreAndLaterCancels() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		check(activity, "http://127.0.0.1/update/");
		AlertDialog upgrade = (AlertDialog) Updater.createUpdateDialog(activity);
		upgrade.show();
		assertEquals("Version 2 is out", ((TextView) upgrade.findViewById(android.R.id.message)).getText().toString());
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are delivered through the main looper. Idling it lets the store
		// intent be recorded before the check.
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());

		AlertDialog later = (AlertDialog) Updater.createUpdateDialog(activity);
		later.setOnCancelListener(d -> cancelled = true);
		later.show();
		// The negative button cancels the dialog instead of only dismissing it, so the cancel
		// listener runs and no activity is started.
		later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(cancelled);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
