/*
 * Loads a sound bank through SoundPlayer into Robolectric's shadow SoundPool, plays keys and
 * checks which raw sample each key triggered and at what rate. load() first destroys the previous
 * state, waits for onLoadingComplete through Async.until, then reads the static mPool by
 * reflection, so every play call can be inspected.
 */
package com.telrifen.classical.piano.digital.keyboard.player.v2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.beltatix.testing.Async;
import com.telrifen.classical.piano.digital.keyboard.player.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

	private static ShadowSoundPool load(int bank) {
		AtomicBoolean done = new AtomicBoolean();
		// Without this, the previous bank's pool would remain and its playbacks would mix into the
		// next check.
		SoundPlayer.Destroy();
		SoundPlayer.loadSounds(RuntimeEnvironment.getApplication(), new SoundPlayer.SoundLoadListener() {
			public void onLoadingProgress(int total, int count) {}
			public void onLoadingComplete() { done.set(true); }
			public void onLoadingError() {}
		}, SoundConfigurator.getSoundConfiguration(bank));
		Async.until(done::get);
		return shadowOf((android.media.SoundPool) ReflectionHelpers.getStaticField(SoundPlayer.class, "mPool"));
	}

	@Test
	public void keysAtThePianosEndsPlayTheirBanksSamplesAtTheirPitch() {
		ShadowSoundPool pool = load(SoundConfigurator.HONKY_TONK_PIANO);
		SoundPlayer.Play(1);
		SoundPlayer.Play(88);
		assertEquals(1f, pool.getResourcePlaybacks(R.raw.ht_a0).get(0).rate, 0);
		assertEquals(SoundPlayer.pitch[15], pool.getResourcePlaybacks(R.raw.ht_a7).get(0).rate, 0);

		pool = load(SoundConfigurator.ELECTRIC_PIANO);
		SoundPlayer.Play(1);
		SoundPlayer.Play(24);
		SoundPlayer.Play(25);
		SoundPlayer.Play(84);
		SoundPlayer.Play(85);
		// Of keys 1, 24 and 25, exactly one plays ep_a2, at rate 1.
		assertEquals(1f, pool.getResourcePlaybacks(R.raw.ep_a2).get(0).rate, 0);
		assertEquals(1, pool.getResourcePlaybacks(R.raw.ep_a2).size());
		// Of keys 84 and 85, exactly one plays ep_a6, at pitch[23]; the size checks show that
		// neighbouring keys do not also trigger these samples.
		assertEquals(SoundPlayer.pitch[23], pool.getResourcePlaybacks(R.raw.ep_a6).get(0).rate, 0);
		assertEquals(1, pool.getResourcePlaybacks(R.raw.ep_a6).size());

		pool = load(SoundConfigurator.RHODES);
		SoundPlayer.Play(65);
		assertEquals(SoundPlayer.pitch[14], pool.getResourcePlaybacks(R.raw.rb5).get(0).rate, 0);
	}
}
