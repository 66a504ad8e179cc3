/*
 * Runs two stacked piano keypads on one screen, each driven by its own navigator. A full-screen
 * touch view receives every touch, and its listener picks a keypad by comparing each pointer's y
 * with doubleKeypadborder. That border is the top of the second navigator, measured once when the
 * window first gains focus. Both keypads share one listener that plays a sound on press and stops
 * it 200 ms after release through a static handler whose message code is the sound id.
 */
package com.telrifen.classical.piano.digital.keyboard.player;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.telrifen.classical.piano.digital.keyboard.player.v2.SoundConfigurator;
import com.telrifen.classical.piano.digital.keyboard.player.v2.SoundPlayer;

public class DoubleKeyboardActivity extends KeyboardActivity
{
	PianoKeypad keyboard1;
	PianoKeypad keyboard2;
	PianoNavigator navigator1;
	PianoNavigator navigator2;
	View touchView;
	
	/**
	 * Each message's what field is a sound id, so pending stops can be cancelled per sound with
	 * removeMessages.
	 */
	static Handler soundStopHandler = new Handler()
	{
		@Override
		public void handleMessage(Message m)
		{
			SoundPlayer.Stop(m.what);
		}
	};
	
	private PianoKeypad.PianoKeypadListener keypadListener = new PianoKeypad.PianoKeypadListener()
	{
		@Override
		public void onPressUpPianoKey(PianoKey key)
		{
			soundStopHandler.sendEmptyMessageDelayed(key.getSound(), SoundConfigurator.PIANO_SOUND_DURATION);
			key.setPressed(false);
		}
		
		@Override
		public void onPressDownPianoKey(PianoKey key)
		{
			int sound = key.getSound();
			SoundPlayer.Play(sound);
			
			// Cancels a stop queued by a release less than 200 ms ago, so pressing the key again
			// quickly is not cut off by the earlier release.
			soundStopHandler.removeMessages(sound);
			key.setPressed(true);
		}
	};
	
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			final int action = (event.getAction() & MotionEvent.ACTION_MASK);
			
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_MOVE:
				{
					// The whole event is forwarded, not just this pointer, and the chosen keypad
					// scans every pointer itself; two pointers above the border hand keyboard1 the
					// same event twice.
					for(int index=0; index<event.getPointerCount(); index++)
					{
						int y = (int)event.getY(index);
						if (y < doubleKeypadborder)
							keyboard1.onTouch(v, event);
						else
							keyboard2.onTouch(v, event);
					}
					break;
				}
				
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				{
					for(int index=0; index<event.getPointerCount(); index++)
					{
						int y = (int)event.getY(index);
						if (y < doubleKeypadborder)
							keyboard1.onTouch(v, event);
						else
							keyboard2.onTouch(v, event);
					}
					break;
				}
				
				default:
					break;
			}
			return true;
		}
	};
	
	private boolean measured = false;
	/**
	 * Stays 0 until doMeasure runs, so before the first focus change every pointer goes to
	 * keyboard2.
	 */
	int doubleKeypadborder = 0;
	
	@Override
	protected void onContentViewAdded()
	{
		navigator1 = findViewById(R.id.piano_navigator_1);
		navigator2 = findViewById(R.id.piano_navigator_2);
		keyboard1 = findViewById(R.id.piano_keypad_1);
		keyboard2 = findViewById(R.id.piano_keypad_2);
		keyboard1.setPianoKeypadListener(keypadListener);
		keyboard2.setPianoKeypadListener(keypadListener);
		navigator1.setPianoNavigatorListener(keyboard1);
		navigator2.setPianoNavigatorListener(keyboard2);
		touchView = findViewById(R.id.touch_view);
		touchView.setOnTouchListener(touchListener);
	}

	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		if (keyboard1 != null && keyboard2 != null)
		{
			// View tops are only known after layout, which has happened by the first focus change;
			// the flag keeps measuring to that first call.
			if (!measured)
			{
				doMeasure();
				measured = true;
			}
			
			super.onWindowFocusChanged(hasFocus);
		}
		else
			super.onWindowFocusChanged(hasFocus);
	}

	private void doMeasure()
	{
		if (keyboard1 != null)
			keyboard1.doMeasure();
		if (keyboard2 != null)
			keyboard2.doMeasure();
		if (navigator2 != null)
			doubleKeypadborder = navigator2.getTop();
		
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_double_keyboard;
	}
}
