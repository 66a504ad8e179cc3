/*
 * Downloads files over HTTP GET into a fixed folder on external storage, running each job on an
 * AsyncTask and reporting through an optional DownloadListener on the main thread. Both the
 * single-item and the array paths call downloadFile in the background. downloadFile reuses a local
 * copy younger than FILE_EXPIRATION_TIME_MS, otherwise fetches and writes the file, and returns
 * the local path or null. The background result is kept on the task and read in onPostExecute,
 * which writes the path into each DownloadItem's downloadedPath before calling the listener.
 * downloadFile also sets the Downloader-wide isError flag on any exception, and the array path
 * checks that flag.
 */
package com.beltatix.network.image.v2;

import android.os.AsyncTask;
import android.os.Environment;

import com.beltatix.debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {

	/**
	 * When null, downloads still run and write files, but no callback is made.
	 */
	private DownloadListener downloadListener = null;

	/**
	 * downloadFile sets this to true, each MultipleDownloadTask clears it when it starts and reads it
	 * when done; every task started from this Downloader shares it.
	 */
	private boolean isError = false;

	public static String TAG = "Downloader";
	public static String DEFAULT_DOWNLOAD_FOLDER = "/nullapp";

	/**
	 * 1000*60*60*24*3 = 259,200,000 ms, which is 3 days and still fits in int arithmetic before
	 * widening to long.
	 */
	public static long FILE_EXPIRATION_TIME_MS = 1000 * 60 * 60 * 24 * 3;// 3 gg

	/**
	 * constructor without download listener.
	 */
	public Downloader() {
	}

	/**
	 * Constructor with download listener
	 * 
	 * @param downloadListener
	 */
	public Downloader(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	/**
	 * Starts an asynchronous and atomic download of a specific downloadItem.
	 * 
	 * @param downloadItem
	 */
	public void startAsyncDownload(DownloadItem downloadItem) {
		// A new task is made per call because an AsyncTask can run only once; all tasks report to
		// the same listener field.
		SingleDownloadTask singleDownloadTask = new SingleDownloadTask(downloadItem);
		singleDownloadTask.execute();

	}

	/**
	 * Starts an asynchronous download of an array of downloadItems.
	 * 
	 * @param downloadItems
	 */
	public void startAsyncDownload(DownloadItem[] downloadItems) {
		MultipleDownloadTask mdt = new MultipleDownloadTask(downloadItems);
		mdt.execute();
	}

	/**
	 * Downloads one item and ends in exactly one of OnDownloadFinished with that item or
	 * OnDownloadFailed.
	 */
	private class SingleDownloadTask extends AsyncTask<Void, Void, Void> {
		private DownloadItem downloadItem;
		private String downloadedFilePath;
		private boolean isError = false;

		private SingleDownloadTask(DownloadItem downloadItem) {
			this.downloadItem = downloadItem;
			this.isError = false;
		}

		protected Void doInBackground(Void... v) {
			// Runs on the background thread; the path (null on any failure) is kept in a field so
			// onPostExecute can read it on the main thread.
			downloadedFilePath = downloadFile(downloadItem.url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (downloadListener != null) {
				if (isError) {
					downloadListener.OnDownloadFailed();
				} else {
					// downloadFile returns null both on a non-200 response and on an exception, so
					// a null path is reported as failure.
					if (downloadedFilePath == null)
						downloadListener.OnDownloadFailed();
					else {
						// The item is changed in place, so the caller's own DownloadItem carries
						// the local path.
						downloadItem.downloadedPath = downloadedFilePath;
						downloadListener.OnDownloadFinished(downloadItem);
					}

				}
			}
		}
	}

	/**
	 * Downloads the items one after another and reports only those that got a path.
	 */
	private class MultipleDownloadTask extends AsyncTask<Void, Void, Void> {
		private DownloadItem[] downloadItems;
		private List<DownloadItem> downloadedItems;

		private MultipleDownloadTask(DownloadItem[] downloadItems) {
			this.downloadItems = downloadItems;
		}

		@Override
		protected Void doInBackground(Void... params) {

			DownloadItem[] itemListToDownload = downloadItems;
			downloadedItems = new ArrayList<DownloadItem>();
			isError = false;
			// Items whose download returns null are left out and keep their old downloadedPath;
			// for example, 3 items with the second failing give a 2-element result array.
			for (int i = 0; i < itemListToDownload.length; i++) {
				String downloadedPath = downloadFile(itemListToDownload[i].url);
				if (downloadedPath != null) {
					itemListToDownload[i].downloadedPath = downloadedPath;
					downloadedItems.add(itemListToDownload[i]);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (downloadListener != null) {
				// This is the outer Downloader's isError, so an exception in any item of this batch
				// turns the whole batch into OnDownloadFailed.
				if (isError)
					downloadListener.OnDownloadFailed();
				else {
					// An empty input array and a batch where every item failed both end here.
					if (downloadedItems.size() < 1)
						downloadListener.OnDownloadFailed();
					else {
						downloadListener.onMultipleFileDownloadFinished(downloadedItems
								.toArray(new DownloadItem[downloadedItems.size()]));
					}
				}
			}
		}
	}

	/**
	 * Downloads a file form internet and saves it in a nullapp folder in the SD card
	 * 
	 * @param fileUrl
	 */
	protected String downloadFile(String fileUrl) {
		// Kept outside the try, so a failure can remove a partly written file and the connection
		// is always released.
		HttpURLConnection connection = null;
		FileOutputStream outputStream = null;
		File targetFile = null;

		// Any exception in the method, such as a malformed URL or a write error, lands in the
		// catch below, which flags isError and returns null; a non-200 response returns null
		// without flagging.
		try {
			Debug.log(TAG, "background task started");
			URL url = new URL(fileUrl);

			String storagePath = Environment.getExternalStorageDirectory().toString();
			File nullAppDir = new File(storagePath + DEFAULT_DOWNLOAD_FOLDER);
			Debug.log(TAG, "checking download directory: " + storagePath + DEFAULT_DOWNLOAD_FOLDER);
			if (!nullAppDir.exists()) {
				Debug.log(TAG, "no folder found. creating...");
				// mkdir creates only the last folder level; if the folder still does not exist,
				// opening the FileOutputStream later throws and the method returns null.
				nullAppDir.mkdir();
			}

			/*
			 * try to create .nomedia file inside nullapp dir in order to prevent scanning by system media.
			 */
			try {
				// A failure here is only logged, so a missing .nomedia never stops the download.
				boolean res = writeNoMediaFile(storagePath + DEFAULT_DOWNLOAD_FOLDER);
				if (res) {
					Debug.log(TAG, ".nomedia created");
				}
			} catch (Exception e) {
				Debug.error(TAG, e.getMessage());
			}

			// get file name of item
			String targetFileName = getFileNameFromUrl(fileUrl);

			/*
			 * check if file already exists
			 */
			targetFile = new File(nullAppDir, targetFileName);
			// Local files are named only by the last URL path segment, so two URLs ending in the
			// same name share one file.
			Debug.log(TAG, "target file path: " + targetFile.getAbsolutePath());
			if (targetFile.exists()) {
				/*
				 * the file already exists. let's check if the expiration time is ok.
				 */
				Debug.log(TAG, "file already exists. checking expiration time of " + FILE_EXPIRATION_TIME_MS);
				long lastModified = targetFile.lastModified();
				// The copy is reused while lastModified + 3 days >= now; a file written 2 days ago
				// is returned as it is, and one written 4 days ago is deleted and fetched again.
				if (lastModified + FILE_EXPIRATION_TIME_MS >= System.currentTimeMillis()) {
					// il file esiste già ed e' ancora valido. quindi non lo devo scaricare
					String targetFilePath = targetFile.getAbsolutePath();
					Debug.log(TAG, "file expiration ok. no need to download. aborting background");
					return targetFilePath;
				}

				Debug.log(TAG, "file expired (last modified at: " + lastModified + "). deleting...");
				targetFile.delete();
			}

			/*
			 * file does not exist OPPURE il file esisteva non ancora valido. lo scarico.
			 */
			Debug.log(TAG, "opening a connection...");
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.connect();

			// check if connection is working

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Any status other than 200 ends with null; an expired copy was already deleted
				// above, so no local file is left.
				Debug.error(TAG, "error while downloading item. HTTP response: " + connection.getResponseCode());
				return null;
			}

			// build the data stream

			InputStream is = connection.getInputStream();

			Debug.log(TAG, "opening a file...");

			// Opening the stream creates the target file, or truncates it if it exists.
			outputStream = new FileOutputStream(targetFile);

			// This is -1 when the server sends no length, and it is used only in the progress log.
			int totalSize = connection.getContentLength();

			int downloadedSize = 0;

			byte[] buffer = new byte[1024];
			int bufferLength = 0; // used to store a temporary size of the buffer

			// read returns -1 at end of stream, which ends the loop; each chunk holds at most 1024
			// bytes.
			while ((bufferLength = is.read(buffer)) > 0) {
				outputStream.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				// sends update informations
				Debug.log(TAG, "progress: downloadedSize:" + downloadedSize + "totalSize:" + totalSize);
			}

			outputStream.close();
			String targetFilePath = targetFile.getAbsolutePath();
			Debug.log(TAG, "file downloaded successfully. exiting background");
			return targetFilePath;
		} catch (Exception e) {
			isError = true;
			e.printStackTrace();
			if (outputStream != null) {
				// A partial file would otherwise pass as a fresh copy for three days.
				try {
					outputStream.close();
				} catch (IOException ignored) {
				}
				targetFile.delete();
			}
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Try a File op, return the outcome
	 * 
	 * @param folderPath
	 */
	public boolean writeNoMediaFile(String folderPath) {
		// Returns true when .nomedia already exists or was just written, and false when the
		// storage state is not "mounted" or writing throws.
		boolean ret = true;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			try {
				File noMediaFile = new File(folderPath, ".nomedia");
				if (noMediaFile.exists()) {
					Debug.log(TAG,
							".no media appears to exist already, returning without writing a new file");
				} else {
					FileOutputStream streamOut = new FileOutputStream(noMediaFile);
					// Writes one zero byte, because the media scanner checks only that the file is
					// present.
					streamOut.write(0);
					streamOut.close();
				}
			} catch (Exception e) {
				Debug.log(TAG, "error writing file");
				e.printStackTrace();
				ret = false;
			}
		} else {
			Debug.log(TAG, "storage appears unwritable");
			ret = false;
		}
		return ret;
	}

	/**
	 * returns the file name form a given url string
	 * 
	 * @param url
	 */
	private static String getFileNameFromUrl(String url) {
		String[] parts = url.split("/");
		return parts[parts.length - 1];
	}

}
