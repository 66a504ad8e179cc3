package com.beltatix.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * Cache manager. Loads from and saves to a specific cacheDir.
 *
 */
public class CacheManager {
	
	private final static String TAG = "CacheManager";
	private File cacheDir;
	private long expirationMs;

	public CacheManager(File cacheDir) {
		this.cacheDir = cacheDir;

	}

	/**
	 * Stores a file called filename with data into cacheDir.
	 */
	public void store(String filename, String data) {
		File file = new File(this.cacheDir, filename);
		byte[] bufferText = data.getBytes();
		FileOutputStream writer;
		try {
			writer = new FileOutputStream(file);
			writer.write(bufferText);
			writer.flush();
			writer.close();
		} catch (FileNotFoundException e) {
			Log.w(TAG, e);
		} catch (IOException e) {
			Log.w(TAG, e);
		}
	}

	/**
	 * Loads a file called filename from cacheDir.
	 */
	public String load(String filename) {
		File cachedFile = new File(cacheDir, filename);
		// A missing or unreadable file yields "", not null.
		String response = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader(
					cachedFile));
			char[] buffer = new char[1024];
			int count;
			while ((count = reader.read(buffer)) > 0) {
				response += new String(buffer, 0, count);
			}
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Checks whether filename exists and has not expired yet
	 */
	public boolean isValid(String filename) {
		File cachedFile = new File(cacheDir, filename);
		if (cachedFile.exists()) {
			long lastModifiedDate = cachedFile.lastModified();
			// With an expiration of 0 a file counts as valid only within the same millisecond it
			// was written.
			return (System.currentTimeMillis() <= (lastModifiedDate + expirationMs));
		} else {
			return false;
		}
	}

	public long getExpirationSec() {
		return expirationMs/1000;
	}

	/**
	 * Sets cacheExpiration in seconds.
	 */
	public void setExpirationSec(long expirationSec) {
		// Takes seconds, e.g. 60 becomes 60000 ms.
		this.expirationMs = expirationSec*1000;
	}

	
}
