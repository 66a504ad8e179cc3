/*
 * Downloads house-ad images from URL_AD_BASE, one per package id, and reports them to an
 * AdLoaderListener as HouseAd objects that pair the id with the local file path. loadSingleAd
 * handles one package and loadAll a batch. Both start the Downloader asynchronously, so results
 * arrive later through the DownloadListener callbacks.
 */
package com.beltatix.webconfigurator;

import com.beltatix.debug.Debug;
import com.beltatix.network.image.v2.DownloadItem;
import com.beltatix.network.image.v2.DownloadListener;
import com.beltatix.network.image.v2.Downloader;

public class AdLoader {

	private static final String TAG = "AdLoader";

	private AdLoader() {}

	public static void loadSingleAd(final String packageId,
			final AdLoaderListener adLoaderListener) {

		// TAG is static on Downloader, so this name applies to every downloader until the next
		// assignment.
		Downloader.TAG = "SingleAdDownloader";
		Downloader singleAdDownloader = new Downloader(
				new DownloadListener() {

					@Override
					public void OnDownloadFinished(DownloadItem downloadItem) {
						HouseAd houseAd = HouseAd.create(packageId,
								downloadItem.downloadedPath);
						// The single-ad path tolerates a null listener; loadAll calls its listener
						// without a check.
						if (adLoaderListener != null) {
							adLoaderListener.onSingleAdLoaded(houseAd);
						}
					}

					@Override
					public void OnDownloadFailed() {
						if (adLoaderListener != null) {
							adLoaderListener.onLoadFailed(packageId);
						}
					}
				});
		Debug.log(TAG, "single ad download started...");
		singleAdDownloader.startAsyncDownload(DownloadItem.create(packageId,
				getAdImageUrl(packageId)));
	}

	public static void loadAll(String[] packageIds, final AdLoaderListener listener) {

		// A null array is reported through onLoadFailed with a message text in place of a package
		// id.
		if (packageIds == null) {
			listener.onLoadFailed("Packages are null");
			return;
		}

		DownloadItem[] downloadItems = new DownloadItem[packageIds.length];
		for (int i = 0; i < downloadItems.length; i++) {
			downloadItems[i] = DownloadItem.create(packageIds[i],
					getAdImageUrl(packageIds[i]));
		}

		Downloader.TAG = "MultipleAdDownloader";
		Downloader downloader = new Downloader(
				new DownloadListener() {

					@Override
					public void onMultipleFileDownloadFinished(
							DownloadItem[] downloadedItems) {

						HouseAd[] ads = new HouseAd[downloadedItems.length];

						for (int i = 0; i < ads.length; i++) {
							ads[i] = HouseAd.create(downloadedItems[i].id,
									downloadedItems[i].downloadedPath);
						}

						listener.onAllAdsLoaded(ads);
					}

					@Override
					public void OnDownloadFailed() {
						// A batch failure passes null as the package id.
						listener.onLoadFailed(null);
					}
				});
		
		downloader.startAsyncDownload(downloadItems);
	}

	public static String getAdImageUrl(String packageId) {
		// For example, package id p becomes URL_AD_BASE followed by p.jpg.
		return WebConfigurator.URL_AD_BASE + packageId + ".jpg";
	}
}
