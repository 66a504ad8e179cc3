/*
 * Inflates a pad of 21 keys (11 black, 10 white) and ten labels. Touches on mTouchArea resolve
 * each pointer to a key and compare the result with mPressedKeys, the keys held at the previous
 * event. The listener gets press-down for new keys and press-up for keys no longer touched.
 * Navigator callbacks shift which part of the 105-slot key range is shown, reassigning sound ids
 * and labels. doMeasure must run after layout so hit rectangles include the pad's own top.
 */
package com.telrifen.classical.piano.digital.keyboard.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrifen.classical.piano.digital.keyboard.player.v2.SoundConfigurator;

import java.util.ArrayList;

public class PianoKeypad extends FrameLayout
	implements View.OnTouchListener, PianoNavigator.PianoNavigatorListener
{
	/** The Piano Keypad's event listener that informed by touch events */
	public interface PianoKeypadListener{
		public void onPressDownPianoKey(PianoKey key);
		public void onPressUpPianoKey(PianoKey key);
	}
	
	/** Number of keys that visible on this piano keypad */
	static final int NUM_OF_KEYS_ON_PAD = 21;

	/** Resource IDs for white piano keys */
	static final int WHITE_KEY_IDS[] = {
			R.id.btn_key_1,
			R.id.btn_key_2,
			R.id.btn_key_3,
			R.id.btn_key_4,
			R.id.btn_key_5,
			R.id.btn_key_6,
			R.id.btn_key_7,
			R.id.btn_key_8,
			R.id.btn_key_9,
			R.id.btn_key_10,
	};
	
	/** Resource IDs for black piano keys */
	static final int BLACK_KEY_IDS[] = {
			R.id.btn_blackkey_1,
			R.id.btn_blackkey_2,
			R.id.btn_blackkey_3,
			R.id.btn_blackkey_4,
			R.id.btn_blackkey_5,
			R.id.btn_blackkey_6,
			R.id.btn_blackkey_7,
			R.id.btn_blackkey_8,
			R.id.btn_blackkey_9,
			R.id.btn_blackkey_10,
			R.id.btn_blackkey_11,
	};
	
	/** Resource IDs for white piano key labels */
	static final int LABEL_IDS[] = {
		R.id.label1, R.id.label2, R.id.label3, R.id.label4, R.id.label5,
		R.id.label6, R.id.label7, R.id.label8, R.id.label9, R.id.label10,
	};
	
	ImageView mTouchArea;
	
	/** The Piano Keypad's event listener that informed by touch events */
	PianoKeypadListener mListener = null;
	
	/** Caption list for piano keys */
	private String caption_Lists[] = {"C", "D", "E", "F", "G", "A", "B"};
	
	/** Caption color list for piano keys */
	private int captionColors[] = {
		0xff9d00ff, 0xff1900ff, 0xff0099ff, 0xff00e1ff, 0xff00ff7b, 0xffffdd00, 0xffff9500,
		0xffff2a00, 0xffc70000
	};
	
	/** Piano keys on this keypad */
	PianoKey[] mKeys = new PianoKey[NUM_OF_KEYS_ON_PAD];
	
	/** Current touch event sequence's pressed keys */
	ArrayList<PianoKey> mPressedKeys = null;

	public PianoKeypad(Context context) {
		super(context);
		this.init(context);
	}
	
	public PianoKeypad(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}
	
	public PianoKeypad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	private void init(Context context){
		inflate(context, R.layout.piano_keypad, this);
		for(int i = 0; i < BLACK_KEY_IDS.length; i++){
			// Gives mKeys[0]=blackkey_1, mKeys[1]=key_1, mKeys[2]=blackkey_2 and so on, ending
			// with mKeys[20]=blackkey_11.
			mKeys[2*i] = findViewById(BLACK_KEY_IDS[i]);
			mKeys[2*i].setKeyColor(PianoKey.KeyColor.Black);
			mKeys[2*i].setClickable(false);
		}

		for(int i = 0; i < WHITE_KEY_IDS.length; i++){
			mKeys[2*i+1] = findViewById(WHITE_KEY_IDS[i]);
			mKeys[2*i+1].setKeyColor(PianoKey.KeyColor.White);
			mKeys[2*i+1].setClickable(false);
		}

		// Placeholder ids 0..20, overwritten by the navigation call below.
		for (int i=0; i<mKeys.length; i++)
			mKeys[i].setSound(i);
		
		mTouchArea = findViewById(R.id.key_touch_area);
		mTouchArea.setOnTouchListener(this);
		
		if (mPressedKeys == null)
			mPressedKeys = new ArrayList<>();
		mPressedKeys.clear();

		// Starts at white key 23, matching NavigatorPanel's initial m_pos.
		onPianoKeyPadNavigated(null, PianoNavigator.CENTER);
	}

	@Override
	public void onPianoKeyPadNavigated(PianoNavigator navigator, int position) {
		// Each white-key step covers two slots in PIANO_KEYS, one for the black key and one for
		// the white key, so position 23 shows slots 46..66. A null slot hides its key.
		int pos = position * 2;
		for(int i = 0; i < NUM_OF_KEYS_ON_PAD; i++){
			boolean isShow = (PianoNavigator.PIANO_KEYS[pos + i] != null);
			mKeys[i].setVisibility( isShow ? View.VISIBLE : View.INVISIBLE);
			// With positions clamped to 42, the last slot is 84+20=104, so this bound holds for
			// navigator input.
			if (pos + i < SoundConfigurator.VIRTUAL_KEYS_COUNT)
				mKeys[i].setSound(SoundConfigurator.KEY_INDEX[pos + i]);
		}

		// position+i is the absolute white key, 0..51. Keys 0 and 1 are A0 and B0, and 51 is C8.
		// Otherwise the octave is (whiteKey+5)/7 and the note is (whiteKey-2)%7. For whiteKey=23
		// that gives 28/7=4 and 21%7=0, so "C4" in color 4. For whiteKey=8 it gives "B1".
		for(int i = 0; i < 10; i++){
			int whiteKey = position + i;
			String keyName;
			int colorIndex = 0;
			if(whiteKey == 0)
			{
				keyName = "A0";
			}
			else if(whiteKey == 1)
			{
				keyName = "B0";
			}
			else if(whiteKey == 51){
				keyName = "C8";
				colorIndex = 8;
			}
			else
			{
				colorIndex = (whiteKey + 5) / 7;
				keyName = caption_Lists[(whiteKey - 2) % 7] + Integer.toString(colorIndex);
			}

			
			TextView mLabel = findViewById(LABEL_IDS[i]);
			mLabel.setText(keyName);
			mLabel.setTextColor(captionColors[colorIndex]);
		}
	}

	/** Set this keypad's listener */
	public void setPianoKeypadListener(PianoKeypadListener listener){
		mListener = listener;
	}

	/**
	 * Reads only the first pointer's coordinates, so it tracks at most one held key; otherwise it
	 * follows the same compare as onTouch.
	 */
	public boolean onEventDispatched(View v, MotionEvent ev){
		final int action = (ev.getAction() & MotionEvent.ACTION_MASK);
		ArrayList<PianoKey> mBeingPressedKeys = new ArrayList<>();
		PianoKey mBeingPressedKey;
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_MOVE:
			{
				mBeingPressedKey = findKeyByCoordinate(ev.getX(), ev.getY());

				if(mBeingPressedKey != null){
					if( !mPressedKeys.contains(mBeingPressedKey))
					{
						if(mListener != null) mListener.onPressDownPianoKey(mBeingPressedKey);
					}

					mBeingPressedKeys.add(mBeingPressedKey);
				}

				// Keys held before but not touched now get press-up. The old list is emptied, then
				// replaced by a copy of this event's keys.
				while(mPressedKeys.size() > 0)
				{
					if( !mBeingPressedKeys.contains(mPressedKeys.get(0)) && mListener != null)
						mListener.onPressUpPianoKey(mPressedKeys.get(0));
					mPressedKeys.remove(0);
				}

				mPressedKeys = (ArrayList<PianoKey>)mBeingPressedKeys.clone();

				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				while(mPressedKeys.size() > 0){
					if(mListener != null) mListener.onPressUpPianoKey(mPressedKeys.get(0));
					mPressedKeys.remove(0);
				}
				break;
			}

			case MotionEvent.ACTION_OUTSIDE:{
				if(mPressedKeys.size() > 0 ){
					if(mListener != null) mListener.onPressUpPianoKey(mPressedKeys.get(0));
					mPressedKeys.remove(0);
				}
				break;
			}

			default:
				break;
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev){
		final int action = (ev.getAction() & MotionEvent.ACTION_MASK);
		ArrayList<PianoKey> mBeingPressedKeys = new ArrayList<>();
		PianoKey mBeingPressedKey;
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_MOVE:
		{
			int pointerCount = ev.getPointerCount();
			// One key under two pointers is added twice, but contains-based checks make that
			// harmless.
			for(int index = 0; index < pointerCount; index++){
					mBeingPressedKey = findKeyByCoordinate(ev.getX(index), ev.getY(index));
					if(mBeingPressedKey != null){
					if(!mPressedKeys.contains(mBeingPressedKey)){
						if(mListener != null) mListener.onPressDownPianoKey(mBeingPressedKey);
					}
						mBeingPressedKeys.add(mBeingPressedKey);
					}
			}
			
			// Sends press-up for every key in the old set that is missing from the new one, then
			// swaps the new set in.
			while(mPressedKeys.size() > 0){
				if(!mBeingPressedKeys.contains(mPressedKeys.get(0))){
					if(mListener != null) mListener.onPressUpPianoKey(mPressedKeys.get(0));
				}
				mPressedKeys.remove(0);
			}

			mPressedKeys = (ArrayList<PianoKey>)mBeingPressedKeys.clone();

			break;
		}
		// Lifting any one pointer, or a cancelled touch, releases every tracked key; keys still held
		// are pressed again on the next MOVE.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			{
				while(mPressedKeys.size() > 0){
					if(mListener != null) mListener.onPressUpPianoKey(mPressedKeys.get(0));
					mPressedKeys.remove(0);
				}
				break;
			}

		// Releases only the first tracked key.
		case MotionEvent.ACTION_OUTSIDE:{
			if(mPressedKeys.size() > 0 ){
				if(mListener != null) mListener.onPressUpPianoKey(mPressedKeys.get(0));
				mPressedKeys.remove(0);
			}
			break;
		}

		default:
			break;
		}
		return true;
	}
	
	/** Find a piano key on this keypad indicated by the coordinates */
	private PianoKey findKeyByCoordinate(float x, float y){
		for (PianoKey key : mKeys){
			if (key.getKeyColor() == PianoKey.KeyColor.Black && key.contain(x, y)){
				return key;
			}
		}
		for (PianoKey key : mKeys){
			if (key.getKeyColor() == PianoKey.KeyColor.White && key.contain(x, y)){
				return key;
			}
		}
		return null;
	}

	/**
	 * Run this after layout and before the first hit test, because PianoKey caches its rectangle
	 * with this offset.
	 */
	public void doMeasure() {
		for (int i=0; i<mKeys.length; i++)
			mKeys[i].setTopOffset(getTop());
	}
}
