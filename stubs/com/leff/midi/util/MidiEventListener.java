/*
 * Replacement for com.leff.midi's MidiEventListener, written for this project: receives playback
 * callbacks from a MidiProcessor, on the processor's own thread.
 */
package com.leff.midi.util;

import com.leff.midi.event.MidiEvent;

public interface MidiEventListener {
	/**
	 * Called when playback starts; fromBeginning is false when it resumes after a stop.
	 */
	void onStart(boolean fromBeginning);

	/**
	 * Called for each event of a registered class, at its time ms after the start of the file.
	 */
	void onEvent(MidiEvent event, long ms);

	/**
	 * Called when playback ends; finished is true after the last event, false after stop().
	 */
	void onStop(boolean finished);
}
