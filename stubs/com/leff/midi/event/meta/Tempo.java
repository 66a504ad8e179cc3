/*
 * Replacement for com.leff.midi's Tempo meta event, written for this project: a tempo at tick 0,
 * kept as microseconds per quarter note (120 BPM until setBpm is called).
 */
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiMessage;

public class Tempo extends MidiEvent {
	private static final int TYPE_TEMPO = 0x51;

	private int mpqn = 500000;

	public Tempo() {
		super(0);
	}

	public void setBpm(float bpm) {
		mpqn = Math.round(60000000f / bpm);
	}

	/**
	 * Microseconds per quarter note.
	 */
	public int getMpqn() {
		return mpqn;
	}

	@Override
	public MidiMessage toMidiMessage() throws InvalidMidiDataException {
		byte[] data = {
				(byte) (mpqn >> 16), (byte) (mpqn >> 8), (byte) mpqn
		};
		return new MetaMessage(TYPE_TEMPO, data, data.length);
	}
}
