/*
 * Replacement for com.leff.midi's MidiTrack, written for this project: the events of one track,
 * kept in tick order.
 */
package com.leff.midi;

import com.leff.midi.event.MidiEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MidiTrack {
	private final ArrayList<MidiEvent> events = new ArrayList<MidiEvent>();

	/**
	 * Inserts after every event with the same or an earlier tick, so events at equal ticks keep
	 * the order they were inserted in.
	 */
	public void insertEvent(MidiEvent event) {
		int index = events.size();
		while(index > 0 && events.get(index - 1).getTick() > event.getTick()){
			index--;
		}
		events.add(index, event);
	}

	public List<MidiEvent> getEvents() {
		return Collections.unmodifiableList(events);
	}
}
