/*
 * Strip showing the full 52-white-key range, with a 10-key window over it. A touch maps x to the
 * window's starting white key, clamped to 0..42. The result is written to the owning navigator's
 * mPosition and reported to the listener. onDraw shades the keys outside the window, so setRoot
 * and setPianoNavigatorListener must be called before the panel is touched or drawn.
 */
package com.telrifen.classical.piano.digital.keyboard.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class NavigatorPanel extends ImageView
{
	private PianoNavigator.PianoNavigatorListener mListener;	
	private PianoNavigator navigator;
	public int m_pos;

	public NavigatorPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public NavigatorPanel(Context context) {
		super(context);
		init();
	}
	
	public NavigatorPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		m_pos = PianoNavigator.CENTER;
	}

	public void setRoot(PianoNavigator navigator)
	{
		this.navigator = navigator;
	}
	
	public void setPianoNavigatorListener(PianoNavigator.PianoNavigatorListener listener){
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			// 52 white keys in total, the navigator window spans 10 of them
			int idx = (int) (event.getX() * PianoNavigator.NUM_OF_KEYS_ON_PIANO / getWidth());

			// The touch is centred in the window. For example, x at 30% of the width gives idx 15,
			// so m_pos is 10. An idx of 5 or less pins the window to 0, and 47 or more pins it to
			// 42, so keys 42..51 stay in range.
			if (idx > 5)
				if (idx < 47)
					this.m_pos = idx - 5;
				else
					this.m_pos = 42;
			else
				this.m_pos = 0;
		}
		
		// Runs for every action, including UP, so the current position is re-sent even when it did
		// not change.
		invalidate();


		navigator.mPosition = m_pos;
		mListener.onPianoKeyPadNavigated(null, navigator.mPosition);

		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		Paint mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setAlpha(100);
		Rect mRect = new Rect(0, -1, getWidth() * navigator.mPosition / PianoNavigator.NUM_OF_KEYS_ON_PIANO, getHeight() +2);
		canvas.drawRect(mRect, mPaint);

		// At 42 the window ends exactly at key 52, leaving nothing to shade on the right.
		if (navigator.mPosition < 42)
		{
			Rect rt = new Rect(getWidth() * (navigator.mPosition + 10) / PianoNavigator.NUM_OF_KEYS_ON_PIANO,-1, getWidth(), getHeight()+2);
			canvas.drawRect(rt, mPaint);
		}
	}
}
