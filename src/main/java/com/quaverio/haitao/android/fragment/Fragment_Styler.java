/*
 * Shows a paged, pull-to-refresh list of reviewed entries, with a fixed header row above them.
 * initView builds the list view, the adapter, the image fetcher and a floating popup button.
 * onResume, onRefresh and onLoadMore all pass into getBeanList, which moves the start/refreshCnt
 * paging state and fires a QueryReviewed request. Its callback reads every stored row back from
 * QueryReviewedManager's database and loads them into the adapter. initView must run before
 * onResume, because onResume uses the adapter and fetcher that it creates. clean() nulls them on
 * destroy, and the request callbacks check for that.
 */
package com.quaverio.haitao.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.activity.StylerActivity;
import com.quaverio.haitao.android.bean.QueryReviewedBean;
import com.quaverio.haitao.android.data.QueryReviewedManager;
import com.quaverio.haitao.android.flow.FlowImageFetcher;
import com.quaverio.haitao.android.flow.FlowScaleImageView;
import com.quaverio.haitao.android.flow.FlowXListView;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.QueryReviewed;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Fragment_Styler extends BaseFrameFragment implements Serializable,
		FlowXListView.IXListViewListener {
	private static final long serialVersionUID = 1L;
	private FlowXListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	/**
	 * Offset sent to the server as the first row of the page. Refresh resets it to 0; load-more
	 * recomputes it as refreshCnt * pageSize.
	 */
	private int start = CommonRef.start;
	private int pageSize = CommonRef.pageSize;
	/**
	 * Number of load-more pages requested since the last refresh. onRequestFailed steps it back,
	 * so a failed page is requested again next time.
	 */
	private int refreshCnt = CommonRef.refreshCnt;
	/**
	 * Rows read from the local database after the latest response; a load-more appends this whole
	 * list to the adapter.
	 */
	List<QueryReviewedBean> beanlist;
	private LayoutInflater inflate1 = null;
	private ImageView banktop_image = null;
	private PopupWindow popright = null;
	/**
	 * List handed to the adapter on refresh: one empty placeholder bean at index 0, which getView
	 * draws as the header row, followed by beanlist.
	 */
	List<QueryReviewedBean> beanlists;
	private FlowImageFetcher mImageFetcher;
	private Context mContext;
	FragmentManager mFragmentManager;
	/**
	 * Root view, cached so the layout is inflated once. It is also the anchor for the popup in
	 * bankTop, so getView must have run first.
	 */
	private View v;

	private void initData(View view) {
		mAdapterView = (FlowXListView) view.findViewById(R.id.flow_list);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		// The adapter is created here but is only attached to the list in onResume.
		mAdapter = new StaggeredAdapter(mContext, mAdapterView);

		mImageFetcher = new FlowImageFetcher(mContext, 240);
		mImageFetcher.setLoadingImage(R.drawable.daitu);
		bankTop();
	}

	/**
	 * 返回顶部按钮
	 */
	public void bankTop() {
		// Builds a 100x100 popup that takes no focus and holds the back-to-top image, then shows
		// it anchored to v. Its click calls onResume, which reattaches the adapter and reloads
		// from offset 0.
		inflate1 = LayoutInflater.from(mContext);
		View viewright = inflate1.inflate(R.layout.list_banktop_view, null);
		popright = new PopupWindow(viewright, 100, 100, false);
		popright.setAnimationStyle(R.style.AnimBottomright);
		popright.setBackgroundDrawable(new BitmapDrawable());
		popright.setOutsideTouchable(false);
		popright.setFocusable(false);
		banktop_image = (ImageView) viewright.findViewById(R.id.banktop_image);
		// The x offset is screen width minus 150. On a 1080-pixel-wide display the popup sits 930
		// pixels right of the anchor and 200 pixels above its bottom edge.
		popright.showAsDropDown(v,
				getWidthPixels() - 150, -200);
		banktop_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onResume();
			}
		});
	}

	public void swithFragment(Class<? extends Fragment> clazz) {

		try {
			// If the host is not a MainActivity, the cast throws; the catch only prints the trace,
			// so no switch happens.
			MainActivity mainActivity = (MainActivity) getActivity();
			// 获取Activity实例传入类 展示对应的内容
			mainActivity.switchCenter((clazz));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View getView(LayoutInflater inflater) {
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_oldnote, null);
		}

		// A view can have only one parent, so the cached view is detached from its old container
		// before the framework attaches it again.
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
		return v;
	}

	@Override
	public void initView(View view) {
		// mContext must be set before initData, which hands it to the adapter, the image fetcher
		// and the popup inflater.
		mContext = getActivity();
		notShowBag();
		setTitleName("主编笔记");
		initData(view);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clean();
	}

	private void clean() {
		// popright is created by bankTop during initView. Dismissing it keeps the popup window
		// from staying up after the fragment is gone.
		if (popright.isShowing()) {
			popright.dismiss();
		}
		// The request callbacks check for these nulls, so a response that arrives after destroy
		// only closes the wait dialog.
		mAdapterView = null;
		mAdapter = null;
		mImageFetcher = null;
		if (beanlist != null) {
			beanlist.clear();
		}
		if (beanlists != null) {
			beanlists.clear();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		// The adapter is set again and a full refresh is requested, so every return to this screen
		// reloads from offset 0.
		mAdapterView.setAdapter(mAdapter);
		AddItemToContainer(CommonRef.getBeanListtype_refresh);
	}

	@Override
	public void onRefresh() {
		AddItemToContainer(CommonRef.getBeanListtype_refresh);
	}

	@Override
	public void onLoadMore() {
		AddItemToContainer(CommonRef.getBeanListtype_addmore);
	}

	private void AddItemToContainer(int type) {
		getBeanList(type);
	}

	private void getBeanList(int types) {
		// Refresh sets start and refreshCnt to 0. For load-more with a pageSize of 10, the first
		// call gives refreshCnt 1 and start 10; the second gives 2 and 20.
		if (types == CommonRef.getBeanListtype_refresh) {
			start = 0;
			refreshCnt = 0;
		}
		if (types == CommonRef.getBeanListtype_addmore) {
			refreshCnt++;
			start = refreshCnt * pageSize;
		}
		// Copied to a final local so the anonymous callback knows which kind of load started it.
		final int type = types;
		QueryReviewed qnote = new QueryReviewed(
				new HaitaoNetRequestTask.HaitaoNetCallback() {

					@Override
					public void onFinished(HaitaoNetResponse result) {
						if (mAdapterView == null || mAdapter == null) {
							WaitLoadDialog.getInstance().dismissDialog();
							return;
						}
						// result is not read. The rows come from the database, which is opened and
						// closed around a single fetchAllDatas call.
						QueryReviewedManager mang = new QueryReviewedManager(
								mContext);
						mang.openDataBase();
						beanlist = mang.fetchAllDatas();
						mang.closeDataBase();
						// Refresh replaces the adapter contents with the header placeholder plus
						// all rows. Load-more appends beanlist as returned and ends the loading
						// indicator.
						if (type == CommonRef.getBeanListtype_refresh) {
							beanlists = new ArrayList<QueryReviewedBean>();
							beanlists.add(new QueryReviewedBean());
							beanlists.addAll(beanlist);
							mAdapter.addItemRefresh(beanlists);
							mAdapter.notifyDataSetChanged();
							mAdapterView.stopRefresh();
						} else if (type == CommonRef.getBeanListtype_addmore) {
							mAdapterView.stopLoadMore();
							mAdapter.addItemAddMore(beanlist);
							mAdapter.notifyDataSetChanged();
						}
						// Reached only when getBeanList was called with the nomore type.
						if (type == CommonRef.getBeanListtype_nomore) {
							alertDialog("已无更多数据");
						}
						// If start still equals CommonRef.start and no rows came back, the first
						// page was empty, so the no-notes dialog is shown.
						if (start == CommonRef.start && beanlist.size() <= 0) {
							alertDialog("亲，尚未添加任何笔记哦！");
						}
						// Every path through the three callbacks closes the wait dialog that is
						// shown before execute.
						WaitLoadDialog.getInstance().dismissDialog();
					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						onRequestFailed(type);
						Utils.showDialog(mContext, "提示",
								e.getLocalizedMessage(), R.drawable.infoicon,
								null);
					}

					@Override
					public void onCanceled() {
						WaitLoadDialog.getInstance().dismissDialog();
						onRequestFailed(type);

					}
				}, mContext, String.valueOf(start), String.valueOf(pageSize));
		// The dialog is given the request task and shown before execute, so it is visible while
		// the request runs.
		WaitLoadDialog.getInstance().showDialog(getActivity(), qnote, true);
		qnote.execute();
	}

	/**
	 * For load-more, undoes the page step taken in getBeanList: refreshCnt 2 falls back to 1 and
	 * start to pageSize, so the next load-more asks for the same page. For either type it also
	 * ends the list's refresh or load-more indicator.
	 */
	private void onRequestFailed(int type) {
		if (mAdapterView == null) {
			return;
		}
		if (type == CommonRef.getBeanListtype_refresh) {
			mAdapterView.stopRefresh();
		} else if (type == CommonRef.getBeanListtype_addmore) {
			refreshCnt--;
			start = refreshCnt * pageSize;
			mAdapterView.stopLoadMore();
		}
	}

	/**
	 * The positive button's listener is empty, so pressing it just closes the dialog.
	 */
	public void alertDialog(String msg) {
		new AlertDialog.Builder(mContext)
				.setTitle("温馨提示")
				.setMessage(msg)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {

							}
						}).show();
	}

	public String getStringDateTimeShort() {
		Date currentTime = new Date();
		// A new formatter is built on each call; the result is the current device time, used as
		// the header row's text.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dates = formatter.format(currentTime);
		return dates;
	}

	public int getWidthPixels() {
		// 方法一：计算实际显示的分辨率，单位：像素
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// Width of the default display in pixels; getHeightPixels does the same for height. Both
		// are read on every adapter getView call for a cover cell.
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	public int getHeightPixels() {
		// 方法一：计算实际显示的分辨率，单位：像素
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	/**
	 * Holds the rows shown in the list. Position 0 is drawn as the header row, and the refresh
	 * list puts a placeholder bean there. Every other position shows a cover image. Each getView
	 * call inflates a new view rather than reusing convertView.
	 */
	public class StaggeredAdapter extends BaseAdapter {
		private Context mContext;
		private FlowXListView mListView;
		private List<QueryReviewedBean> mInfos;

		public StaggeredAdapter(Context context, FlowXListView xListView) {
			mContext = context;
			mInfos = new ArrayList<QueryReviewedBean>();
			mListView = xListView;
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final QueryReviewedBean duitangInfo = mInfos.get(position);
			View view = null;
			if (position == 0) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.masters_first, null);
				ViewHolder holder = new ViewHolder();
				holder.imageView = (FlowScaleImageView) view
						.findViewById(R.id.flow_news_pic);
				holder.contentView = (TextView) view
						.findViewById(R.id.flow_newss_time);
				view.setTag(holder);
				ViewHolder holder1 = (ViewHolder) view.getTag();
				holder1.imageView.setImageHeight(0);
				holder1.contentView.setText(getStringDateTimeShort());
			} else {
				final String id = duitangInfo.getMagazineID();
				String url = duitangInfo.getMagazineCover();
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.flow_infos_list, null);
				ViewHolder holder = new ViewHolder();
				holder.imageView = (FlowScaleImageView) view
						.findViewById(R.id.flow_news_pic);
				view.setTag(holder);
				ViewHolder holder1 = (ViewHolder) view.getTag();
				// The cell size comes from the screen size, using integer division. On a 1080x1920
				// display the width is (1080-100)/2 = 490 and the height is (1920-50)/3 = 623
				// pixels.
				holder1.imageView.setImageWidth((getWidthPixels() - 100) / 2);
				holder1.imageView.setImageHeight((getHeightPixels() - 50) / 3);
				holder1.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageFetcher.loadImage(url, holder1.imageView);
				// A row with a null or empty magazine ID gets no click listener. Otherwise a tap
				// opens StylerActivity with the ID in the STYLER extra.
				if (id != null && !id.equals("")) {
					holder1.imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									StylerActivity.class);
							intent.putExtra("STYLER", id);
							startActivity(intent);
						}
					});
				}
			}
			return view;
		}

		/**
		 * Replaces all rows and turns pull-to-load back on, undoing any disable by addItemAddMore.
		 * It uses the fragment's mAdapterView, not mListView.
		 */
		public void addItemRefresh(List<QueryReviewedBean> datas) {
			mInfos.clear();
			mInfos.addAll(datas);
			mAdapterView.setPullLoadEnable(true);
		}

		public void addItemAddMore(List<QueryReviewedBean> datas) {
			// A null list turns load-more off until the next refresh. An empty list appends
			// nothing and leaves load-more on.
			if (datas != null) {
				mInfos.addAll(datas);
			} else {
				mAdapterView.setPullLoadEnable(false);
			}
		}

		class ViewHolder {
			FlowScaleImageView imageView;
			TextView contentView;
			TextView url2;
			TextView timeView;
		}

	}
}
