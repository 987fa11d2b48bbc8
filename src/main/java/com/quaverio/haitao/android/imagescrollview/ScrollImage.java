package com.quaverio.haitao.android.imagescrollview;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.IndexStylerBean;
import com.quaverio.haitao.android.bean.IndexStylerNoteBean;
import com.quaverio.haitao.android.util.ImageUtil;

import java.util.List;

/**
 * The home page's sideways image pager (stylers, styler notes): one picture per page, loaded from
 * each bean's picture URL. getPosition is the index of the bean whose picture shows.
 */
public class ScrollImage extends ImagePager {

	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWidth(int width) {
		mWidth = width;
		requestLayout();
	}

	/**
	 * One page per bean, IndexStylerBean or IndexStylerNoteBean (other elements get an empty
	 * page), loaded through loader. Null options and listener mean the app's usual options and
	 * none. Shows the first page.
	 */
	public void setBitmapList(List<?> beans, ImageLoader loader, DisplayImageOptions options,
			ImageLoadingListener listener) {
		clearPages();
		if (options == null) {
			options = ImageUtil.getDisplayImageOptions();
		}
		if (beans != null) {
			for (Object bean : beans) {
				String url = null;
				if (bean instanceof IndexStylerBean) {
					url = ((IndexStylerBean) bean).getPicurl();
				} else if (bean instanceof IndexStylerNoteBean) {
					url = ((IndexStylerNoteBean) bean).getPicurl();
				}
				loader.displayImage(url, addPage(), options, listener);
			}
		}
		showPages();
	}
}
