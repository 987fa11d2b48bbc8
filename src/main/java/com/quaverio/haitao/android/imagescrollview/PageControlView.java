package com.quaverio.haitao.android.imagescrollview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Page dots: one small circle per page in a row, the current page's dot white and the others
 * grey. setCount builds the dots; generatePageControl marks one, and may be called as often as
 * wanted. An index outside 0..count-1 marks none.
 */
public class PageControlView extends LinearLayout {

	private static final int DOT_ON = 0xFFFFFFFF;
	private static final int DOT_OFF = 0xFF9E9E9E;
	// 描边让白点在浅色背景上也看得见
	private static final int DOT_STROKE = 0xFF616161;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/** Builds count dots, none marked. */
	public void setCount(int count) {
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		int size = (int) (8 * density);
		int margin = (int) (4 * density);
		for (int i = 0; i < count; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(DOT_OFF);
			dot.setStroke(Math.max(1, (int) density), DOT_STROKE);
			View v = new View(getContext());
			v.setBackground(dot);
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(margin, margin, margin, margin);
			addView(v, lp);
		}
	}

	/** Marks the dot of page index (0-based) as the current one. */
	public void generatePageControl(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			boolean on = i == index;
			if (v.isSelected() != on) {
				v.setSelected(on);
				((GradientDrawable) v.getBackground()).setColor(on ? DOT_ON : DOT_OFF);
			}
		}
	}
}
