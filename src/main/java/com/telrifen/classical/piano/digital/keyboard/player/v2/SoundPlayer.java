/*
 * Plays piano keys through one shared SoundPool held entirely in static state. loadSounds stores
 * the context, listener and Key list, then a background task builds the pool, queues every sample
 * and fills per-key lookup tables. Play and Stop then act on those tables by 1-based key number.
 * Destroy cancels a pending load, and Restore releases the pool under the class lock that the
 * loader also holds.
 */
package com.telrifen.classical.piano.digital.keyboard.player.v2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

public class SoundPlayer {
	private static final String TAG = "SoundPlayer";
	/**
	 * Playback rates indexed by a key's offset from its sample's keyIndex, plus 12. Index 12 is
	 * 1.0, the sample's own speed, and index 0 is 0.5, so one sample can serve keys from 12 below
	 * to 11 above it.
	 */
	public static final float pitch[]=new float [] {0.5f, 0.5297309f, 0.56123090f, 0.59460366f, 0.6299600f, 0.6674200f, 0.70710725f, 0.7491527f, 0.7937000f, 0.84089637f, 0.89089817f, 0.94387454f, 1.0000000f, 1.0594636f, 1.1224618f, 1.1892073f, 1.2599218f, 1.3348400f, 1.4142127f, 1.4983072f, 1.5874019f, 1.6817927f, 1.7817981f, 1.8877455f};
	public static KeySound [] sounds;
	static final int WHAT_STOP = 2;
	static final int WHAT_PLAY = 1;
	static final int WHAT_LOADED = 0;
	private static int[] soundpoolIds;
	private static int loadedSoundsCounter = 0;
	static boolean soundsLoaded = false;
	/**
	 * Last stream ID started for each key, where 0 means none. Play pauses a nonzero entry before
	 * retriggering, so one key does not layer two streams.
	 */
	static int[] playedSound;
	private static LoadTask loader;
	private static Context context;
	private static SoundLoadListener loadListener; 
	public static ArrayList<Key> soundConfiguration; 

	private SoundPlayer() {
	}
	public static void loadSounds(Context context,  SoundLoadListener loadListener, ArrayList<Key> soundConfiguration) {
		SoundPlayer.soundConfiguration=soundConfiguration;
		SoundPlayer.context = context;
		SoundPlayer.loadListener = loadListener;
		loader = new LoadTask();
		loader.setTask(LoadTask.TASK_LOAD_SOUNDS);
		loader.execute();
	}

	public static void Play(int keyNumber) {
		play(WHAT_PLAY, keyNumber);
	}

	public static void Stop(int keyNumber) {
		play(WHAT_STOP, keyNumber);
	}

	public static void Destroy() {
		if (loader!=null) loader.cancel(true);
		Restore();
	}

	/**
	 * Only acts if a pool exists. soundpoolIds is set together with mPool, so it is non-null here:
	 * a running load holds the same lock, and Restore waits for it to finish.
	 */
	public static synchronized void Restore() {
		if (mPool != null) {
			for (int i = 0; i < soundpoolIds.length; i++) {
				if (soundpoolIds[i] != 0) {
					mPool.unload(soundpoolIds[i]);
				}
			}
			mPool.release();
			mPool = null;
		}
	}

	private static SoundPool mPool;

	/**
	 * Needs a finished load, because mPool, sounds and playedSound are created there. keyNumber is
	 * 1-based and must be 1..104.
	 */
	private static void play(int what, int keyNumber) {
		if (what == WHAT_PLAY) {
			if (playedSound[keyNumber - 1] != 0) {
				mPool.pause(playedSound[keyNumber - 1]);
			}
			if (sounds[keyNumber - 1].isEmpty){
				return;
			}else{
			    // Plays at volume 0.9 on both channels, priority 1, with no looping, at the key's
			    // stored rate. A failed play returns 0, which leaves the slot marked as none.
			    playedSound[keyNumber - 1] = mPool
					.play(sounds[keyNumber - 1].soundpoolId, 0.9f, 0.9f, 1,
							0, sounds[keyNumber - 1].pitch);
			}
		} else if (what == WHAT_STOP) {
			if (playedSound[keyNumber - 1] != 0) {
				mPool.pause(playedSound[keyNumber - 1]);
			}
			// Stop pauses rather than stops, then clears the slot, so a second Stop on the same
			// key does nothing.
			playedSound[keyNumber - 1] = 0;
		}
	}

