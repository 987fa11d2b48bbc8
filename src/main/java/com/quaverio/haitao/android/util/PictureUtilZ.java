package com.quaverio.haitao.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * Helpers for photos taken with the camera.
 */
public class PictureUtilZ {

	// 缩小后的最大宽高
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * Asks the media scanner to add the photo at path to the gallery.
	 */
	public static void galleryAddPic(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(path)));
		context.sendBroadcast(intent);
	}

	/**
	 * Decodes the image at path shrunk by a power of two until it fits in 480x800, e.g. a
	 * 1920x2560 photo is decoded at 480x640. Returns null if the file cannot be decoded.
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / sampleSize > MAX_WIDTH
				|| options.outHeight / sampleSize > MAX_HEIGHT) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Deletes the file at path if it exists; a null path or a missing file is ignored.
	 */
	public static void deleteTempFile(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * The camera's album directory, the same one as Utils.getAlbumDir.
	 */
	public static File getAlbumDir() {
		return Utils.getAlbumDir();
	}
}
