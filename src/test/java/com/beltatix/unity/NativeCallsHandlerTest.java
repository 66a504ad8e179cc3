/*
 * Checks that NativeCallsHandler's link methods start a VIEW intent. checkForUpdates opens
 * URL_WEB, and moreApps opens whatever URL_MORE_APPS holds at the time of the call.
 */
package com.beltatix.unity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NativeCallsHandlerTest {
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	void opens(String url) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(url, i.getDataString());
	}

	@Test
	public void opensUrls() {
		NativeCallsHandler.checkForUpdates(a);
		opens(NativeCallsHandler.URL_WEB);
		NativeCallsHandler.URL_MORE_APPS = "market://x";
		NativeCallsHandler.moreApps(a);
		// The static value is reset right after the call, so it does not leak into other tests.
		// The intent is already recorded, so resetting it does not affect the check below.
		NativeCallsHandler.URL_MORE_APPS = "";
		opens("market://x");
	}
}