	private static class LoadTask extends AsyncTask<Void, Void, Void> {
		public static final int TASK_LOAD_SOUNDS = 0;

		int task = -1;

		protected void setTask(int task) {
			this.task = task;
		}

		boolean hasErrors = false;

		protected Void doInBackground(Void... dummy) {
			if (task == TASK_LOAD_SOUNDS) {
				try {
					// A load cancelled by Destroy before it takes the lock never builds a pool.
					synchronized (SoundPlayer.class) {
						if (!isCancelled()) loadSounds();
					}
				} catch (Exception e) {
					hasErrors = true;
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Runs on the main thread, and a cancelled task skips it. Complete here means every load
		 * was queued, not that the samples finished decoding; onLoadComplete reports that
		 * separately.
		 */
		protected void onPostExecute(Void dummy) {
			super.onPostExecute(dummy);
			if (loadListener != null) {
				if (!hasErrors) {
					loadListener.onLoadingComplete();
				} else {
					loadListener.onLoadingError();
				}
			}
		}

	}

	/**
	 * A null configuration or an empty list throws here, and doInBackground turns that into
	 * onLoadingError.
	 */
	private static void loadSounds() throws Exception {
		loadedSoundsCounter = 0;
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.setUsage(AudioAttributes.USAGE_GAME).build();
		mPool = new SoundPool.Builder().setAudioAttributes(audioAttributes)
				.setMaxStreams(4).build();
		mPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				// set as soon as any sample has finished loading
				soundsLoaded = true;
				if (loadListener != null) {
					// Passes the counter before incrementing it, so the first finished sample
					// reports 0.
					loadListener.onLoadingProgress(soundConfiguration.size(), loadedSoundsCounter++);
				}
			}
		});
		int configurationCount = soundConfiguration.size();
		KeySound[] allSounds = new KeySound[88];
		playedSound = new int[104];
		soundpoolIds = new int[configurationCount];
		int firstKeyIndex=soundConfiguration.get(0).fromIndex;
		for (int i = 0; i < configurationCount; i++) {
			Key k = soundConfiguration.get(i);
			soundpoolIds[i] = mPool.load(context, k.soundResourceId, 1);
			// Maps every key in the inclusive range to this sample at rate pitch[j-keyIndex+12].
			// For example, keyIndex 48 with range 48..59 uses pitch[12..23]. A later entry
			// overwrites any key that overlaps an earlier one.
			for (int j = k.fromIndex; j < k.toIndex+1; j++) {
			   if (j-k.keyIndex+12<0) Log.e(TAG, "Wrong interval specified at config #"+i+"!");
			   allSounds[j] = KeySound.create(soundpoolIds[i], pitch[j-k.keyIndex+12]);
			};
			playedSound[i] = 0;
		}
		sounds=new KeySound [104];
		for (int i = 0; i < sounds.length; i++){
			// Keys below the first entry's fromIndex, past the 88 mapped slots, or never covered
			// by any entry become empty markers, which Play skips.
			if (i>=firstKeyIndex && i<allSounds.length && allSounds[i]!=null){
				sounds[i] = allSounds[i];
	       
			} else{
				sounds[i] = KeySound.empty();
			}
		}
	}

	public static boolean areSoundsLoaded() {
		// With no pool the flag is reset as well, so a released or never-built pool reads as not
		// loaded.
		if (mPool == null) {
			System.out.println("mPool is null");
			soundsLoaded = false;
			return false;
		} else {
			System.out.println("sounds loaded flag=" + soundsLoaded);
			return soundsLoaded;
		}
	}

	public static interface SoundLoadListener {
		public void onLoadingProgress(int total, int count);

		public void onLoadingComplete();

		public void onLoadingError();
	}
	
}
