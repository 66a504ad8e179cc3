/*
 * Replacement for com.leff.midi's TimeSignature meta event, written for this project: a time
 * signature at tick 0 (4/4, 24 clocks per click, 8 32nd notes per quarter until set).
 */
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiMessage;

public class TimeSignature extends MidiEvent {
	private static final int TYPE_TIME_SIGNATURE = 0x58;

	private int numerator = 4;
	private int denominator = 4;
	private int meter = 24;
	private int division = 8;

	public TimeSignature() {
		super(0);
	}

	/**
	 * denominator is the note value (4 for quarter notes); meter is MIDI clocks per metronome
	 * click and division the number of 32nd notes per quarter note.
	 */
	public void setTimeSignature(int numerator, int denominator, int meter, int division) {
		this.numerator = numerator;
		this.denominator = denominator;
		this.meter = meter;
		this.division = division;
	}

	@Override
	public MidiMessage toMidiMessage() throws InvalidMidiDataException {
		// The file stores the denominator as a power of two (2 for quarter notes).
		int denominatorPower = 31 - Integer.numberOfLeadingZeros(Math.max(denominator, 1));
		byte[] data = {
				(byte) numerator, (byte) denominatorPower, (byte) meter, (byte) division
		};
		return new MetaMessage(TYPE_TIME_SIGNATURE, data, data.length);
	}
}
