/*
 * Replacement for com.leff.midi's NoteOn, written for this project: a note-on channel message at
 * a tick.
 */
package com.leff.midi.event;

import javax.sound.midi.ShortMessage;

public class NoteOn extends ChannelEvent {

	public NoteOn(long tick, int channel, int note, int velocity) {
		super(tick, ShortMessage.NOTE_ON, channel, note, velocity);
	}

	public int getNoteValue() {
		return value1;
	}
}
