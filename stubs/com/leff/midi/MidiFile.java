/*
 * Replacement for com.leff.midi's MidiFile, written for this project: tracks at a resolution in
 * ticks per quarter note, written as a type 1 standard MIDI file through javax.sound.midi.
 */
package com.leff.midi;

import com.leff.midi.event.MidiEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;

public class MidiFile {
	private final int resolution;
	private final ArrayList<MidiTrack> tracks;

	public MidiFile(int resolution, ArrayList<MidiTrack> tracks) {
		this.resolution = resolution;
		this.tracks = new ArrayList<MidiTrack>(tracks);
	}

	/**
	 * Ticks per quarter note.
	 */
	public int getResolution() {
		return resolution;
	}

	public List<MidiTrack> getTracks() {
		return Collections.unmodifiableList(tracks);
	}

	/**
	 * Writes a type 1 file with one track per MidiTrack; an existing file is overwritten.
	 */
	public void writeToFile(File outFile) throws IOException {
		Sequence sequence;
		try {
			sequence = new Sequence(Sequence.PPQ, resolution);
			for(MidiTrack midiTrack : tracks){
				Track track = sequence.createTrack();
				for(MidiEvent event : midiTrack.getEvents()){
					track.add(new javax.sound.midi.MidiEvent(event.toMidiMessage(), event.getTick()));
				}
			}
		} catch (InvalidMidiDataException e) {
			throw new IOException("Invalid MIDI data", e);
		}
		MidiSystem.write(sequence, 1, outFile);
	}
}
