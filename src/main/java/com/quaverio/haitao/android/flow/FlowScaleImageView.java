package com.quaverio.haitao.android.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView of a note card, sized by the card's picture size rather than by its image. With a
 * width and a height set, it is that wide (narrower if its parent allows less, wider only if the
 * layout fixes its width) and as tall as keeps their ratio; with only a height, it is that tall.
 * A height of 0 takes no space at all. Until a height is set it measures as a plain ImageView.
 */
public class FlowScaleImageView extends ImageView {

	// -1 表示未设置
	private int mImageWidth = -1;
	private int mImageHeight = -1;

	public FlowScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int width) {
		if (mImageWidth != width) {
			mImageWidth = width;
			requestLayout();
		}
	}

	public void setImageHeight(int height) {
		if (mImageHeight != height) {
			mImageHeight = height;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mImageHeight < 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width;
		if (mImageWidth > 0) {
			// 宽度取设置值，父布局给的宽度更小时取父布局的
			width = View.resolveSize(mImageWidth, widthMeasureSpec);
		} else {
			width = View.MeasureSpec.getSize(widthMeasureSpec);
		}
		int height;
		if (mImageHeight == 0) {
			height = 0;
		} else if (mImageWidth > 0) {
			// 按宽高比缩放
			height = (int) ((long) width * mImageHeight / mImageWidth);
		} else {
			height = mImageHeight;
		}
		setMeasuredDimension(width, height);
	}
}
