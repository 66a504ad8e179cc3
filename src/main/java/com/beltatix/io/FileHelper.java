/*
 * Static helpers for text files in the app's private internal storage and in bundled assets. Text
 * is written with getBytes in the platform default charset and read back through an
 * InputStreamReader with that same default, so the two match on one device.
 */
package com.beltatix.io;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileHelper {
	
	/*
	 * Private storages
	 */
	
	public static void writePrivateFile(Context context, String filename, String content) throws IOException {
		FileOutputStream stream = context.openFileOutput(filename, Context.MODE_PRIVATE);
		try {
			stream.write(content.getBytes());
		} finally {
			stream.close();
		}
	}
	
	public static String readPrivateFile(Context context, String filename) throws IOException {
		FileInputStream stream = context.openFileInput(filename);
		BufferedReader buffReader = new BufferedReader(new InputStreamReader(stream));
		StringBuilder content =  new StringBuilder();
		char[] buffer = new char[1024];
		int count;
		// Reads 1024-char chunks until read returns -1 at end of stream.
		while ((count = buffReader.read(buffer)) > 0) {
			content.append(buffer, 0, count);
		}
		stream.close();
		return content.toString();
	}
	
	public static File[] getPrivateFiles(Context context) {
		return context.getFilesDir().listFiles();
	}
	
	public static boolean deletePrivateFile(Context context, String filename) {
		return context.deleteFile(filename);
	}

	public static boolean privatefileExists(Context context, String filename) {
	    File file = context.getFileStreamPath(filename);
	    return file.exists();
	}
	
	public static String getValidFilename(String filename) {
		// Replaces every character other than letters, digits, dot and hyphen with an underscore,
		// for example "my file?.txt" becomes "my_file_.txt".
		return filename.replaceAll("[^a-zA-Z0-9.-]", "_");
	}
	
	/*
	 * Asset files
	 */
	
	public static String readAssetFile(Context context, String filename) throws IOException {
		AssetManager am = context.getAssets();
		InputStream is = am.open(filename);
		// Buffer size comes from available(), and a single read call fills it.
		byte[] buffer = new byte[is.available()];
		is.read(buffer);
		is.close();
		return new String(buffer);
	}
}
