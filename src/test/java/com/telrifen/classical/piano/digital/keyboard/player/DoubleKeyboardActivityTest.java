/*
 * Checks the two-keypad activity in landscape. One touch view takes every finger and sends each to
 * the keypad its point falls in, with the keypad's top as offset. After loading and window focus,
 * the second navigator is moved so keypad two plays higher keys. Two fingers then press C4 on
 * keypad one and C6 on keypad two. Each note plays once at the same rate from its own sample, and
 * lifting one finger releases only its key.
 */
package com.telrifen.classical.piano.digital.keyboard.player;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;

import com.beltatix.testing.Async;
import com.telrifen.classical.piano.digital.keyboard.player.v2.SoundPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class DoubleKeyboardActivityTest {

	@Test
	public void touchesAboveNavigatorTwoPlayKeypadOneAndBelowKeypadTwo() {
		// SoundPlayer keeps static state, so it is destroyed first and this activity has to load
		// its bank from scratch.
		SoundPlayer.Destroy();
		ActivityController<DoubleKeyboardActivity> controller = Robolectric.buildActivity(DoubleKeyboardActivity.class).setup();
		DoubleKeyboardActivity activity = controller.get();
		Async.until(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		controller.windowFocusChanged(true);
		PianoKeypad one = activity.findViewById(R.id.piano_keypad_1), two = activity.findViewById(R.id.piano_keypad_2);
		// After navigate(35), key 5 of keypad two has sound 64.
		activity.<PianoNavigator>findViewById(R.id.piano_navigator_2).navigate(35);
		View touch = activity.findViewById(R.id.touch_view);
		// Index 1 is the same spot on both keypads. twoSameSpot shows the first finger did not
		// also press keypad two.
		PianoKey c4 = one.mKeys[1], twoSameSpot = two.mKeys[1], c6 = two.mKeys[5];
		assertEquals(64, c6.getSound());

		touch.dispatchTouchEvent(Keys.event(MotionEvent.ACTION_DOWN, Keys.on(c4, one.getTop())));
		// The pointer index in the action marks the second finger as the one going down, and the
		// event carries both points.
		touch.dispatchTouchEvent(Keys.event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				Keys.on(c4, one.getTop()), Keys.on(c6, two.getTop())));
		assertTrue(c4.isPressed() && c6.isPressed());
		assertFalse(twoSameSpot.isPressed() || one.mKeys[5].isPressed());
		// C4 and C6 each play once at pitch[15], from ep_a3 and ep_a5 respectively.
		assertEquals(Arrays.asList(SoundPlayer.pitch[15]), Keys.rates(R.raw.ep_a3));
		assertEquals(Arrays.asList(SoundPlayer.pitch[15]), Keys.rates(R.raw.ep_a5));
		// An up carrying only C6's point releases C6.
		touch.dispatchTouchEvent(Keys.event(MotionEvent.ACTION_UP, Keys.on(c6, two.getTop())));
		assertFalse(c6.isPressed());
	}
}
