/*
 * Checks how TypefacedTextView and TypefacedButton set their typeface from the fontStyle
 * attribute. With fontStyle 0, both hold the very Typeface instance that TypefaceCache returns for
 * 0. With no attribute, both leave the typeface null.
 */
package com.beltatix.ui;

import static org.junit.Assert.*;
import android.app.Activity;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;
import com.beltatix.core.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TypefacedViewsTest {
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void fontStyleZeroUsesPrototypeElseDefault() {
		AttributeSet s = Robolectric.buildAttributeSet().addAttribute(R.attr.fontStyle, "0").build();
		Typeface t = TypefaceCache.get(a.getAssets(), 0);
		assertNotNull(t);
		// Makes sure the cached face is not the plain default, or the assertSame checks below
		// would prove nothing.
		assertNotEquals(new TextView(a).getTypeface(), t);
		assertSame(t, new TypefacedTextView(a, s).getTypeface());
		assertSame(t, new TypefacedButton(a, s).getTypeface());
		s = Robolectric.buildAttributeSet().build();
		// null = system default typeface
		assertNull(new TypefacedTextView(a, s).getTypeface());
		assertNull(new TypefacedButton(a, s).getTypeface());
	}
}
