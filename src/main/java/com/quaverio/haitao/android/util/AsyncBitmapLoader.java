package com.quaverio.haitao.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from a URL off the UI thread and hands it to an ImageCallBack on the UI thread.
 * Decoded images are kept in a memory cache shared by all loaders (soft references, so the
 * system may drop them).
 */
public class AsyncBitmapLoader {

	private static final Map<String, SoftReference<BitmapDrawable>> imageCache =
			new HashMap<String, SoftReference<BitmapDrawable>>();
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	// 解码时的缩小倍数
	private int sampleSize = 1;

	/**
	 * Sets the decode inSampleSize: 1 keeps full size, 2 halves width and height.
	 */
	public void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	/**
	 * Loads url for imageView. The callback always runs once, on the UI thread, with the drawable,
	 * or with null when the url is empty or the download or decode fails. A cached image is also
	 * returned at once (and still given to the callback); otherwise the return is null.
	 */
	public BitmapDrawable loadBitmap(final String url, final ImageView imageView,
			final ImageCallBack imageCallBack) {
		BitmapDrawable cached = null;
		final int inSampleSize = sampleSize;
		if (url != null) {
			synchronized (imageCache) {
				SoftReference<BitmapDrawable> ref = imageCache.get(inSampleSize + "|" + url);
				if (ref != null) {
					cached = ref.get();
				}
			}
		}
		if (cached != null || url == null || url.length() == 0) {
			deliver(imageView, imageCallBack, cached);
			return cached;
		}
		executor.execute(new Runnable() {
			public void run() {
				BitmapDrawable drawable = null;
				Bitmap bitmap = download(url, inSampleSize);
				if (bitmap != null) {
					drawable = new BitmapDrawable(imageView.getResources(), bitmap);
					synchronized (imageCache) {
						imageCache.put(inSampleSize + "|" + url, new SoftReference<BitmapDrawable>(drawable));
					}
				}
				deliver(imageView, imageCallBack, drawable);
			}
		});
		return null;
	}

	// 在UI线程回调
	private static void deliver(final ImageView imageView, final ImageCallBack imageCallBack,
			final BitmapDrawable drawable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			imageCallBack.imageLoad(imageView, drawable);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					imageCallBack.imageLoad(imageView, drawable);
				}
			});
		}
	}

	/**
	 * Returns the decoded image, or null on any failure.
	 */
	private static Bitmap download(String url, int inSampleSize) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = inSampleSize;
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
