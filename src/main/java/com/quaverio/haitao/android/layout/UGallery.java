package com.quaverio.haitao.android.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The home page's looping picture galleries (categories and new goods). A plain Gallery: the
 * looping comes from the adapters, which report a very large count and fold positions onto their
 * lists.
 */
public class UGallery extends Gallery {

	public UGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
