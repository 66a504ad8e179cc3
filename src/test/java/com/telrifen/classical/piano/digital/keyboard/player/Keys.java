package com.telrifen.classical.piano.digital.keyboard.player;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.telrifen.classical.piano.digital.keyboard.player.v2.SoundPlayer;

import java.util.List;

import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Touches on keys as a finger gives them, and what SoundPlayer did with its SoundPool. */
final class Keys {
	private Keys() {}

	/** A point on the key, below the black keys for a white one; top is its keypad's top in the touched view. */
	static float[] on(PianoKey key, int top) {
		float y = key.getKeyColor() == PianoKey.KeyColor.White ? key.getBottom() - 4 : key.getTop() + 4;
		return new float[] {key.getLeft() + key.getWidth() / 2f, y + top};
	}

	/** A touch event with one pointer per point; action may carry a pointer index. */
	static MotionEvent event(int action, float[]... points) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
		}
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static ShadowSoundPool pool() {
		SoundPool pool = ReflectionHelpers.getStaticField(SoundPlayer.class, "mPool");
		return shadowOf(pool);
	}

	/** The rates the sample was played at, in order. */
	static List<Float> rates(int rawId) {
		return pool().getResourcePlaybacks(rawId).stream().map(p -> p.rate).collect(java.util.stream.Collectors.toList());
	}

	/** The stream SoundPlayer holds for the key, 0 once stopped. */
	static int stream(PianoKey key) {
		int[] played = ReflectionHelpers.getStaticField(SoundPlayer.class, "playedSound");
		return played[key.getSound() - 1];
	}
}
