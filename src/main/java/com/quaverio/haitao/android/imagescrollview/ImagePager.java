package com.quaverio.haitao.android.imagescrollview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * What ScrollImage and ScrollImageWelcome share: a pager of full-width images, one per page,
 * swiped sideways. A tap on the current image calls the click listener with this view. The
 * height (and width) set in code win over the layout's, so the pager can be sized to its
 * pictures.
 */
abstract class ImagePager extends ViewPager {

	private final List<ImageView> mPages = new ArrayList<ImageView>();
	private View.OnClickListener mClickListener;
	private int mHeight = 0;
	int mWidth = 0;

	ImagePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeight(int height) {
		mHeight = height;
		requestLayout();
	}

	public void setClickListener(View.OnClickListener listener) {
		mClickListener = listener;
	}

	/** Index of the page shown, 0-based. */
	public int getPosition() {
		return getCurrentItem();
	}

	/** Images of the pages so far, in page order. */
	List<ImageView> getPages() {
		return mPages;
	}

	/** Starts a new set of pages, shown from the first one. */
	void clearPages() {
		setAdapter(null);
		mPages.clear();
	}

	/** Adds the next page, an image that fills it. */
	ImageView addPage() {
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null) {
					mClickListener.onClick(ImagePager.this);
				}
			}
		});
		mPages.add(iv);
		return iv;
	}

	/** Shows the pages added since clearPages. */
	void showPages() {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = mPages.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mWidth > 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
		}
		if (mHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
