/*
 * Replacement for com.leff.midi's MidiEvent, written for this project: the base of all events,
 * holding the tick the event sits at and turning itself into a javax.sound.midi message when a
 * file is written.
 */
package com.leff.midi.event;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;

public abstract class MidiEvent {
	private final long tick;

	protected MidiEvent(long tick) {
		this.tick = tick;
	}

	public long getTick() {
		return tick;
	}

	/**
	 * The message written for this event into a standard MIDI file.
	 */
	public abstract MidiMessage toMidiMessage() throws InvalidMidiDataException;
}
