package com.telrifen.classical.piano.digital.keyboard.player.midi;

import android.os.Environment;
import android.util.Log;

import com.telrifen.classical.piano.digital.keyboard.player.v2.SoundConfigurator;
import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.event.ProgramChange;
import com.leff.midi.event.meta.Tempo;
import com.leff.midi.event.meta.TimeSignature;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MidiRecorder {
	public static final long TIMESTAMP_EMPTY = -1;
	private static final String TAG = "MidiRecorder";
	
	/**
	 * The tempo written into every prepared file; static, so it applies to all recorders.
	 */
	public static int BPM = 125; 
	
	private MidiFile midiFile;
	
	private boolean isRecording = false;
	
	// this one used only for internal recording
	private ArrayList<Event> tmpSamples;
	
	// this one holds the list of events 
	// of which the timestamp is the timestamp 
	// counted from STARTING TIMESTAMP
	private ArrayList<Event> samples = new ArrayList<Event>();
	
	// the timestamp at which the 
	// recorder started
	private long startTimestamp = TIMESTAMP_EMPTY;
	
	public long getTimestamp(){
		return startTimestamp;
	}
	
	public boolean isRecording(){
		return isRecording;
	}
	
	/**
	 * Discards the previous take; getTimestamp() changes, which makes the player rebuild its file.
	 */
	public void start(){
		tmpSamples = new ArrayList<Event>();
		startTimestamp = System.currentTimeMillis();
		isRecording = true;
	}
	
	public void stop(){
		// Samples are only built here, so prepareMidiFile before the first stop gives an empty file.
		prepareFinalSample();
		isRecording = false;
	}
	
	public void addEvent(int keyIndex, long timestamp, Event.Type type){
		tmpSamples.add(Event.create(keyIndex, timestamp, type));
	}
	
	/**
	 * builds the list of samples with their timestamps 
	 * relative to the startTimestamp
	 */
	private void prepareFinalSample(){
		samples = new ArrayList<Event>();
		int size = tmpSamples.size();
		for(int i=0; i<size; i++){
			Event event = tmpSamples.get(i);
			// make the timestamp relative to the start
			long ts = event.timestamp - startTimestamp;
			
			// to play correctly, add the MIDI key number correction to the sound value
			samples.add(Event.create(event.keyIndex+SoundConfigurator.MIDI_KEY_NUM_CORRECTION, ts, event.type));
		}
	}
	
	public MidiFile prepareMidiFile(){
		MidiTrack infoTrack = new MidiTrack();
		MidiTrack programTrack = new MidiTrack();
		MidiTrack noteTrack = new MidiTrack();
		
		TimeSignature ts = new TimeSignature();
		ts.setTimeSignature(4, 4, 24, 8);
		
		Tempo tempo = new Tempo();
		tempo.setBpm(BPM);

		infoTrack.insertEvent(ts);
		infoTrack.insertEvent(tempo);
		
		// Program 0 on channel 0.
		programTrack.insertEvent(new ProgramChange(0, 0, 0));
		
		
		int size = samples.size();
		for(int i=0; i<size; i++){
			Event event = samples.get(i);
			
			if(event.type == Event.Type.NOTE_ON){
				// Millisecond offsets are used directly as tick positions at 480 ticks per quarter
				// note; notes play at velocity 100.
				noteTrack.insertEvent(new NoteOn(
						event.timestamp, 0, event.keyIndex, 100));	
			}else if(event.type == Event.Type.NOTE_OFF){
				noteTrack.insertEvent(new NoteOff(
						event.timestamp, 0, event.keyIndex, 0));
			}
			
		}
		ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
		tracks.add(infoTrack);
		tracks.add(programTrack);
		tracks.add(noteTrack);
		
		// 480 ticks per quarter note.
		midiFile = new MidiFile(480, tracks);
		return midiFile;
	}
	
	// save the sample recording to MIDI format
	public boolean saveToMidiFile(String name){
		if(midiFile == null){
			Log.e(TAG, "MIDI file not prepared!");
			return false;
		}
		
		
		
		String root = Environment.getExternalStorageDirectory().toString();
		// create dir if not exists
		File dir = new File(Environment.getExternalStorageDirectory() + "/piano");
		if(!dir.exists()){
			if(!dir.mkdir()){
				return false;
			}
		}
		
		// Saved as <external storage>/piano/<name>.mid; a file with the same name is overwritten.
		File output = new File(root + "/piano/" + name + ".mid");
		try {
			midiFile.writeToFile(output);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
}
