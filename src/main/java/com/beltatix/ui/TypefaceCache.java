/*
 * Maps font ids to font assets and keeps one Typeface per asset path, created on the first request
 * and reused afterwards.
 */
package com.beltatix.ui;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {

	private final static String PROTOTYPE = "fonts/prototype.ttf";
	private final static Hashtable<String, Typeface> CACHE = new Hashtable<String, Typeface>();

	public static Typeface get(AssetManager manager, int fontId) {
		// Locking the whole lookup means concurrent first requests create a font only once; only
		// id 0 maps to an asset.
		synchronized (CACHE) {
			String fontPath = getTypefaceName(fontId);
			// unknown font ids fall back to the default typeface
			if (fontPath == null) {
				return null;
			}
			if (!CACHE.containsKey(fontPath)) {
				Typeface t = Typeface.createFromAsset(manager, fontPath);
				CACHE.put(fontPath, t);
			}
			return CACHE.get(fontPath);
		}
	}

	private static String getTypefaceName(int fontId) {
		switch (fontId) {
		case 0:
			return PROTOTYPE;
		}
		return null;
	}
}
