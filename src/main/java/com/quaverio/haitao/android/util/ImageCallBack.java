/*
 * Callback receiving a loaded bitmap drawable with the ImageView it targets.
 */
package com.quaverio.haitao.android.util;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public interface ImageCallBack {
	public void imageLoad(ImageView imageView, BitmapDrawable bitmap);
}
