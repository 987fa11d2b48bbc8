package com.quaverio.haitao.android.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that draws a section header pinned over its top edge. The list only draws the header;
 * whoever knows the sections (the adapter, from its onScroll) fills the header view and places it
 * with {@link #setPinnedHeaderPosition}. The header is not a child of the list and takes no
 * touches: taps reach the rows under it.
 */
public class PinnedHeaderListView extends ListView {

	private View mHeaderView;
	private boolean mHeaderVisible = false;
	// 头部顶边相对列表顶部的位置，下一分组推上来时为负
	private int mHeaderTop = 0;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the view drawn pinned at the top; hidden until the adapter places it. */
	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		mHeaderVisible = false;
		requestLayout();
	}

	/** The view given to setPinnedHeaderView, or null. */
	public View getPinnedHeaderView() {
		return mHeaderView;
	}

	/**
	 * Shows the header with its top edge at top (0 is the list's top; negative while the next
	 * section pushes it up), or hides it.
	 */
	public void setPinnedHeaderPosition(boolean visible, int top) {
		mHeaderVisible = visible;
		mHeaderTop = top;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureHeader();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			layoutHeader();
		}
	}

	private void measureHeader() {
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	private void layoutHeader() {
		mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && mHeaderVisible) {
			// 文字改了之后头部要重新量一次
			if (mHeaderView.isLayoutRequested()) {
				measureHeader();
				layoutHeader();
			}
			int save = canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + mHeaderTop);
			canvas.clipRect(0, -mHeaderTop, mHeaderView.getWidth(), mHeaderView.getHeight());
			mHeaderView.draw(canvas);
			canvas.restoreToCount(save);
		}
	}
}
