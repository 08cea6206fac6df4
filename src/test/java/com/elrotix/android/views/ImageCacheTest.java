/*
 * Checks that ImageCache decodes file and asset images once and then answers from its cache. It
 * also checks that the Adapter listener applies the drawable on the main thread. The listener
 * appends each drawable and releases the latch on the first load. The first test waits only for
 * the queued file decode; the calls after it must deliver at once.
 */
package com.elrotix.android.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	private final List<Drawable> loaded = new ArrayList<Drawable>();
	/**
	 * Counts down only once, so later loads are expected to reach the listener synchronously.
	 */
	private final CountDownLatch done = new CountDownLatch(1);
	private final ImageCache.ImageCacheListener listener = new ImageCache.ImageCacheListener() {
		public void onLoad(View view, String path, Drawable drawable) {
			loaded.add(drawable);
			done.countDown();
		}
	};

	/**
	 * Writes a real 8x8 PNG to a temp file so that the decoder has valid data.
	 */
	private static File png() throws Exception {
		File file = File.createTempFile("icon", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** File (queued) and asset images are decoded once; later calls get the cached drawable. */
	@Test
	public void loadsOnceThenFromCache() throws Exception {
		View view = new View(RuntimeEnvironment.getApplication());
		File file = png();

		ImageCache.loadImage(view, file.getPath(), listener);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// The same image is passed as a File instead of a path. It must hit the cache and be
		// delivered without waiting.
		ImageCache.loadImage(view, file, listener);
		assertSame(loaded.get(0), loaded.get(1));
		assertSame(loaded.get(0), ImageCache.getCache(file));
		file.delete();

		ImageCache.loadAssetsImage(view, "books.png", listener);
		ImageCache.loadAssetsImage(view, "books.png", listener);
		// Asset loads are not waited for: both have already delivered by this check, giving four
		// drawables in total.
		assertEquals(4, loaded.size());
		assertSame(loaded.get(2), loaded.get(3));
		assertNotNull(ImageCache.getCache("books.png"));
	}

	/** The Adapter sets a queued image as the background on the main thread. */
	@Test
	public void adapterSetsBackgroundOnMainThread() throws Exception {
		final List<Thread> threads = new ArrayList<Thread>();
		// Records which thread calls setBackground.
		View view = new View(RuntimeEnvironment.getApplication()) {
			@Override
			public void setBackground(Drawable background) {
				threads.add(Thread.currentThread());
				super.setBackground(background);
			}
		};
		File file = png();
		ImageCache.loadImage(view, file.getPath(), new ImageCache.ImageCacheListener.Adapter());
		// Polls up to 500 times at 10 ms, about 5 s, idling the main looper each time so that work
		// posted to it runs.
		for (int i = 0; i < 500 && view.getBackground() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getBackground());
		// Exactly one setBackground call, made on the test thread, which is Robolectric's main
		// thread.
		assertEquals(Arrays.asList(Thread.currentThread()), threads);
		file.delete();
	}
}
