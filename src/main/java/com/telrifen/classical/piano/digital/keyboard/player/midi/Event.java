/*
 * Holds one recorded key event: a sound index, a millisecond time, and whether the note starts or
 * stops.
 */
package com.telrifen.classical.piano.digital.keyboard.player.midi;

public class Event{
	public enum Type{
		NOTE_ON,
		NOTE_OFF
	}
	
	public int keyIndex;
	public long timestamp;
	public Type type;
	
	public static Event create(int keyIndex, long timestamp, Type type){
		Event model = new Event();
		model.keyIndex = keyIndex;
		model.timestamp = timestamp;
		model.type = type;
		return model;
	}
	
	@Override
	public String toString() {
		// The type is left out of this text.
		return "Event [keyIndex=" + keyIndex + ", timestamp=" + timestamp + "]";
	}
}
