package com.telrifen.classical.piano.digital.keyboard.player.midi;

import com.leff.midi.MidiFile;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.util.MidiEventListener;
import com.leff.midi.util.MidiProcessor;

public class MidiPlayer {
	private MidiProcessor processor;
	/**
	 * Recorder start time of the file last built, -1 when none is built yet or it was built while
	 * recording, so the take is rebuilt once it stops.
	 */
	private long lastRecordTimestamp = -1;
	private MidiEventListener midiEventListener;
	private MidiFile midiFile;
	
	public MidiPlayer(MidiEventListener midiEventListener){
		this.midiEventListener = midiEventListener;
	}
	
	
	public boolean isPlaying(){
		if(processor == null){
			return false;
		}
		return processor.isRunning();
	}
	
	public void setMidiFile(MidiFile file){
		this.midiFile = file;
	}
	
	/**
	 * Rebuilds only on first use or after a new recording; the recorder's start time serves as the
	 * version of its content.
	 */
	public void prepare(MidiRecorder recorder){
		// check if need to prepare MIDI file
		if(midiFile == null || lastRecordTimestamp == -1 || recorder.getTimestamp() != lastRecordTimestamp){
			midiFile = recorder.prepareMidiFile();
			lastRecordTimestamp = recorder.isRecording() ? -1 : recorder.getTimestamp();
			
			processor = new MidiProcessor(midiFile);
			processor.registerEventListener(midiEventListener, NoteOn.class);
			processor.registerEventListener(midiEventListener, NoteOff.class);
		}
	}
	
	public void start(){
		// Rewinds so every play starts at the beginning, not where a stop left off.
		processor.reset();
		processor.start();
	}
	
	public void stop(){
		processor.stop();
	}
}
