package com.quaverio.haitao.android.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView of the home and product pages. It leaves mostly sideways drags to its children, so
 * the galleries and image pagers inside it can be swiped; mostly vertical drags scroll it as
 * usual.
 */
public class MyScrollView extends ScrollView {

	private float mDownX;
	private float mDownY;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向滑动交给子视图
			if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
