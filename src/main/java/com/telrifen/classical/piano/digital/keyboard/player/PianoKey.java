/*
 * Piano key view that carries its color and sound id and hit-tests touch points. contain builds a
 * rectangle from the key's layout bounds shifted down by the top offset, then caches it. Black
 * keys only register in their middle half.
 */
package com.telrifen.classical.piano.digital.keyboard.player;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class PianoKey extends ImageButton
{
	public enum KeyColor {
		White,
		Black
	}
	
	private KeyColor color = null;
	private RectF rect = null;

	private int sound;
	private int playSound = 0;
	int offset = 0;

	
	public PianoKey(Context context){
		super(context);
		init();
	}

	public PianoKey(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}

	public PianoKey(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){}

	public KeyColor getKeyColor(){
		return color;
	}

	public int getSound(){
		return sound;
	}

	public void setKeyColor(KeyColor color){
		this.color = color;
	}

	public void setSound(int sound){
		this.sound = sound;
	}

	public boolean contain(float x, float y){
		// Hidden keys, such as empty slots at the ends of the range, never match.
		if (getVisibility() != View.VISIBLE)
			return false;

		// The rectangle is cached on the first call, so a later layout change or setTopOffset does
		// not move it.
		if (rect == null) {
			if (color == KeyColor.White)
				rect = new RectF(getLeft(), getTop()+offset, getRight(), getBottom()+offset);
			else
				rect = new RectF(getLeft() + getWidth()/4, getTop() + offset, getRight() - getWidth()/4, getBottom()+offset);
		}
		
		return rect.contains(x, y);
	}
	
	public void setPlaySound(int soundItem){
		playSound = soundItem;
	}
	
	public int getPlaySound(){
		return playSound;
	}

	public void setTopOffset(int topOffset) {
		offset = topOffset;
	}
	
}
