/*
 * Checks the two ways IconAdViewController is created: around an existing ImageView found by id,
 * and around a layout it inflates and keeps as iconAdView. In both, the view stays GONE until
 * loadIconImage has loaded the image, then it and the icon become VISIBLE. In the id form, a click
 * opens the store page for the package.
 */
package com.beltatix.webconfigurator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.beltatix.core.R;
import com.beltatix.testing.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class IconAdViewControllerTest {
	private static final String GUITAR = "com.ev.guitar";
	private Activity activity;

	@Before
	public void setUp() {
		VendorServer.startOnce();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** hidden is the view that stays hidden until the icon has loaded: the icon or its layout. */
	private static void loadAndAwait(IconAdViewController controller, View hidden, ImageView icon) {
		// Visibility is checked before loading starts, so the test shows the view is hidden from
		// creation and not only later.
		assertEquals(View.GONE, hidden.getVisibility());
		controller.loadIconImage("http://icons.example/apps/ads/icon/" + GUITAR, GUITAR);
		Async.until(() -> hidden.getVisibility() == View.VISIBLE && icon.getVisibility() == View.VISIBLE);
		// Width 12 is the guitar icon's size, so the decoded bitmap really reached the view.
		assertEquals(12, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void iconFromViewIdShowsOnceLoadedAndOpensPromoUrl() {
		ImageView icon = new ImageView(activity);
		icon.setId(R.id.ad_image);
		activity.setContentView(icon);
		// The icon is passed as both the hidden view and the image, because the controller wraps
		// that one view directly.
		loadAndAwait(IconAdViewController.create(activity, R.id.ad_image), icon, icon);
		icon.performClick();
		// The referrer medium here is icon_ad_v2, unlike the Promoter icons' iconanim.
		assertEquals("market://details?id=" + GUITAR + "&referrer=utm_source%3D" + activity.getPackageName()
				+ "%26utm_medium%3Dicon_ad_v2", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void iconFromInflatedLayoutShowsOnceLoaded() {
		IconAdViewController controller = IconAdViewController.create(activity, R.layout.interstitial_ad_layout,
				R.id.ad_image);
		// Here the inflated layout is what stays hidden, and the icon is looked up inside it.
		loadAndAwait(controller, controller.iconAdView, controller.iconAdView.findViewById(R.id.ad_image));
	}
}
