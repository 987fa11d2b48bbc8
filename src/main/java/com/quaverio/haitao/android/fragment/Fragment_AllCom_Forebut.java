/*
 * Shows commodities as a paged list of two-column rows, with four sort buttons, pull-to-refresh
 * and load-more. initView calls initData, which starts the first load and wires each button to set
 * queryalltype, reload and move the highlight through changeButton. getBeanList updates the shared
 * paging fields start and refreshCnt, then sends an AllCommodity request. When the request
 * finishes, it reads beans from the local database, pairs them into item with geneItems and
 * updates the XListView, which only the first load sets up. ImageListAdapter renders each pair
 * through shownoSP, and each product image opens a detail screen.
 */
package com.quaverio.haitao.android.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.activity.ShangPinShangQingActivity;
import com.quaverio.haitao.android.adapter.ConeactAdapter;
import com.quaverio.haitao.android.bean.AllCommodityBean;
import com.quaverio.haitao.android.data.AllCommodityManager;
import com.quaverio.haitao.android.layout.XListView;
import com.quaverio.haitao.android.net.AllCommodity;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.tools.ContactData;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Fragment_AllCom_Forebut extends BaseFrameFragment implements
		Serializable, XListView.IXListViewListener {

	private static final long serialVersionUID = 1L;
	private ListView mListView;
	private XListView mmListView;
	private Context mContext;
	/**
	 * Rows of one or two beans each; the adapter is built over this list, so changes to it show
	 * after notifyDataSetChanged.
	 */
	private ArrayList<List<AllCommodityBean>> item = new ArrayList<List<AllCommodityBean>>();

	private View v;
	private ConeactAdapter mCtAdapter;
	private ContactData ctDa;
	private List<ContactData> mCtLists;
	/**
	 * Id of the currently highlighted sort button; it starts as goods_new to match the highlight
	 * set in initData.
	 */
	private int buttonRid = R.id.goods_new;

	/**
	 * Paging state shared by getBeanList and its callbacks: start is the offset sent with the
	 * request, and refreshCnt counts load-more pages since the last refresh.
	 */
	private int pageSize = CommonRef.pageSize;
	private int start = CommonRef.start;
	private int refreshCnt = CommonRef.refreshCnt;
	List<AllCommodityBean> listbeanlists;
	FragmentManager mFragmentManager;

	String qtype = CommonRef.qtype_all;
	String queryalltype = CommonRef.queryalltype_new;
	Bitmap bitmap;
	ImageListAdapter imageListAdapter;
	private Handler mHandler;
	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	private final int MP = ViewGroup.LayoutParams.MATCH_PARENT;

	public Fragment_AllCom_Forebut() {
	}

	/**
	 * Starts the first load before wiring the buttons; only goods_new gets the selected colours
	 * here, and the others start unselected.
	 */
	private void initData(View view) {
		getBeanList(CommonRef.getBeanListtype_first);
		final Button goods_new = (Button) v.findViewById(R.id.goods_new);
		goods_new.setBackgroundColor(this.getResources().getColor(
				R.color.orderManageB));
		goods_new.setTextColor(this.getResources().getColor(R.color.white));
		goods_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// queryalltype is set before onRefresh so the reload requests the new sort;
				// changeButton then moves the highlight from the old button to this one.
				queryalltype = CommonRef.queryalltype_new;
				onRefresh();
				changeButton(R.id.goods_new);
			}
		});

		Button goods_discount = (Button) v.findViewById(R.id.goods_discount);
		goods_discount.setBackgroundColor(this.getResources().getColor(
				R.color.orderManageA));
		goods_discount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryalltype = CommonRef.queryalltype_discount;
				onRefresh();
				changeButton(R.id.goods_discount);
			}
		});

		Button goods_seals = (Button) v.findViewById(R.id.goods_seals);
		goods_seals.setBackgroundColor(this.getResources().getColor(
				R.color.orderManageA));
		goods_seals.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryalltype = CommonRef.queryalltype_sealnum;
				onRefresh();
				changeButton(R.id.goods_seals);
			}
		});

		Button goods_all = (Button) v.findViewById(R.id.goods_all);
		goods_all.setBackgroundColor(this.getResources().getColor(
				R.color.orderManageA));
		goods_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryalltype = CommonRef.queryalltype_all;
				onRefresh();
				changeButton(R.id.goods_all);
			}
		});

	}

	@Override
	public View getView(LayoutInflater inflater) {
		// The inflated view is kept in v and reused, so it is detached from any earlier parent
		// first, because Android refuses to add a view that already has a parent.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_allcom_forebut, null);
		}
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
		return v;
	}

	@Override
	public void initView(View v) {
		mListView = (ListView) v.findViewById(R.id.listView1);
		mContext = getActivity();
		setTitleName("所有商品");
		initData(v);
	}

	// Groups the loaded beans into rows of two for the list
	private void geneItems() {
		// Appends to item without clearing it, pairing beans in order: five beans give rows [0,1],
		// [2,3] and [4]. The refresh path clears item before calling this.
		if (listbeanlists != null) {
			for (int i = 0; i < listbeanlists.size(); i += 2) {
				List<AllCommodityBean> listbeanlist = new ArrayList<AllCommodityBean>();
				listbeanlist.add(listbeanlists.get(i));
				System.out.println(listbeanlists.get(i).getName() + "/"
						+ listbeanlists.get(i).getCommodityId());
				if ((i + 1) < listbeanlists.size()) {
					listbeanlist.add(listbeanlists.get(i + 1));
					System.out.println(listbeanlists.get(i + 1).getName() + "/"
							+ listbeanlists.get(i + 1).getCommodityId());
				}
				item.add(listbeanlist);
			}
		}
	}

	@Override
	public void onRefresh() {
		getBeanList(CommonRef.getBeanListtype_refresh);
	}

	private void onLoad() {
		// Ends both the refresh and load-more indicators, whichever was running, and stamps the
		// refresh time label.
		mmListView.stopRefresh();
		mmListView.stopLoadMore();
		mmListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		getBeanList(CommonRef.getBeanListtype_addmore);
	}

	public int getWidthPixels() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		// Screen width in pixels; shownoSP sizes each cell from half of it.
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	public int getHeightPixels() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		return wm.getDefaultDisplay().getHeight();
	}

	@SuppressLint("ResourceAsColor")
	public void changeButton(int buttonId) {
		// Resets the previously selected button to the unselected colours, then records and
		// highlights buttonId.
		Button Idb = (Button) v.findViewById(buttonRid);
		Idb.setBackgroundColor(this.getResources().getColor(R.color.orderManageA));
		Idb.setTextColor(this.getResources().getColor(R.color.black));
		buttonRid = buttonId;
		Button Idb1 = (Button) v.findViewById(buttonId);
		Idb1.setBackgroundColor(this.getResources().getColor(R.color.orderManageB));
		Idb1.setTextColor(this.getResources().getColor(R.color.white));
	}

	private void getBeanList(int types) {
		// A refresh restarts paging from offset 0 with no load-more pages counted.
		if (types == CommonRef.getBeanListtype_refresh) {
			start = 0;
			refreshCnt = 0;
		}
		if (types == CommonRef.getBeanListtype_addmore) {
			// Treats the last page as short when item holds fewer than the beans expected. If
			// pageSize were 10, refreshCnt 0 and item had 4 rows, 8 < 10 switches the request to
			// "no more" and start stays 0. With 5 rows, 10 < 10 is false, refreshCnt becomes 1 and
			// start becomes 10.
			if ((refreshCnt != 0 && item.size() * 2 < ((refreshCnt + 1) * pageSize))
					|| (refreshCnt == 0 && item.size() * 2 < pageSize)) {
				types = CommonRef.getBeanListtype_nomore;
			} else {
				refreshCnt = refreshCnt + 1;
			}
			start = refreshCnt * pageSize;
		}
		// Captures the possibly rewritten type, so the callbacks act on "no more" rather than "add
		// more" when the page was short.
		final int type = types;
		// The request takes start and pageSize as decimal strings, read at this moment, plus the
		// current qtype and queryalltype.
		AllCommodity comd = new AllCommodity(new HaitaoNetRequestTask.HaitaoNetCallback() {

			@Override
			public void onCanceled() {

			}

			@Override
			public void onFinished(HaitaoNetResponse result) {
				// Builds the list from whatever the local database holds when the request
				// finishes; the response object itself is not read.
				AllCommodityManager comger = new AllCommodityManager(mContext);
				comger.openDataBase();
				List<AllCommodityBean> beanlist = comger.fetchAllDatas();
				comger.closeDataBase();

				listbeanlists = new ArrayList<AllCommodityBean>();
				listbeanlists = beanlist;
				// Only the first load creates the adapter, attaches the listener and creates
				// mHandler. The refresh, add-more and no-more branches use mmListView and
				// mHandler, so they rely on the first load having finished.
				if (type == CommonRef.getBeanListtype_first) {
					geneItems();
					mmListView = (XListView) v.findViewById(R.id.xListView);
					mmListView.setPullLoadEnable(true);
					imageListAdapter = new ImageListAdapter(mContext,
							R.layout.fragment_allcom_forebut_view, item);
					mmListView.setAdapter(imageListAdapter);
					mmListView.setXListViewListener(Fragment_AllCom_Forebut.this);
					mHandler = new Handler();
				}

				// After 2000 ms, rebuilds item from scratch and installs a new adapter over it
				// before stopping the indicators.
				if (type == CommonRef.getBeanListtype_refresh) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							item.clear();
							geneItems();
							imageListAdapter = new ImageListAdapter(
									mContext,
									R.layout.fragment_allcom_forebut_view, item);
							mmListView.setAdapter(imageListAdapter);
							onLoad();
						}
					}, 2000);
				}

				// After 2000 ms, appends the fetched beans as further rows to the existing item
				// and notifies the current adapter.
				if (type == CommonRef.getBeanListtype_addmore) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							geneItems();
							imageListAdapter.notifyDataSetChanged();
							onLoad();
						}
					}, 2000);
				}

				// Only stops the indicators after the delay; the dialog is shown at once, before
				// that delay ends.
				if (type == CommonRef.getBeanListtype_nomore) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							imageListAdapter.notifyDataSetChanged();
							onLoad();
						}
					}, 2000);
					alertDialog("已无更多数据");
				}

				// A null result shows the same message as an empty first page.
				if (listbeanlists == null) {
					alertDialog("亲，新货努力上架ing。谢谢支持呦！");
				}

				if (listbeanlists != null) {
					// The empty-page message appears only when start still equals its initial
					// CommonRef value, so an empty later page shows nothing here.
					if (start == CommonRef.start && listbeanlists.size() <= 0) {
						alertDialog("亲，新货努力上架ing。谢谢支持呦！");
					}

				}

			}

			@Override
			public void onException(HaitaoNetException e) {
				WaitLoadDialog.getInstance().dismissDialog();
				// Undoes the refreshCnt increment from an add-more that failed. A load turned into
				// "no more" never incremented the count, and its type is no longer add-more, so it
				// is not decremented.
				if (type == CommonRef.getBeanListtype_addmore) {
					refreshCnt--;
				}
				// mmListView is null when the first load fails, because only a successful first
				// load assigns it.
				if (mmListView != null) {
					onLoad();
				}
				Utils.showDialog(mContext, "提示", e.getLocalizedMessage(),
						R.drawable.infoicon, null);
			}

		}, mContext, new StringBuilder().append(start).toString(),
				new StringBuilder().append(pageSize).toString(), qtype,
				queryalltype, "", "", "", "", "", "", "", true);
		comd.execute();
	}

	/**
	 * Shows a titled message with one button whose handler does nothing, so pressing it just
	 * closes the dialog.
	 */
	public void alertDialog(String msg) {
		new AlertDialog.Builder(mContext).setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).show();
	}

	/**
	 * Each item is one row of up to two beans.
	 */
	public class ImageListAdapter extends ArrayAdapter<List<AllCommodityBean>> {
		private int resource;

		public ImageListAdapter(Context context, int resourceId,
				List<List<AllCommodityBean>> objects) {
			super(context, resourceId, objects);
			resource = resourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a fresh LinearLayout for every position, inflates resource into it and fills
			// its table with the row at that position.
			LinearLayout mainLayout = new LinearLayout(getContext());
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resource, mainLayout, true);

			List<AllCommodityBean> listBeans = getItem(position);

			TableLayout tableLayout = (TableLayout) mainLayout
					.findViewById(R.id.allcom_tablelayout);
			tableLayout = shownoSP(tableLayout, listBeans);

			return mainLayout;

		}
	}

	/**
	 * Adds one TableRow to the table, with one RelativeLayout cell per bean (one or two), and
	 * stretches the columns so the cells share the width.
	 */
	private TableLayout shownoSP(TableLayout tableLayout,
			List<AllCommodityBean> listBean) {
		tableLayout.setStretchAllColumns(true);

		TableRow tableRow = new TableRow(mContext);
		for (int col = 0; col < listBean.size(); col++) {
			AllCommodityBean bean = listBean.get(col);

			RelativeLayout rlayout = new RelativeLayout(mContext);

			ImageView imag = new ImageView(mContext);
			// Child ids are col + 100, col + 101 and col + 102, so the BELOW rules can refer to
			// them; each cell has its own RelativeLayout, so the rules resolve within that cell.
			imag.setId(col + 100);
			// Width is half the screen minus 30 and height is 1.5 times that: on a 1080-pixel
			// screen, 510 by 765.
			RelativeLayout.LayoutParams rl_lpara1 = new RelativeLayout.LayoutParams(
					this.getWidthPixels() / 2 - 30,
					(this.getWidthPixels() / 2 - 30) * 3 / 2);
			imag.setLayoutParams(rl_lpara1);
			ImageLoader imageLoader = ImageLoader.getInstance();
			// Sets up the shared ImageLoader with the default configuration the first time any
			// cell is drawn.
			if (!imageLoader.isInited()) {
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(getActivity()));
			}

			DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
			ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();

			imageLoader.displayImage(bean.getCheadPic(), imag, options,
					animateFirstListener);

			// Copied into a final local so each image's click handler keeps its own bean's id.
			final String businessid = bean.getCommodityId();

			imag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens ShangPinShangQingActivity with the commodity id under the "businessid"
					// key.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("businessid", businessid);
					intent.putExtras(bundle);
					intent.setClass(mContext, ShangPinShangQingActivity.class);
					startActivity(intent);
				}
			});

			rlayout.addView(imag);

			TextView tv1 = new TextView(mContext);
			tv1.setTextSize(11);
			tv1.setId(col + 101);
			tv1.setText(bean.getName());
			tv1.setTextColor(Color.BLACK);
			tv1.setGravity(Gravity.LEFT);
			RelativeLayout.LayoutParams rl_lpara2 = new RelativeLayout.LayoutParams(
					this.getWidthPixels() / 2 - 30, 60);
			// Places the name under the image with id col + 100, in a fixed 60-pixel-high box.
			rl_lpara2.addRule(RelativeLayout.BELOW, col + 100);
			rl_lpara2.setMargins(0, 5, 0, 0);
			rlayout.addView(tv1, rl_lpara2);

			TextView tv2 = new TextView(mContext);
			tv2.setTextSize(11);
			tv2.setId(col + 102);
			tv2.setText(bean.getPrice());
			tv2.setTextColor(Color.BLACK);
			tv2.setGravity(Gravity.LEFT);
			RelativeLayout.LayoutParams rl_lpara3 = new RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl_lpara3.setMargins(0, 5, 0, 0);
			// rl_lpara3 is also used when adding layoutMain to the cell, so this BELOW rule on col
			// + 101 is what puts the price line under the name.
			rl_lpara3.addRule(RelativeLayout.BELOW, col + 101);

			LinearLayout layoutMain = new LinearLayout(mContext);
			layoutMain.setOrientation(LinearLayout.HORIZONTAL);
			layoutMain.addView(tv2, rl_lpara3);

			TextView tv3 = new TextView(mContext);
			tv3.setTextSize(9);
			tv3.setText("原价" + bean.getOriginalPrice());
			tv3.setTextColor(Color.BLACK);
			// Draws the original price struck through, next to the current price in the same
			// horizontal line.
			tv3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			RelativeLayout.LayoutParams rl_lpara4 = new RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl_lpara4.addRule(RelativeLayout.BELOW, col + 101);
			rl_lpara4.setMargins(5, 5, 5, 5);
			rl_lpara4.leftMargin = 10;
			layoutMain.addView(tv3, rl_lpara4);

			rlayout.addView(layoutMain, rl_lpara3);
			tableRow.addView(rlayout);

		}

		// The row spans the table's full width and wraps its height to the tallest cell.
		tableLayout.addView(tableRow, new TableLayout.LayoutParams(
				MP, WC));

		return tableLayout;
	}

}
