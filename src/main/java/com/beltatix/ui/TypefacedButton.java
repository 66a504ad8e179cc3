/*
 * Button that applies the font chosen by the fontStyle attribute, which it shares with the text
 * view's styleable, loading it through the typeface cache.
 */
package com.beltatix.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.beltatix.core.R;

public class TypefacedButton extends Button {

	public TypefacedButton(Context context) {
		super(context);
	}

	public TypefacedButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);
			int fontId = a.getInt(R.styleable.TypefacedTextView_fontStyle, -1);
			a.recycle();

			// Layout previews skip asset loading; the attribute default of -1 maps to no asset, so
			// the stock typeface stays.
			if (isInEditMode())
				return;

			Typeface tf = TypefaceCache.get(context.getAssets(), fontId);
			setTypeface(tf);
		}
	}
}
