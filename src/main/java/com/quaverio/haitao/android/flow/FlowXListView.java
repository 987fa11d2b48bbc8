package com.quaverio.haitao.android.flow;

import android.content.Context;
import android.util.AttributeSet;

import com.quaverio.haitao.android.layout.XListView;

/**
 * The note lists' pull-to-refresh / load-more list. It is an {@link XListView} in one column, with
 * the same refresh, load-more and stop behaviour; only its listener type is its own.
 */
public class FlowXListView extends XListView {

	/**
	 * Listener of a FlowXListView: a type of its own, with the same two calls as
	 * {@link XListView.IXListViewListener}, which it extends so the list can take it.
	 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	public FlowXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
