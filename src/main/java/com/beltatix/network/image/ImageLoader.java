package com.beltatix.network.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.beltatix.network.image.v2.DownloadItem;
import com.beltatix.network.image.v2.DownloadListener;
import com.beltatix.network.image.v2.Downloader;

/**
 * Shows an image from a URL in an ImageView, downloading it through Downloader.
 */
public class ImageLoader {

	public interface ImageLoadListener {
		void OnImageLoaded(ImageView view);
	}

	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * stubId is shown while loading, -1 shows nothing; a failed load leaves the view as it was.
	 */
	public void DisplayImage(String url, int stubId, final ImageView imageView, final ImageLoadListener listener) {
		if (stubId != -1) {
			imageView.setImageResource(stubId);
		}
		new Downloader(new DownloadListener() {
			@Override
			public void OnDownloadFinished(DownloadItem downloadedItem) {
				Bitmap bitmap = BitmapFactory.decodeFile(downloadedItem.downloadedPath);
				if (bitmap == null) {
					return;
				}
				imageView.setImageBitmap(bitmap);
				if (listener != null) {
					listener.OnImageLoaded(imageView);
				}
			}
		}).startAsyncDownload(DownloadItem.create(url, url));
	}
}
