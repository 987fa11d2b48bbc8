package com.quaverio.haitao.android.imagescrollview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-run guide's pager: one drawable per page, in the order given. cleanImages takes the
 * pictures off the pages and frees them; the pager is then empty.
 */
public class ScrollImageWelcome extends ImagePager {

	private final List<Bitmap> mBitmaps = new ArrayList<Bitmap>();

	public ScrollImageWelcome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** One page per drawable resource id; shows the first page. */
	public void setBitmapList(List<Integer> resIds, Resources res) {
		cleanImages();
		for (Integer id : resIds) {
			Bitmap bitmap = BitmapFactory.decodeResource(res, id);
			if (bitmap != null) {
				mBitmaps.add(bitmap);
			}
			addPage().setImageBitmap(bitmap);
		}
		showPages();
	}

	/** Empties the pager and recycles the decoded pictures. */
	public void cleanImages() {
		for (ImageView page : getPages()) {
			page.setImageDrawable(null);
		}
		clearPages();
		for (Bitmap bitmap : mBitmaps) {
			bitmap.recycle();
		}
		mBitmaps.clear();
	}
}
