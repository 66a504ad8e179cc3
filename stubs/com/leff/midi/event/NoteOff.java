/*
 * Replacement for com.leff.midi's NoteOff, written for this project: a note-off channel message at
 * a tick.
 */
package com.leff.midi.event;

import javax.sound.midi.ShortMessage;

public class NoteOff extends ChannelEvent {

	public NoteOff(long tick, int channel, int note, int velocity) {
		super(tick, ShortMessage.NOTE_OFF, channel, note, velocity);
	}

	public int getNoteValue() {
		return value1;
	}
}
