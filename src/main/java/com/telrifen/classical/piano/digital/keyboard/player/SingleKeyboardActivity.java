/*
 * Runs a single piano keypad with a position navigator, and records, replays and saves what is
 * played as MIDI. A key press starts its sound at once. A release posts a delayed stop through a
 * Handler keyed by sound id. While the MidiRecorder records, both ends of each note are logged to
 * it. Playback builds a MidiFile from the recorder through MidiPlayer, whose processor sends note
 * events back to SoundPlayer. The public click handlers drive recording, playback and a filename
 * panel for saving.
 */
package com.telrifen.classical.piano.digital.keyboard.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrifen.classical.piano.digital.keyboard.player.midi.Event;
import com.telrifen.classical.piano.digital.keyboard.player.midi.MidiPlayer;
import com.telrifen.classical.piano.digital.keyboard.player.midi.MidiRecorder;
import com.telrifen.classical.piano.digital.keyboard.player.v2.SoundConfigurator;
import com.telrifen.classical.piano.digital.keyboard.player.v2.SoundPlayer;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.util.MidiEventListener;

public class SingleKeyboardActivity extends KeyboardActivity {
	PianoKeypad keyboard;
	PianoNavigator navigator;
	// components for recording
	private ImageView btnPlay;
	private ImageView btnRecord;
	private View dialogSaveMidiFile;
	private EditText frmMidiFilename;
	private TextView frmMessage;
	
	MidiRecorder midiRecorder;
	MidiPlayer midiPlayer;
	@Override
	protected int getViewId() {
		return R.layout.activity_single_keyboard;
	}
	
	@Override
	protected void onContentViewAdded() {
		keyboard = findViewById(R.id.piano_keypad);
		keyboard.setPianoKeypadListener(keypadListener);
		
		navigator = findViewById(R.id.piano_navigator_1);
		
		// The keypad is the navigator's listener, so each navigation is delivered to the keypad.
		navigator.setPianoNavigatorListener(keyboard);
		
		btnPlay = findViewById(R.id.btn_play);
		btnRecord = findViewById(R.id.btn_rec);
		dialogSaveMidiFile = findViewById(R.id.midi_save_dialog);
		frmMidiFilename = findViewById(R.id.filename);
		frmMessage = findViewById(R.id.save_message);
		
		// create the midi recorder and player
		midiRecorder = new MidiRecorder();
		// The listener field is already set here because field initializers run before any method
		// is called.
		midiPlayer = new MidiPlayer(midiEventListener);
	}
	
	/**************** RECORD + PLAYBACK USING MIDI ******************/
	
	public void onRecordClicked(View v){
		// A second click ends the take; stop turns the buffered events into the samples used later
		// for playback and saving.
		if(!midiRecorder.isRecording()){
			midiRecorder.start();
			btnRecord.setImageResource(R.drawable.ic_rec_started);
		}else{
			midiRecorder.stop();
			btnRecord.setImageResource(R.drawable.ic_rec);
		}
	}
	
	public void onPlayClicked(View v){
		
		if(midiPlayer.isPlaying()){
			midiPlayer.stop();
		}else{
			// TIMESTAMP_EMPTY means start was never called; once a take has started, this check
			// passes even while recording.
			if(midiRecorder.getTimestamp() == MidiRecorder.TIMESTAMP_EMPTY){
				Toast.makeText(this, "Please record something first!", Toast.LENGTH_LONG).show();
				return;
			}
			// prepare the file to play
			// using a cache mechanism
			// if the file was prepared before, 
			// and there's no change in recorder
			// then don't generate file, just play it
			midiPlayer.prepare(midiRecorder);
			// prepare rebuilds the file only when none exists, when the last one was built while
			// recording, or when a new take has started. start then rewinds and plays from the
			// beginning.
			midiPlayer.start();
		}
		
	}
	
	public void onSaveClicked(View v){
		if(midiRecorder.getTimestamp() == MidiRecorder.TIMESTAMP_EMPTY){
			Toast.makeText(this, "Please record something first!", Toast.LENGTH_LONG).show();
			return;
		}
		// show the dialog to specify the filename to save
		dialogSaveMidiFile.setVisibility(View.VISIBLE);
	}
	
	public void onSaveConfirmClicked(View v){
		String fileName = frmMidiFilename.getText().toString();
		if(fileName == null || fileName.length() < 1){
			frmMessage.setText("Invalid file name specified!");
			return;
		}
		// The file is built from the samples of the last stopped take. Saving during a recording
		// therefore writes the previous take, or no notes if no take has stopped yet.
		midiRecorder.prepareMidiFile();
		// fileName is valid
		boolean result = midiRecorder.saveToMidiFile(fileName);
		// hide the dialog
		dialogSaveMidiFile.setVisibility(View.GONE);
		// saveToMidiFile returns false when the storage folder can't be made or the write throws.
		if(!result){
			Toast.makeText(this, "File not saved! Please check SD storage", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(this, "File saved!", Toast.LENGTH_LONG).show();
		}
	}

	public void onCancelSaveClicked(View v){
		dialogSaveMidiFile.setVisibility(View.GONE);
	}
	
	/**************** LISTENERS ******************/
	PianoKeypad.PianoKeypadListener keypadListener = new PianoKeypad.PianoKeypadListener() {
		@Override
		public void onPressUpPianoKey(PianoKey key) {
			// The stop is delayed by PIANO_SOUND_DURATION and tagged with the sound id as the
			// message's what, so the note rings on after release.
			soundStopHandler.sendEmptyMessageDelayed(key.getSound(), SoundConfigurator.PIANO_SOUND_DURATION);
			key.setPressed(false);
		}

		@Override
		public void onPressDownPianoKey(PianoKey key) {
			if(midiRecorder.isRecording()){
				midiRecorder.addEvent(key.getSound(), 
						System.currentTimeMillis(), 
						Event.Type.NOTE_ON);
			}
			SoundPlayer.Play(key.getSound());
			// Drops a stop still pending from an earlier release of the same sound, so a quick
			// re-press is not cut short by it.
			soundStopHandler.removeMessages(key.getSound());
			key.setPressed(true);
		}
	};
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * stops are handled there in order.
	 */
	Handler soundStopHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			// NOTE_OFF is stamped when the delayed stop fires, not at release, so recorded notes
			// include the ring time.
			if(midiRecorder.isRecording()){
				midiRecorder.addEvent(msg.what, 
						System.currentTimeMillis(), 
						Event.Type.NOTE_OFF);
			}

			SoundPlayer.Stop(msg.what);
		}
	};
	
	MidiEventListener midiEventListener = new MidiEventListener() {
		@Override
		public void onEvent(MidiEvent event, long ms) {
			if(event instanceof NoteOn){
				// Reverses the correction the recorder adds to key sounds. Any event that is not a
				// NoteOn is cast to NoteOff, which holds while only those two types are registered.
				SoundPlayer.Play(((NoteOn) event).getNoteValue()-SoundConfigurator.MIDI_KEY_NUM_CORRECTION);
			}else{
				SoundPlayer.Stop(((NoteOff) event).getNoteValue()-SoundConfigurator.MIDI_KEY_NUM_CORRECTION);
			}
		}
		
		@Override
		public void onStart(boolean fromBeginning) {
			// Views may only be changed on the UI thread, so the icon update is posted there
			// instead of done in the callback.
			SingleKeyboardActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnPlay.setImageResource(R.drawable.ic_stop);
				}
			});
		}
		
		@Override
		public void onStop(boolean finished) {
			SingleKeyboardActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnPlay.setImageResource(R.drawable.ic_play);
				}
			});
		}
	};
}
