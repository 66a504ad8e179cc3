/*
 * Wraps one SharedPreferences file named after the app package plus "_settings", read through
 * settings and written through a single editor kept for the helper's lifetime. Most put methods
 * commit at once; the Tmp variants only stage a value, which reaches the file when any later
 * commit on the same helper runs, such as saveAll.
 */
package com.beltatix.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	SharedPreferences settings;
	SharedPreferences.Editor settingsEditor;
	
	public PrefsHelper(Context context) {
		settings = context.getSharedPreferences(context.getPackageName()+"_settings", 0);
		settingsEditor = settings.edit();
	}

	/** Float */
	public void putFloat(String key,float value) {
		settingsEditor.putFloat(key, value);
		settingsEditor.commit();
	}

	public void putFloatTmp(String key,float value) {
		settingsEditor.putFloat(key, value);
	}

	public float getFloat(String key, float defVal) {
		return settings.getFloat(key, defVal);
	}

	/** Integer */
	public void putInt(String key,int value) {
		settingsEditor.putInt(key, value);
		settingsEditor.commit();
	}
	
	public void putIntTmp(String key,int value) {
		settingsEditor.putInt(key, value);
	}

	public int getInt(String key, int defVal) {
		return settings.getInt(key, defVal);
	}

	/** Boolean */
	public void putBoolean(String key,boolean value) {
		settingsEditor.putBoolean(key, value);
		settingsEditor.commit();
	}

	public boolean getBoolean(String key, boolean defVal) {
		return settings.getBoolean(key, defVal);
	}

	/** String */
	public void putString(String key, String value) {
		settingsEditor.putString(key, value);
		settingsEditor.commit();
	}

	public String getString(String key, String defValue) {
		return settings.getString(key, defValue);
	}

	/** Misc */
	public void incrementInteger(String key, int defVal) {
		// Reads the stored value, so a value staged with putIntTmp but not yet committed is not
		// the starting point.
		int x = settings.getInt(key, defVal);
		x++;
		settingsEditor.putInt(key, x);
		settingsEditor.commit();
	}
	
	public void saveAll() {
		settingsEditor.commit();
	}
	
	public void clearAll() {
		// Removes every key in this file, including ones written through other helpers that use
		// the same file.
		settingsEditor.clear();
		settingsEditor.commit();
	}
}
