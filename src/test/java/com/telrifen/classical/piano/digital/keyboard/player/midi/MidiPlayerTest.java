/*
 * Records one note with MidiRecorder, plays it through MidiPlayer and compares the listener's log
 * of note events and times. play() clears the log and makes a fresh latch before each playback,
 * and the listener counts that latch down on onStop(true). The asserts expect a key to sound as
 * note key + 32, e.g. key 40 as 72, and each event to arrive at its recorded offset.
 */
package com.telrifen.classical.piano.digital.keyboard.player.midi;

import static org.junit.Assert.*;

import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.util.MidiEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MidiPlayerTest {
	private final List<String> heard = new ArrayList<>();
	private CountDownLatch finished;

	private final MidiEventListener listener = new MidiEventListener() {
		@Override
		public void onStart(boolean fromBeginning) {}

		@Override
		public void onEvent(MidiEvent event, long ms) {
			// The listener handles only NoteOn and NoteOff; any other event class would fail the
			// cast.
			int note = event instanceof NoteOn ? ((NoteOn) event).getNoteValue() : ((NoteOff) event).getNoteValue();
			heard.add((event instanceof NoteOn ? "on " : "off ") + note + " at " + ms);
		}

		@Override
		public void onStop(boolean done) {
			// Only a natural end counts down; onStop(false) after a stop leaves play() waiting.
			if (done)
				finished.countDown();
		}
	};

	private static MidiRecorder record(int key, long on, long off) {
		MidiRecorder recorder = new MidiRecorder();
		recorder.start();
		// The offsets are added to the recorder's timestamp, and the tests expect playback times
		// equal to these offsets.
		recorder.addEvent(key, recorder.getTimestamp() + on, Event.Type.NOTE_ON);
		recorder.addEvent(key, recorder.getTimestamp() + off, Event.Type.NOTE_OFF);
		recorder.stop();
		return recorder;
	}

	private List<String> play(MidiPlayer player, MidiRecorder recorder) throws InterruptedException {
		heard.clear();
		finished = new CountDownLatch(1);
		long start = System.nanoTime();
		player.prepare(recorder);
		player.start();
		// Waits at most 5 s for playback to end on its own.
		assertTrue(finished.await(5, TimeUnit.SECONDS));
		long elapsedMs = (System.nanoTime() - start) / 1000000;
		// The last event is at 480 or 490 ms, so a run much shorter than that means events were
		// not held back until their time.
		assertTrue("played in " + elapsedMs + " ms", elapsedMs >= 470);
		return new ArrayList<>(heard);
	}

	@Test
	public void playbackKeepsTheRecordedTimingAndFollowsANewRecording() throws InterruptedException {
		MidiPlayer player = new MidiPlayer(listener);
		MidiRecorder first = record(40, 120, 480);
		List<String> expected = List.of("on 72 at 120", "off 72 at 480");
		assertEquals(expected, play(player, first));
		// Replaying the same recording must give the same log.
		assertEquals(expected, play(player, first));
		Thread.sleep(5);
		assertEquals(List.of("on 50 at 10", "off 50 at 490"), play(player, record(18, 10, 490)));
	}

	@Test
	public void playDuringARecordingDoesNotCrashAndAfterItsStopPlaysTheNewTake() throws InterruptedException {
		MidiPlayer player = new MidiPlayer(listener);
		MidiRecorder recorder = new MidiRecorder();
		recorder.start();
		// prepare() runs while the recording is still open and before any note exists; the later
		// prepare() in play() must pick up both notes.
		player.prepare(recorder);
		recorder.addEvent(30, recorder.getTimestamp() + 10, Event.Type.NOTE_ON);
		recorder.addEvent(30, recorder.getTimestamp() + 490, Event.Type.NOTE_OFF);
		recorder.stop();
		assertEquals(List.of("on 62 at 10", "off 62 at 490"), play(player, recorder));
	}
}
