/*
 * Replacement for com.leff.midi's ProgramChange, written for this project: selects the instrument
 * (program) of a channel from a tick on.
 */
package com.leff.midi.event;

import javax.sound.midi.ShortMessage;

public class ProgramChange extends ChannelEvent {

	public ProgramChange(long tick, int channel, int program) {
		super(tick, ShortMessage.PROGRAM_CHANGE, channel, program, 0);
	}
}
