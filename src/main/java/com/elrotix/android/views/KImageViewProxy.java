/*
 * Loads images into one ImageView through ImageCache, with this proxy as the cache's listener, and
 * onLoad posts the drawable to the main thread whatever thread calls it. A remote image is
 * downloaded once into the project cache on the SD card under a name made from the url's hash,
 * then loaded from that file on a background thread.
 */
package com.elrotix.android.views;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.elrotix.android.utils.SDCard;

import java.io.File;
import java.net.URL;

/**
 * Loads an image into an ImageView through ImageCache: a url is first downloaded into the SD
 * card cache, an asset path may start with "assets/".
 */
public class KImageViewProxy implements ImageCache.ImageCacheListener {

	private static final Handler UI = new Handler(Looper.getMainLooper());
	private final ImageView imageView;

	public KImageViewProxy(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setImage(final String url) {
		// The cache name is the hex form of the url's String hash, e.g. a hash of 255 gives
		// "image/ff"; two urls with the same hash share one file.
		final String name = "image/" + Integer.toHexString(url.hashCode());
		new Thread() {
			public void run() {
				try {
					if (!SDCard.existsProjectCacheFile(name)) {
						// Downloads only when the file is absent, so a cached image is not fetched
						// again; network or SD card errors are only printed and the view keeps its
						// current image.
						SDCard.saveProjectCache(name, new URL(url).openStream());
					}
					ImageCache.loadImage(imageView, SDCard.getProjectCacheFile(name), KImageViewProxy.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void setAssetImage(String path) {
		ImageCache.loadAssetsImage(imageView, path.replaceFirst("(?i)^assets[:/]*", ""), this);
	}

	public void setImage(File file) {
		ImageCache.loadImage(imageView, file, this);
	}

	/**
	 * The view and path arguments are not used; the drawable always goes to this proxy's own
	 * ImageView.
	 */
	@Override
	public void onLoad(View view, String path, final Drawable drawable) {
		// 下载线程里也可能回调, 交给主线程设置
		UI.post(new Runnable() {
			public void run() {
				imageView.setImageDrawable(drawable);
			}
		});
	}
}
