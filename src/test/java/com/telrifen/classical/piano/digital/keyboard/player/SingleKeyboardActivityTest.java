/*
 * Exercises the single keyboard in landscape: key touches, delayed note stops, several fingers,
 * moving the visible window over sounds 1 to 88, the sound bank picker, and MIDI record, play and
 * save. Each test destroys SoundPlayer's state and opens a fresh activity, then waits for the
 * loading view to hide. Touches are built by Keys. Results are read from SoundPlayer's SoundPool
 * shadow as playback rates per sample and the stream held per key, which is 0 once stopped.
 * Recording tests use real sleeps for wall-clock note times, and looper idling to run the delayed
 * stops.
 */
package com.telrifen.classical.piano.digital.keyboard.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltatix.helpers.PrefsHelper;
import com.beltatix.testing.Async;
import com.telrifen.classical.piano.digital.keyboard.player.v2.SoundPlayer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SingleKeyboardActivityTest {
	/**
	 * C4 plays from sample ep_a3 at rate pitch[15], so the tests compare against the table entry,
	 * not a literal.
	 */
	private static final float C4_RATE = SoundPlayer.pitch[15];
	private SingleKeyboardActivity activity;
	private PianoKeypad pad;

	@Before
	public void open() {
		SoundPlayer.Destroy();
		activity = open(SingleKeyboardActivity.class);
		pad = activity.findViewById(R.id.piano_keypad);
	}

	/**
	 * It is static and generic so the bank test can open the double keyboard the same way. setup
	 * runs the lifecycle before the wait.
	 */
	static <T extends KeyboardActivity> T open(Class<T> keyboard) {
		T activity = Robolectric.buildActivity(keyboard).setup().get();
		Async.until(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		return activity;
	}

	/**
	 * White keys sit at odd indexes: the i-th white key, counting from 1, is at 2*i-1, so white(1)
	 * is mKeys[1]. The even slots hold black keys and are hidden where none exists, as indexes 0
	 * and 20 show.
	 */
	private PianoKey white(int i) {
		return pad.mKeys[2 * i - 1];
	}

	/**
	 * Points are taken with top 0 because they go into this keypad's own touch area, with no
	 * offset as on the shared view.
	 */
	private void touch(int action, PianoKey... keys) {
		float[][] points = Arrays.stream(keys).map(k -> Keys.on(k, 0)).toArray(float[][]::new);
		pad.mTouchArea.dispatchTouchEvent(Keys.event(action, points));
	}

	/**
	 * Advances the main looper's clock, so delayed stops run at exact times without real waiting.
	 */
	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void pressPlaysTheKeyAndReleaseStopsIt200msLater() {
		PianoKey c4 = white(1);
		touch(MotionEvent.ACTION_DOWN, c4);
		assertEquals(Arrays.asList(C4_RATE), Keys.rates(R.raw.ep_a3));
		assertTrue(c4.isPressed());
		touch(MotionEvent.ACTION_UP, c4);
		assertFalse(c4.isPressed());
		// The stop is posted 200 ms after release: at 199 ms the stream is still held, and at 200
		// ms it is 0.
		idle(199);
		assertNotEquals(0, Keys.stream(c4));
		idle(1);
		assertEquals(0, Keys.stream(c4));
	}

	@Test
	public void cancelledTouchReleasesTheHeldKey() {
		PianoKey c4 = white(1);
		touch(MotionEvent.ACTION_DOWN, c4);
		// A cancel releases the held key like an up, with the same 200 ms delayed stop.
		touch(MotionEvent.ACTION_CANCEL, c4);
		assertFalse(c4.isPressed());
		idle(200);
		assertEquals(0, Keys.stream(c4));
	}

	@Test
	public void quickRepressCancelsThePendingStop() {
		PianoKey c4 = white(1);
		touch(MotionEvent.ACTION_DOWN, c4);
		touch(MotionEvent.ACTION_UP, c4);
		idle(100);
		// Pressing again 100 ms after the release cancels the pending stop, so 300 ms later the
		// stream is still held. The sample has played once per press.
		touch(MotionEvent.ACTION_DOWN, c4);
		idle(300);
		assertNotEquals(0, Keys.stream(c4));
		assertEquals(2, Keys.rates(R.raw.ep_a3).size());
	}

	@Test
	public void severalFingersPlayTogether() {
		PianoKey c4 = white(1), cSharp4 = pad.mKeys[2], a4 = white(6);
		touch(MotionEvent.ACTION_DOWN, c4);
		// The pointer index in the action names the finger going down. Each event lists every
		// finger still touching, in id order.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c4, cSharp4);
		touch(MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c4, cSharp4, a4);
		assertTrue(c4.isPressed() && cSharp4.isPressed() && a4.isPressed());
		// C4 and C#4 both come from ep_a3 at neighbouring rates, pitch[15] and pitch[16]. A4 plays
		// its own sample at rate 1.
		assertEquals(Arrays.asList(C4_RATE, SoundPlayer.pitch[16]), Keys.rates(R.raw.ep_a3));
		assertEquals(Arrays.asList(1f), Keys.rates(R.raw.ep_a4));
		// The move puts the second finger on A4 and drops the third. C#4 loses its finger and is
		// released, A4 stays pressed, and ep_a3 gets no new playback.
		touch(MotionEvent.ACTION_MOVE, c4, a4);
		assertFalse(cSharp4.isPressed());
		assertTrue(c4.isPressed() && a4.isPressed());
		assertEquals(2, Keys.rates(R.raw.ep_a3).size());
	}

	@Test
	public void arrowsAndStripMoveTheWindowWithinThePiano() {
		PianoNavigator navigator = activity.findViewById(R.id.piano_navigator_1);
		TextView first = activity.findViewById(R.id.label1), last = activity.findViewById(R.id.label10);
		assertEquals("C4", first.getText().toString());
		assertEquals("E5", last.getText().toString());
		// The window starts at C4, sound 40, and ends at E5.
		assertEquals(40, white(1).getSound());
		// f_arrow moves one white key: the first label becomes D4, and white(1) goes from sound 40
		// to 42.
		navigator.findViewById(R.id.f_arrow).performClick();
		assertEquals("D4", first.getText().toString());
		assertEquals(42, white(1).getSound());
		for (int i = 0; i < 3; i++)
			navigator.findViewById(R.id.ff_arrow).performClick();
		// Three ff_arrow clicks stop at the top limit, position 42. The window then ends at C8,
		// sound 88, and slot 20 past it is hidden.
		assertEquals(42, navigator.mPosition);
		assertEquals("A6", first.getText().toString());
		assertEquals("C8", last.getText().toString());
		assertEquals(88, white(10).getSound());
		assertEquals(View.INVISIBLE, pad.mKeys[20].getVisibility());
		// At the top limit f_arrow does nothing, and r_arrow steps back to 41.
		navigator.findViewById(R.id.f_arrow).performClick();
		assertEquals(42, navigator.mPosition);
		navigator.findViewById(R.id.r_arrow).performClick();
		assertEquals(41, navigator.mPosition);
		// Five rr_arrow clicks stop at position 0. The window then starts at A0, sound 1, the slot
		// before it is hidden and the black slot after it is shown.
		for (int i = 0; i < 5; i++)
			navigator.findViewById(R.id.rr_arrow).performClick();
		assertEquals(0, navigator.mPosition);
		assertEquals("A0", first.getText().toString());
		assertEquals("B0", activity.<TextView>findViewById(R.id.label2).getText().toString());
		assertEquals(1, white(1).getSound());
		assertEquals(View.INVISIBLE, pad.mKeys[0].getVisibility());
		assertEquals(View.VISIBLE, pad.mKeys[2].getVisibility());
		navigator.findViewById(R.id.r_arrow).performClick();
		assertEquals(0, navigator.mPosition);

		View strip = navigator.findViewById(R.id.navigator);
		// A down at 30% of the strip's width jumps to position 10, with D2 first. A move to the
		// right edge reaches C8.
		strip.dispatchTouchEvent(Keys.event(MotionEvent.ACTION_DOWN, new float[] {strip.getWidth() * 0.3f, 1}));
		assertEquals(10, navigator.mPosition);
		assertEquals("D2", first.getText().toString());
		strip.dispatchTouchEvent(Keys.event(MotionEvent.ACTION_MOVE, new float[] {strip.getWidth() - 1, 1}));
		assertEquals("C8", last.getText().toString());
		// The up at x=1 leaves the position at 42, so only down and move reposition the window.
		// The next down at x=1 goes back to A0.
		strip.dispatchTouchEvent(Keys.event(MotionEvent.ACTION_UP, new float[] {1, 1}));
		assertEquals(42, navigator.mPosition);
		strip.dispatchTouchEvent(Keys.event(MotionEvent.ACTION_DOWN, new float[] {1, 1}));
		assertEquals("A0", first.getText().toString());
	}

	@Test
	public void pickedSoundBankIsStoredReloadedAndKept() {
		// The bank picker is a popup of text items. Picking item 2 closes it, shows the loading
		// view while the bank reloads, and stores 2 under prefs_active_sound_bank.
		activity.findViewById(R.id.btn_sound).performClick();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		LinearLayout items = (LinearLayout) popup.getContentView();
		assertEquals("Grand piano", ((TextView) items.getChildAt(0)).getText().toString());
		assertEquals("Electric piano", ((TextView) items.getChildAt(1)).getText().toString());
		assertEquals("Rhodes", ((TextView) items.getChildAt(3)).getText().toString());
		items.getChildAt(2).performClick();
		assertFalse(popup.isShowing());
		View loading = activity.findViewById(R.id.loading_view);
		assertEquals(View.VISIBLE, loading.getVisibility());
		Async.until(() -> loading.getVisibility() == View.GONE);
		assertEquals(2, new PrefsHelper(activity).getInt("prefs_active_sound_bank", 0));
		touch(MotionEvent.ACTION_DOWN, white(1));
		// With bank 2, C4 plays from ht_a3 at the same rate it had with ep_a3.
		assertEquals(Arrays.asList(C4_RATE), Keys.rates(R.raw.ht_a3));

		// SoundPlayer is destroyed, so the double keyboard must load a bank itself. It takes bank
		// 2 from the stored preference.
		SoundPlayer.Destroy();
		DoubleKeyboardActivity next = open(DoubleKeyboardActivity.class);
		PianoKeypad nextPad = next.findViewById(R.id.piano_keypad_1);
		// onTouch is called on the keypad directly, so the point needs no top offset.
		nextPad.onTouch(nextPad, Keys.event(MotionEvent.ACTION_DOWN, Keys.on(nextPad.mKeys[1], 0)));
		assertEquals(Arrays.asList(C4_RATE), Keys.rates(R.raw.ht_a3));
	}

	@Test
	public void recordButtonStartsAndStopsRecording() {
		ImageView rec = activity.findViewById(R.id.btn_rec);
		rec.performClick();
		// Each click toggles recording, and the button's image follows it.
		assertTrue(activity.midiRecorder.isRecording());
		assertEquals(R.drawable.ic_rec_started, shadowOf(rec.getDrawable()).getCreatedFromResId());
		rec.performClick();
		assertFalse(activity.midiRecorder.isRecording());
		assertEquals(R.drawable.ic_rec, shadowOf(rec.getDrawable()).getCreatedFromResId());
	}

	/** Records C4 pressed about 100 ms in and held 300 ms: its stop, and so NOTE_OFF, comes 200 ms after release. */
	private void recordC4() {
		activity.findViewById(R.id.btn_rec).performClick();
		// The real sleeps give the recorder wall-clock gaps. idle(200) then runs the delayed stop
		// that the 200 ms sleep only waited for, so the NOTE_OFF is recorded before recording
		// ends.
		sleep(100);
		touch(MotionEvent.ACTION_DOWN, white(1));
		sleep(300);
		touch(MotionEvent.ACTION_UP, white(1));
		sleep(200);
		idle(200);
		activity.findViewById(R.id.btn_rec).performClick();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupt fails the test rather than cutting a timed gap short without notice.
			throw new AssertionError(e);
		}
	}

	@Test
	public void playButtonPlaysTheRecordingAndStopsWhenTappedAgain() {
		ImageView play = activity.findViewById(R.id.btn_play);
		play.performClick();
		// Without a recording, play only shows this toast.
		assertEquals("Please record something first!", ShadowToast.getTextOfLatestToast());
		recordC4();
		// The key's stream was stopped after recording, so a held stream later can only come from
		// playback.
		assertEquals(0, Keys.stream(white(1)));
		play.performClick();
		Async.until(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_stop);
		// Playback plays C4 a second time, at the same rate, and holds its stream.
		Async.until(() -> Keys.rates(R.raw.ep_a3).size() == 2 && Keys.stream(white(1)) != 0);
		assertEquals(C4_RATE, Keys.rates(R.raw.ep_a3).get(1), 0);
		// When the recording ends, the note is stopped and the player stops, and the button
		// returns to play.
		Async.until(() -> Keys.stream(white(1)) == 0 && !activity.midiPlayer.isPlaying());
		Async.until(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_play);

		play.performClick();
		Async.until(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_stop);
		// A tap while playing stops at once. After 200 ms, ep_a3 still shows two playbacks, so the
		// recorded note at about 100 ms never played.
		play.performClick();
		assertFalse(activity.midiPlayer.isPlaying());
		Async.until(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.ic_play);
		sleep(200);
		assertEquals(2, Keys.rates(R.raw.ep_a3).size());
	}

	@Test
	public void saveWritesAMidiFileWithTheRecordedNotesAtTheirTimes() throws Exception {
		// Without a recording, save only shows the toast and leaves the panel hidden.
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals("Please record something first!", ShadowToast.getTextOfLatestToast());
		View panel = activity.findViewById(R.id.midi_save_dialog);
		assertEquals(View.GONE, panel.getVisibility());
		recordC4();
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		activity.findViewById(R.id.btn_save_cancel).performClick();
		assertEquals(View.GONE, panel.getVisibility());

		activity.findViewById(R.id.btn_save).performClick();
		// OK with an empty name keeps the panel open and shows the error inside it.
		activity.findViewById(R.id.btn_save_ok).performClick();
		assertEquals("Invalid file name specified!", activity.<TextView>findViewById(R.id.save_message).getText().toString());
		assertEquals(View.VISIBLE, panel.getVisibility());
		activity.<EditText>findViewById(R.id.filename).setText("song");
		activity.findViewById(R.id.btn_save_ok).performClick();
		assertEquals("File saved!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, panel.getVisibility());

		// The name typed as song ends up as piano/song.mid under external storage.
		Sequence song = MidiSystem.getSequence(new File(Environment.getExternalStorageDirectory(), "piano/song.mid"));
		assertEquals(480, song.getResolution());
		// The notes are in the third track.
		Track notes = song.getTracks()[2];
		// The note number is the key's sound plus 32, so C4, sound 40, gives 72.
		int c4 = white(1).getSound() + 32;
		// NOTE_ON is expected near 100 ms, after the first sleep. NOTE_OFF is expected near 600
		// ms: 100 + 300 held + the 200 ms delayed stop.
		assertNote(notes.get(0), ShortMessage.NOTE_ON, c4, 100);
		assertNote(notes.get(1), ShortMessage.NOTE_OFF, c4, 600);
	}

	/** One tick is a millisecond of the recording; the host may run a little late. */
	private static void assertNote(MidiEvent event, int command, int note, long ms) {
		ShortMessage message = (ShortMessage) event.getMessage();
		assertEquals(command, message.getCommand());
		assertEquals(note, message.getData1());
		// The tick may run up to 149 ms late but never early, because the recording uses
		// wall-clock time.
		assertTrue(event.getTick() + " ms, expected " + ms, event.getTick() >= ms && event.getTick() < ms + 150);
	}
}
