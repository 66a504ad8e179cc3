/*
 * Base class for download callbacks, where every outcome defaults to doing nothing, so subclasses
 * override only the ones they need.
 */
package com.beltatix.network.image.v2;

public abstract class DownloadListener {
	
	public void OnDownloadFinished(DownloadItem downloadedItem){}
	public void onMultipleFileDownloadFinished(DownloadItem[] downloadedItem){}
	public void OnDownloadFailed(){}
}
