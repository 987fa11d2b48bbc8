package com.quaverio.haitao.android.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Pulling down at the top shows a header with the
 * refresh state and the last-update time; releasing it past the header height calls
 * {@link IXListViewListener#onRefresh()}. The footer calls {@link IXListViewListener#onLoadMore()}
 * when it is tapped or pulled up past a threshold, but only while pull-load is enabled and no
 * load-more is running. Both states last until stopRefresh / stopLoadMore, which do nothing when
 * their state is not running. The header is list position 0, so adapter rows start at 1.
 */
public class XListView extends ListView {

	/** Receives the list's refresh and load-more requests. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	// 拉动距离与手指移动距离之比
	private static final float PULL_RATIO = 1.8f;
	private static final int HEADER_DP = 60;
	private static final int FOOTER_PULL_DP = 50;

	private IXListViewListener mListener;

	// 头部：mHeaderFrame 的高度即露出的高度，mHeaderContent 固定高度
	private LinearLayout mHeaderFrame;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderHeight;
	private boolean mRefreshing = false;

	// 底部
	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private int mFooterPullHeight;
	private boolean mFooterAdded = false;
	private boolean mPullLoadEnable = false;
	private boolean mLoadingMore = false;

	// 手势
	private float mLastY;
	private boolean mPullingHeader = false;
	private boolean mPullingFooter = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (HEADER_DP * density);
		mFooterPullHeight = (int) (FOOTER_PULL_DP * density);
		initHeader(context);
		initFooter(context);
	}

	private void initHeader(Context context) {
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);

		mHeaderFrame = new LinearLayout(context);
		mHeaderFrame.setOrientation(LinearLayout.VERTICAL);
		mHeaderFrame.setGravity(Gravity.BOTTOM);
		header.addView(mHeaderFrame, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		mHeaderFrame.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));

		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		content.addView(mHeaderProgress);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(mHeaderHeight / 5, 0, 0, 0);
		mHeaderHint = new TextView(context);
		mHeaderHint.setTextColor(0xFF333333);
		texts.addView(mHeaderHint);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextColor(0xFF777777);
		mHeaderTime.setTextSize(12);
		mHeaderTime.setVisibility(View.GONE);
		texts.addView(mHeaderTime);
		content.addView(texts);

		updateHeader(false);
		// 头部不可点
		addHeaderView(header, null, false);
	}

	private void initFooter(Context context) {
		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.VERTICAL);

		mFooterContent = new LinearLayout(context);
		mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight * 3 / 4));

		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterContent.addView(mFooterProgress);

		mFooterHint = new TextView(context);
		mFooterHint.setTextColor(0xFF333333);
		mFooterHint.setPadding(mHeaderHeight / 5, 0, 0, 0);
		mFooterContent.addView(mFooterHint);

		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		updateFooter(false);
	}

	/**
	 * Adds the footer the first time only, since callers set a new adapter on every refresh.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/**
	 * Shows or hides the load-more footer. While it is off, neither a tap nor a pull loads more.
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		updateFooter(false);
	}

	/** Ends a running refresh and hides the header; does nothing when none is running. */
	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderVisibleHeight(0);
			updateHeader(false);
		}
	}

	/** Ends a running load-more; does nothing when none is running. */
	public void stopLoadMore() {
		if (mLoadingMore) {
			mLoadingMore = false;
			updateFooter(false);
		}
	}

	/** Sets the header's last-update label, e.g. "刚刚". */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新：" + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	private void startRefresh() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		updateHeader(false);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mPullLoadEnable || mLoadingMore) {
			return;
		}
		mLoadingMore = true;
		updateFooter(false);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void updateHeader(boolean ready) {
		if (mRefreshing) {
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText("正在刷新...");
		} else {
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(ready ? "松开刷新" : "下拉刷新");
		}
	}

	private void updateFooter(boolean ready) {
		mFooterContent.setVisibility(mPullLoadEnable ? View.VISIBLE : View.GONE);
		if (mLoadingMore) {
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setText("正在加载...");
		} else {
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(ready ? "松开加载更多" : "查看更多");
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderFrame.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderFrame.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderFrame.setLayoutParams(lp);
	}

	private void setFooterPull(int pull) {
		mFooterView.setPadding(0, 0, 0, Math.max(0, pull));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 子项可能先收到按下事件，这里记下起点
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getY();
			mPullingHeader = false;
			mPullingFooter = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE: {
			float dy = (ev.getY() - mLastY) / PULL_RATIO;
			mLastY = ev.getY();
			if (getFirstVisiblePosition() == 0
					&& (dy > 0 || getHeaderVisibleHeight() > (mRefreshing ? mHeaderHeight : 0))
					&& !mPullingFooter) {
				// 下拉头部
				startPull(ev);
				mPullingHeader = true;
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) dy);
				updateHeader(getHeaderVisibleHeight() > mHeaderHeight);
				return true;
			}
			if (mPullLoadEnable && !mLoadingMore && !mPullingHeader
					&& getLastVisiblePosition() == getCount() - 1
					&& (dy < 0 || mFooterView.getPaddingBottom() > 0)) {
				// 上拉底部
				startPull(ev);
				mPullingFooter = true;
				setFooterPull(mFooterView.getPaddingBottom() - (int) dy);
				updateFooter(mFooterView.getPaddingBottom() > mFooterPullHeight);
				return true;
			}
			if (mPullingHeader || mPullingFooter) {
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullingHeader || mPullingFooter) {
				boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
				if (mPullingHeader) {
					if (up && getHeaderVisibleHeight() > mHeaderHeight) {
						startRefresh();
					}
					setHeaderVisibleHeight(mRefreshing ? mHeaderHeight : 0);
					updateHeader(false);
				}
				if (mPullingFooter) {
					boolean load = up && mFooterView.getPaddingBottom() > mFooterPullHeight;
					setFooterPull(0);
					if (load) {
						startLoadMore();
					} else {
						updateFooter(false);
					}
				}
				mPullingHeader = false;
				mPullingFooter = false;
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * On the first pulling move, cancels the list's own gesture, so that releasing the pull does
	 * not also tap the row under the finger.
	 */
	private void startPull(MotionEvent ev) {
		if (mPullingHeader || mPullingFooter) {
			return;
		}
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}
}
