package com.quaverio.haitao.android.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The styler page's magazine gallery. A plain Gallery; StylerActivity sets its spacing and the
 * fading of unselected items.
 */
public class GalleryView extends Gallery {

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
