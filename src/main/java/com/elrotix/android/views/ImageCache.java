/*
 * Loads images as BitmapDrawables and keeps them by path in one static table, so a repeat request
 * is answered from memory. File and asset loads run on the caller's thread and call the listener
 * at once. loadImage with a String path instead queues a Pack for a single background worker,
 * which reads the file and calls the listener on that worker thread. Every route shares the one
 * table: a file is keyed by its absolute path, an asset by its asset path.
 */
package com.elrotix.android.views;

import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/** 图片缓存工具类 */
public class ImageCache {

	/**
	 * Current worker, or null once it has drained the queue.
	 */
	private static Thread thread;

	/** 写一个map来缓存所有的已经加载过的图片,不然的话每次都要new,开销太大. */
	private final static Hashtable<String, Drawable> HASHTABLE = new Hashtable<String, Drawable>(100);

	/** 等待加载的队列 */
	static final Vector<Pack> queue = new Vector<Pack>();

	public static final void loadImage(View view, String path, ImageCacheListener imageCacheListener) {
		if (path != null) {
			// A hit calls the listener synchronously on the caller's thread; a miss is answered
			// later from the worker.
			Drawable drawable = HASHTABLE.get(path);
			if (drawable != null) {
				imageCacheListener.onLoad(view, path, drawable);
			} else {
				Pack pack = new Pack();
				pack.view = view;
				pack.path = path;
				pack.imageCacheListener = imageCacheListener;
				queue.add(pack);
				load();
			}
		}
	}

	public static final void loadAssetsImage(View view, String path, ImageCacheListener imageCacheListener) {
		if (path != null) {
			Drawable drawable = HASHTABLE.get(path);
			if (drawable != null) {
				imageCacheListener.onLoad(view, path, drawable);
			} else {
				// Read on the calling thread; an IOException skips the callback and caches
				// nothing.
				AssetManager am = view.getContext().getResources().getAssets();
				try {
					InputStream in = am.open(path);
					BitmapDrawable bd = new BitmapDrawable(in);
					in.close();
					HASHTABLE.put(path, bd);
					imageCacheListener.onLoad(view, path, bd);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static final void loadImage(View view, File file, ImageCacheListener imageCacheListener) {
		if (file != null) {
			// Keyed by the absolute path, so a String request naming the same absolute path shares
			// this entry.
			Drawable drawable = HASHTABLE.get(file.getAbsolutePath());
			if (drawable != null) {
				imageCacheListener.onLoad(view, file.getAbsolutePath(), drawable);
			} else {
				try {
					InputStream in = new FileInputStream(file);
					BitmapDrawable bd = new BitmapDrawable(in);
					in.close();
					HASHTABLE.put(file.getAbsolutePath(), bd);
					imageCacheListener.onLoad(view, file.getAbsolutePath(), bd);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static final Drawable getCache(String path) {
		return path != null ? HASHTABLE.get(path) : null;
	}

	public static final Drawable getCache(File file) {
		return file != null ? HASHTABLE.get(file.getAbsolutePath()) : null;
	}

	/**
	 * A new worker starts only when none is alive. It drains the queue and then clears its
	 * reference so the next call can start another, and starts one itself for a pack queued
	 * meanwhile.
	 */
	public static final synchronized void load() {
		if (thread == null || !thread.isAlive()) {
			thread = new Thread() {
				// Image Cache Thread
				public void run() {
					while (queue.size() > 0) {
						Pack pack = queue.remove(0);
						// pack.path is opened as a file system path, and the drawable is cached
						// under that path string as given.
						File sdFile = new File(pack.path);
						loadFile(pack, sdFile);
					}
					thread = null;
					if (queue.size() > 0)
						load();
				}
			};
			thread.start();
		}
	}

	/**
	 * Any failure is swallowed: no callback and no cache entry, so a later request for the same
	 * path tries the read again.
	 */
	static final void loadFile(Pack pack, File sdFile) {
		try {
			InputStream in = new FileInputStream(sdFile);
			BitmapDrawable bd = new BitmapDrawable(in);
			in.close();
			HASHTABLE.put(pack.path, bd);
			pack.imageCacheListener.onLoad(pack.view, pack.path, bd);
		} catch (Exception e) {
		}
	}

	static class Pack {
		/** file path */
		String path;
		private View view;
		private ImageCacheListener imageCacheListener;

		private Pack() {
		}
	}

	public interface ImageCacheListener {
		public void onLoad(View view, String path, Drawable drawable);

		/** Adapter: 设置Background属性 (队列里的图在工作线程回调, 交给主线程设置) */
		public static class Adapter implements ImageCacheListener {
			/**
			 * Handler on the main looper, so setBackground runs on the UI thread whichever thread
			 * calls onLoad.
			 */
			private static final Handler UI = new Handler(Looper.getMainLooper());

			@Override
			public void onLoad(final View view, String path, final Drawable drawable) {
				UI.post(new Runnable() {
					public void run() {
						view.setBackground(drawable);
					}
				});
			}
		}

	}

}
