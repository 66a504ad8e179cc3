package com.beltatix.network.image.v2;

/**
 * One file to download; Downloader fills downloadedPath with the local copy.
 */
public class DownloadItem {

	public String id;
	public String url;
	public String downloadedPath;

	public static DownloadItem create(String id, String url) {
		DownloadItem item = new DownloadItem();
		item.id = id;
		item.url = url;
		return item;
	}
}
