package com.quaverio.haitao.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.quaverio.haitao.android.tools.WaitLoadDialog;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for the share and third-party login code.
 */
public class Util {

	/**
	 * Compresses the bitmap to JPEG (quality 90) bytes, for a share thumbnail; a 150x150 thumbnail
	 * stays well below WeChat's 32 KB limit. With needRecycle the bitmap is recycled afterwards,
	 * so the caller must not use it again.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * Shows a short toast. It is posted to the UI thread, so SDK callbacks on other threads may
	 * call it. A null activity (a fragment already detached) shows nothing.
	 */
	public static void toastMessage(final Activity a, final String msg) {
		if (a == null) {
			return;
		}
		a.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(a, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Closes the shared wait dialog (WaitLoadDialog), which the login buttons show before the
	 * third-party login starts. Does nothing when it is not showing.
	 */
	public static void dismissDialog() {
		WaitLoadDialog.getInstance().dismissDialog();
	}
}
