/*
 * Base for the keypad screens. Subclasses supply the layout through getViewId and wire their views
 * in onContentViewAdded, which onCreate calls right after setContentView. onCreate then builds the
 * sound bank menu and either starts loading sounds or hides the loading overlay if SoundPlayer
 * already holds them. Picking a bank stores its id in preferences and reloads through SoundPlayer,
 * whose listener drives the progress bar and hides the overlay on completion.
 */
package com.telrifen.classical.piano.digital.keyboard.player;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telrifen.classical.piano.digital.keyboard.player.v2.SoundConfigurator;
import com.telrifen.classical.piano.digital.keyboard.player.v2.SoundPlayer;
import com.beltatix.helpers.PrefsHelper;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public abstract class KeyboardActivity extends Activity
{
	private static final String PREFS_ACTIVE_SOUND_BANK = "prefs_active_sound_bank";
	private PrefsHelper prefs;
	private View loadingView;
	private ProgressBar progressBar;

	private SoundPlayer.SoundLoadListener soundLoadListener = new SoundPlayer.SoundLoadListener()
	{
		@Override
		public void onLoadingProgress(int total, int count)
		{
			// progressBar is assigned in startLoading before loadSounds is called, so it is set
			// whenever this fires; total is ignored, so the bar's maximum must match the sound
			// count.
			progressBar.setProgress(count);
		}
		
		@Override
		public void onLoadingError() {
			Toast.makeText(KeyboardActivity.this, "Error while loading sounds! Please contact us", Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onLoadingComplete()
		{
			showPianoScreen();
		}
	};

	QuickAction mQuickAction;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(getViewId());
		loadingView = findViewById(R.id.loading_view);

		// Runs before prefs is created, so subclass wiring here must not touch preferences.
		onContentViewAdded();
		
		createSoundSelectMenu();
		prefs = new PrefsHelper(this);

		if(!SoundPlayer.areSoundsLoaded()){
			startLoading();
		}
		else{
			showPianoScreen();
		}
	}
	
	private void createSoundSelectMenu()
	{		
		// Action ids are the sound bank ids handed to SoundConfigurator, and menu order differs
		// from id order: the grand piano is listed first, the electric piano second.
		ActionItem grandPianoItem 	= new ActionItem(SoundConfigurator.GRAND_PIANO, getString(R.string.snd_grand_piano));
		ActionItem electricPianoItem 	= new ActionItem(SoundConfigurator.ELECTRIC_PIANO, getString(R.string.snd_electric_piano));
		ActionItem honkyTonkItem 	= new ActionItem(SoundConfigurator.HONKY_TONK_PIANO, getString(R.string.snd_honky_tonk));
		ActionItem rhodesItem 	= new ActionItem(SoundConfigurator.RHODES, getString(R.string.snd_rhodes));

		
		mQuickAction 	= new QuickAction(this, QuickAction.VERTICAL);
		
		mQuickAction.addActionItem(grandPianoItem);
		mQuickAction.addActionItem(electricPianoItem);
		mQuickAction.addActionItem(honkyTonkItem);
		mQuickAction.addActionItem(rhodesItem);

		
		//setup the action item click listener
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// The action id is stored, not the position, so reordering the menu does not
				// change which bank loads.
				prefs.putInt(PREFS_ACTIVE_SOUND_BANK, actionId);
				startLoading();
			}
		});	
	}

	public void onSoundSelectClicked(View v){
		mQuickAction.show(v);
	}
	
	private void showPianoScreen(){
		loadingView.setVisibility(View.GONE);
	}
	
	private void startLoading(){
		loadingView.setVisibility(View.VISIBLE);
		progressBar = findViewById(R.id.progressBar);
		// Hiding and re-showing the bar resets it before progress restarts at 0.
		progressBar.setVisibility(View.GONE); //reset
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);

		// The electric piano is used when nothing was stored yet; the current sounds are destroyed
		// first so the new bank fully replaces them.
		int configId = prefs.getInt(PREFS_ACTIVE_SOUND_BANK, SoundConfigurator.ELECTRIC_PIANO);
		SoundPlayer.Destroy();
		SoundPlayer.loadSounds(getApplicationContext(), soundLoadListener, SoundConfigurator.getSoundConfiguration(configId));
	}	
	
	protected abstract int getViewId();
	
	protected abstract void onContentViewAdded();
}
