/*
 * Replacement for com.leff.midi's ProgramChange, written for this project: selects the instrument
 * (program) of a channel from a tick on.
 */
package com.leff.midi.event;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;

public class ProgramChange extends MidiEvent {
	private final int channel;
	private final int program;

	public ProgramChange(long tick, int channel, int program) {
		super(tick);
		this.channel = channel;
		this.program = program;
	}

	@Override
	public MidiMessage toMidiMessage() throws InvalidMidiDataException {
		return new ShortMessage(ShortMessage.PROGRAM_CHANGE, channel, program, 0);
	}
}
