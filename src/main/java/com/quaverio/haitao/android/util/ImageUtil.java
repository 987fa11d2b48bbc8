/*
 * Builds the Universal Image Loader settings: two display-option sets that differ only in their
 * placeholder drawable, a loader configuration, and a listener that fades an image in the first
 * time its URI finishes loading. The options and configuration are new objects on each call. The
 * listener's record of shown URIs is static, so all instances share it.
 */
package com.quaverio.haitao.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaverio.haitao.android.activity.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageUtil {

	/**
	 * One placeholder drawable serves while loading, for an empty URI and on failure; images are
	 * cached in memory and on disc and downsampled by powers of two.
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.daitu)
				.showImageForEmptyUri(R.drawable.daitu).showImageOnFail(R.drawable.daitu).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
		return displayImageOptions;
	}

	public static DisplayImageOptions getDisplayImageOptionsPLSD() {
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.userdefault_icon)
				.showImageForEmptyUri(R.drawable.userdefault_icon).showImageOnFail(R.drawable.userdefault_icon)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory(true).cacheOnDisc(true).build();
		return displayImageOptions;
	}

	/**
	 * Decoded images are capped at 480x800 for the memory cache; disc copies are re-encoded as
	 * JPEG at quality 75, with five loader threads.
	 */
	public static ImageLoaderConfiguration getImageLoaderConfiguration(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(480, 800).discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75, null)
				.threadPoolSize(5).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(12 * 1024 * 1024)).memoryCacheSize(12 * 1024 * 1024)
				.memoryCacheSizePercentage(13).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build();
		return config;
	}

	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Synchronized because loader callbacks may arrive from several listener instances;
		 * entries are never removed, so the list only grows.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				// The view must be an ImageView, or this cast throws ClassCastException.
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URI animates; a later load of the same URI
				// shows at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
