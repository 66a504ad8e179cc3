/*
 * Checks that the cookie notice shows again on each call until its Got it! button is pressed.
 * Pressing it stores isFirstRun as false in localPreferences, and after that no new dialog
 * appears.
 */
package com.beltatix.legals;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.widget.Button;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CookieDialogTest {
	@Test
	public void showsOnEachRunUntilGotIt() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		CookieDialog.showCookieDialog(a);
		// Dismissing without the button must not count as acceptance.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		CookieDialog.showCookieDialog(a);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertFalse(shadowOf(d).isCancelable());
		assertTrue(shadowOf(d).getMessage().toString().endsWith("See more here"));
		Button b = d.getButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Got it!", b.getText());
		b.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(a.getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", true));
		CookieDialog.showCookieDialog(a);
		// The latest dialog is still the accepted one, so no new one was built.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
	}
}
