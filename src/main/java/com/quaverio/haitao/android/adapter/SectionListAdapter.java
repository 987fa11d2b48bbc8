package com.quaverio.haitao.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.activity.SearchCommodityActivity;
import com.quaverio.haitao.android.bean.BrandBean;
import com.quaverio.haitao.android.layout.PinnedHeaderListView;
import com.quaverio.haitao.android.tools.SectionListItem;

/**
 * The search dialog's brand list, grouped by section letter. Items come from the linked adapter
 * (getCount / getItem only: its own rows are never built), each a SectionListItem holding a
 * BrandBean. Every row is search_listitem, with the section letter band shown on a section's
 * first row. As the list's scroll listener it keeps a PinnedHeaderListView's pinned header on the
 * section at the top, pushed up by the next section's band. A tap on a brand name searches for
 * that brand; the typed-text row (a BrandBean with a name but no brandid) searches for the text
 * as a keyword.
 */
public class SectionListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	private final LayoutInflater mInflater;
	private final ArrayAdapter<SectionListItem> mLinked;

	public SectionListAdapter(LayoutInflater inflater, ArrayAdapter<SectionListItem> linked) {
		mInflater = inflater;
		mLinked = linked;
	}

	@Override
	public int getCount() {
		return mLinked.getCount();
	}

	@Override
	public SectionListItem getItem(int position) {
		return mLinked.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** True when position starts its section (the first row, or a new letter). */
	private boolean isSectionStart(int position) {
		return position == 0
				|| !TextUtils.equals(getItem(position).section, getItem(position - 1).section);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = mInflater.inflate(R.layout.search_listitem, parent, false);
		}
		SectionListItem item = getItem(position);
		final BrandBean bean = (BrandBean) item.item;

		View headerParent = row.findViewById(R.id.header_parent);
		TextView header = (TextView) row.findViewById(R.id.header);
		if (isSectionStart(position)) {
			header.setText(item.section);
			headerParent.setVisibility(View.VISIBLE);
		} else {
			headerParent.setVisibility(View.GONE);
		}

		TextView name = (TextView) row.findViewById(R.id.example_text_view);
		name.setText(bean.getBrandname());
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(v.getContext(), bean);
			}
		});
		return row;
	}

	/**
	 * Opens the search results: by brand id for a brand, by keyword for the typed-text row.
	 */
	private void search(Context context, BrandBean bean) {
		Intent intent = new Intent(context, SearchCommodityActivity.class);
		String brandid = bean.getBrandid();
		if (brandid != null && !"".equals(brandid)) {
			intent.putExtra("STYLERSEARCH_BRANDID", brandid);
		} else {
			intent.putExtra("STYLERSEARCH_KEYWORD", bean.getBrandname());
		}
		context.startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (!(view instanceof PinnedHeaderListView)) {
			return;
		}
		PinnedHeaderListView list = (PinnedHeaderListView) view;
		View pinned = list.getPinnedHeaderView();
		if (pinned == null) {
			return;
		}
		int position = firstVisibleItem - list.getHeaderViewsCount();
		if (visibleItemCount == 0 || position < 0 || position >= getCount()) {
			list.setPinnedHeaderPosition(false, 0);
			return;
		}
		TextView text = (TextView) pinned.findViewById(R.id.header_text);
		String section = getItem(position).section;
		if (!TextUtils.equals(text.getText(), section)) {
			text.setText(section);
		}
		int top = 0;
		// 下一分组的字母条把固定头部推上去
		if (position + 1 < getCount() && isSectionStart(position + 1) && view.getChildCount() > 1) {
			int nextTop = view.getChildAt(1).getTop() - view.getPaddingTop();
			int height = pinned.getMeasuredHeight();
			if (nextTop < height) {
				top = nextTop - height;
			}
		}
		list.setPinnedHeaderPosition(true, top);
	}
}
