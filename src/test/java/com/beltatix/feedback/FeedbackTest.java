/*
 * Exercises the rating prompt and the exit dialog. For each rating button, answer clears the
 * preferences and checks that the prompt becomes ready only after the third counted start. It then
 * checks which button opens the store and which leaves the prompt ready. The exit dialog tests
 * compare an online run, which shows the ads page in a WebView, with an offline one, which has no
 * view.
 */
package com.beltatix.feedback;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import com.beltatix.core.R;
import com.beltatix.helpers.PrefsHelper;
import java.util.*;
import java.util.function.Supplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	String url = "http://ads.example/";
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	RatingRequest r = new RatingRequest(a);
	List<Object> got = new ArrayList<>();

	AlertDialog click(Dialog dialog, int b, String text) {
		AlertDialog d = (AlertDialog) dialog;
		d.show();
		assertEquals(text, d.getButton(b).getText().toString());
		d.getButton(b).performClick();
		ShadowLooper.idleMainLooper();
		return d;
	}

	@Test
	public void readyFromThirdStartUntilRated() {
		// The same rounds run against the dialog built directly and the one a RatingDialogFragment
		// shows, so both must behave alike.
		answer(() -> r.createDialog());
		answer(() -> {
			RatingDialogFragment f = new RatingDialogFragment();
			f.show(a.getFragmentManager(), "r");
			ShadowLooper.idleMainLooper();
			return f.getDialog();
		});
	}

	void answer(Supplier<Dialog> s) {
		int[] b = {BUTTON_POSITIVE, BUTTON_NEUTRAL, BUTTON_NEGATIVE};
		String[] texts = {"Rate now", "Never", "Later"};
		for (int i = 0; i < 3; i++) {
			// Clearing the preferences resets the start count and forgets any earlier answer.
			new PrefsHelper(a).clearAll();
			for (int k = 0; k < 4; k++) {
				assertEquals(k == 3, r.isReady());
				r.countStart();
			}
			AlertDialog d = click(s.get(), b[i], texts[i]);
			assertEquals(a.getString(R.string.rating_content), shadowOf(d).getMessage());
			Intent in = shadowOf(a).getNextStartedActivity();
			// Only Rate now opens this app's store page; Never and Later start nothing.
			assertEquals(i == 0 ? "market://details?id=" + a.getPackageName() : null, in == null ? null : in.getDataString());
			// Only Later leaves the prompt ready; Rate now and Never stop it.
			assertEquals(i == 2, r.isReady());
		}
	}

	AlertDialog exit(int b, String text) {
		AlertDialog d = click(new ExitDialogBuilder(a).setTitleId(R.string.rate_never)
				.setOk(R.string.ok).setCancel(R.string.cancel).setAdsUrl(url)
				.setOnConfirmClickListener(new ExitDialogBuilder.OnConfirmClickListener() {
					public void onOkClicked(DialogInterface x) { got.addAll(List.of("ok", x)); }
					public void onCancelClicked(DialogInterface x) { got.addAll(List.of("no", x)); }
				}).create(), b, text);
		assertEquals("Never", shadowOf(d).getTitle());
		return d;
	}

	@Test
	public void exitDialogOnlineShowsAdsPage() {
		AlertDialog d = exit(BUTTON_POSITIVE, "OK");
		assertEquals(url, shadowOf((WebView) shadowOf(d).getView()).getLastLoadedUrl());
		assertEquals(List.of("ok", d), got);
	}

	@Test
	public void exitDialogOfflineHasNoWebView() {
		// A null active network makes the builder treat the device as offline.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		AlertDialog d = exit(BUTTON_NEGATIVE, "Cancel");
		assertNull(shadowOf(d).getView());
		assertEquals(List.of("no", d), got);
	}

	/**
	 * Remembers the last WebView that loaded a URL, since the test has no other handle on the one
	 * preloadAds uses.
	 */
	@Implements(WebView.class)
	public static class Loads extends ShadowWebView {
		static Loads last;

		@Implementation
		protected void loadUrl(String url) {
			super.loadUrl(url);
			last = this;
		}
	}

	@Test
	@Config(shadows = Loads.class)
	public void preloadAdsLoadsFreshPage() {
		ExitDialogBuilder.preloadAds(a, url);
		assertEquals(url, Loads.last.getLastLoadedUrl());
		// preloadAds is expected to clear the WebView cache so the page is fetched fresh.
		assertTrue(Loads.last.wasClearCacheCalled());
	}
}
