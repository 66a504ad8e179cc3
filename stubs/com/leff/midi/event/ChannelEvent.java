/*
 * Replacement for com.leff.midi's ChannelEvent, written for this project: the base of the channel
 * messages (notes, program changes), written as a javax.sound.midi ShortMessage.
 */
package com.leff.midi.event;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;

public abstract class ChannelEvent extends MidiEvent {
	private final int command;
	private final int channel;
	protected final int value1;
	private final int value2;

	protected ChannelEvent(long tick, int command, int channel, int value1, int value2) {
		super(tick);
		this.command = command;
		this.channel = channel;
		this.value1 = value1;
		this.value2 = value2;
	}

	@Override
	public MidiMessage toMidiMessage() throws InvalidMidiDataException {
		return new ShortMessage(command, channel, value1, value2);
	}
}
