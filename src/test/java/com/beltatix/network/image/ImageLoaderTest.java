/*
 * Checks that ImageLoader shows the stub drawable at once, then swaps in the image served by the
 * local vendor server and passes the same view to the listener.
 */
package com.beltatix.network.image;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.beltatix.testing.*;
import com.telrifen.classical.piano.digital.keyboard.player.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private ImageView loaded;

	@Test
	public void showsStubThenDownloadedImageAndTellsListener() {
		VendorServer.startOnce();
		Application app = RuntimeEnvironment.getApplication();
		ImageView view = new ImageView(app);
		new ImageLoader(app).DisplayImage("http://icons.example/apps/ads/icon/com.ev.guitar", R.drawable.ic_play,
				view, v -> loaded = v);
		assertNotNull(view.getDrawable());
		Async.until(() -> loaded != null);
		assertSame(view, loaded);
		// Width 12 is the served icon's, proving the downloaded bitmap replaced the stub.
		assertEquals(12, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}
}
