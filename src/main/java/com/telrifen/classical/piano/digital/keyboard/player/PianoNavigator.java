/*
 * Keeps the current position of the keypad view over a 52-white-key piano and moves it from four
 * arrow views: r_arrow and f_arrow step by one key, rr_arrow and ff_arrow by ten. Every move goes
 * through navigate, which stores the position and reports it to the registered listener. The same
 * listener is handed to the inner NavigatorPanel, which also gets this view as its root.
 * PIANO_KEYS is a static map of white and black key slots shared by all instances.
 */
package com.telrifen.classical.piano.digital.keyboard.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PianoNavigator extends LinearLayout implements View.OnClickListener{
	public interface PianoNavigatorListener{
		void onPianoKeyPadNavigated(PianoNavigator navigator, int position);
	}
	
	public static final int NUM_OF_KEYS_ON_PIANO = 52;
	public static final int CENTER = 23;
	/**
	 * Index 2i is the black-key slot before white key i, and 2i+1 is white key i; the extra last
	 * slot, 104, follows the final white key.
	 */
	public static final PianoKey.KeyColor[] PIANO_KEYS = new PianoKey.KeyColor[NUM_OF_KEYS_ON_PIANO*2+1];
	static{
		// positions with no black key between neighbouring white keys
		int[] nullKeys = new int[]{0, 2, 5, 9, 12, 16, 19, 23, 26, 30, 33, 37, 40, 44, 47, 51, NUM_OF_KEYS_ON_PIANO};
		for(int i=0; i<NUM_OF_KEYS_ON_PIANO; i++){
			PIANO_KEYS[2*i] = PianoKey.KeyColor.Black;
			PIANO_KEYS[2*i+1] = PianoKey.KeyColor.White;
		}
		// Clears the black slots where no black key sits; for example i=2 empties index 4, between
		// white keys 1 and 2.
		for(int i : nullKeys){
			PIANO_KEYS[2*i] = null;
		}
	}
	
	public int mPosition;
	PianoNavigatorListener mListener;
	
	public PianoNavigator(Context context) {
		super(context);
		init();
	}
	
	public PianoNavigator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setPianoNavigatorListener(PianoNavigatorListener listener){
		mListener = listener;
		((NavigatorPanel) findViewById(R.id.navigator))
			.setPianoNavigatorListener(mListener);
	}
	
	private void init(){
		inflate(getContext(), R.layout.piano_navigator, this);
		
		findViewById(R.id.rr_arrow).setOnClickListener(this);
		findViewById(R.id.r_arrow).setOnClickListener(this);
		findViewById(R.id.f_arrow).setOnClickListener(this);
		findViewById(R.id.ff_arrow).setOnClickListener(this);
		
		((NavigatorPanel) findViewById(R.id.navigator)).setRoot(this);
		
		// This runs before any listener is set, so the starting position is stored but not
		// reported.
		navigate(CENTER);
	}
	
	public void navigate(int position){
		mPosition = position;
		if(mListener != null){
			mListener.onPianoKeyPadNavigated(this, mPosition);
		}		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ff_arrow:
			// Jumps ten ahead while twenty keys of room remain, else goes to 42: from 30 it goes
			// to 40, from 32 to 42.
			if(mPosition+20 < NUM_OF_KEYS_ON_PIANO){
				navigate(mPosition+10);
			}else{
				navigate(NUM_OF_KEYS_ON_PIANO-10);
			}
			break;
		case R.id.rr_arrow:
			// Steps back ten, clamped at 0, so 7 goes to 0.
			if(mPosition >= 10){
				navigate(mPosition-10);
			}else{
				navigate(0);
			}
			break;
		case R.id.r_arrow:
			if(mPosition > 0){
				navigate(mPosition-1);
			}
			break;
		case R.id.f_arrow:
			// A single step forward stops at 42, the same bound the ten-key jump falls back to.
			if(mPosition < NUM_OF_KEYS_ON_PIANO - 10){
				navigate(mPosition+1);
			}
			break;
		default:
			break;
		}
		((NavigatorPanel) findViewById(R.id.navigator)).invalidate();
	}
}
