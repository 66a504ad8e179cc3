/*
 * Replacement for com.leff.midi's NoteOn, written for this project: a note-on channel message at
 * a tick.
 */
package com.leff.midi.event;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;

public class NoteOn extends MidiEvent {
	private final int channel;
	private final int note;
	private final int velocity;

	public NoteOn(long tick, int channel, int note, int velocity) {
		super(tick);
		this.channel = channel;
		this.note = note;
		this.velocity = velocity;
	}

	public int getNoteValue() {
		return note;
	}

	@Override
	public MidiMessage toMidiMessage() throws InvalidMidiDataException {
		return new ShortMessage(ShortMessage.NOTE_ON, channel, note, velocity);
	}
}
