package com.quaverio.haitao.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

	/**
	 * Sets the list's height to the sum of its rows, dividers and padding, so a ListView inside a
	 * ScrollView shows every row. It measures the rows the adapter makes now, so it must run after
	 * setAdapter; without an adapter nothing changes. Rows are measured at the list's width once
	 * it is laid out, and unbounded before that.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int widthSpec = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int count = adapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, heightSpec);
			totalHeight += item.getMeasuredHeight();
		}
		// 加上分割线和内边距
		if (count > 1) {
			totalHeight += listView.getDividerHeight() * (count - 1);
		}
		totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}
