/*
 * Shows product search results, filtered by the keyword and brand id passed in the launching
 * intent, as a pull-to-refresh list with two products per row. onCreate reads the extras and calls
 * getBags, which calls the login service with the stored user id and phone id, updates the bag
 * badge from the local login table, and on a first load then calls getBeanList. getBeanList sends
 * a search request for one page; when it returns, the stored commodity rows are read back, paired
 * by geneItems and handed to ImageListAdapter, which builds each row's views in shownoSP or
 * rebinds a recycled row. The list view, handler and adapter are set only when the first load
 * returns, so refresh and load-more from XListView depend on it; onDestroy cancels pending posts
 * and nulls the shared lists.
 */
package com.quaverio.haitao.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.AllCommodityBean;
import com.quaverio.haitao.android.bean.IsLoginBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.AllCommodityManager;
import com.quaverio.haitao.android.data.IsLoginManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.layout.XListView;
import com.quaverio.haitao.android.net.AllCommodity;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.IsLogin;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchCommodityActivity extends BaseActivity implements Serializable,
		XListView.IXListViewListener {

	private static final long serialVersionUID = -230457908016325993L;

	/**
	 * Row offset sent with each search request: 0 for the first load and for refresh, and curPage
	 * * pageSize before a load-more.
	 */
	private int start = 0;

	/**
	 * Number of rows asked for per request, and the step used both for the next offset and for the
	 * end-of-data check.
	 */
	private int pageSize = 10;

	/**
	 * One-based count of pages requested so far; load-more increments it and a failed load-more
	 * rolls it back.
	 */
	private int curPage = 1;

	private Resources resources;

	private Activity activity;

	private ImageLoader imageLoader;

	private XListView mmListView;

	ImageListAdapter imageListAdapter;

	/**
	 * Latest list read from the local commodity table after a response; geneItems pairs it into
	 * item.
	 */
	private List<AllCommodityBean> listbeanlists;

	String qtype = "2";// qtype=2商品搜索

	/**
	 * Created only when the first load succeeds, and used to delay the refresh and load-more
	 * updates; onDestroy clears its pending posts.
	 */
	private Handler mHandler;

	/**
	 * Collects every view that shownoSP creates, across all rows.
	 */
	private List<Object> viewList;

	private String brandid;// 品牌Id

	/**
	 * Adapter data: each entry is one list row holding one or two products. onDestroy sets it to
	 * null, and the response callback checks for that.
	 */
	private ArrayList<List<AllCommodityBean>> item = new ArrayList<List<AllCommodityBean>>();

	private String keyword;// 关键字

	private final int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * False until the first onResume, which follows onCreate; it lets that first onResume skip a
	 * second load.
	 */
	private boolean isFirst = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		resources = getResources();
		activity = this;
		// The image loader is a shared instance; it is configured here only if nothing has
		// configured it yet.
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageUtil.getImageLoaderConfiguration(activity));
		}
		final Intent intent = getIntent();
		final Bundle bundle = intent.getExtras();
		brandid = (String) bundle.get("STYLERSEARCH_BRANDID");
		keyword = (String) bundle.get("STYLERSEARCH_KEYWORD");
		// Missing extras become empty strings, so the search request always gets a non-null
		// keyword and brand id.
		brandid = brandid == null ? "" : brandid;
		keyword = keyword == null ? "" : keyword;
		// Passing true makes the login callback go on to the first page load instead of only
		// dismissing the wait dialog.
		getBags(true);
	}

	/**
	 * Refreshes the bag count and, when initAllCom is true, starts the first search. The user id
	 * comes from the local user table and is empty when no user is stored; the phone id is sent as
	 * the token.
	 */
	private void getBags(final boolean initAllCom) {
		final UserManager userManager = new UserManager(activity);
		userManager.openDataBase();
		final UserBean userBeans = userManager.fetchAllDatas();
		userManager.closeDataBase();
		String userid = "";
		if (userBeans != null) {
			userid = userBeans.getUserid();
		}
		final String token = Utils.getPhoneId();
		final IsLogin isLogin = new IsLogin(new HaitaoNetRequestTask.HaitaoNetCallback() {

			@Override
			public void onFinished(HaitaoNetResponse result) {

				final IsLoginManager islogmg = new IsLoginManager(activity);
				islogmg.openDataBase();
				final IsLoginBean beanlist = islogmg.fetchAllDatas();
				islogmg.closeDataBase();
				// The badge shows "0" when the login table holds no row.
				String bagcount = "0";
				if (beanlist != null) {
					bagcount = beanlist.getPagnum();
				}
				setBadgeView(bagcount);
				if (initAllCom) {
					getBeanList(CommonRef.getBeanListtype_first);
				} else {
					WaitLoadDialog.getInstance().dismissDialog();
				}

			}

			@Override
			public void onException(HaitaoNetException e) {
				// A failed login check still loads the search results; only the badge update is
				// skipped.
				if (initAllCom) {
					getBeanList(CommonRef.getBeanListtype_first);
				} else {
					WaitLoadDialog.getInstance().dismissDialog();
				}
			}

			@Override
			public void onCanceled() {

			}
		}, this, userid, token);
		// The wait dialog is shown before the request. The callbacks here dismiss it when
		// initAllCom is false; otherwise getBeanList's callbacks dismiss it.
		WaitLoadDialog.getInstance().showDialog(SearchCommodityActivity.this, null, false);
		isLogin.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_commodity, menu);
		return true;
	}

	/**
	 * Starts a search request for the first-load, refresh or load-more case, keeps the paging
	 * state, and applies the result when the callback fires. Example: after the first load curPage
	 * is 1, so a load-more sends start 10 and sets curPage to 2; the next load-more sends start 20
	 * and sets curPage to 3.
	 */
	private void getBeanList(final int type) {
		boolean allDelete = true;
		// The first load and pull-to-refresh both restart from offset 0 on page 1; load-more asks
		// for the next page.
		if (type == CommonRef.getBeanListtype_first) {
			start = 0;
			curPage = 1;
		} else if (type == CommonRef.getBeanListtype_refresh) {
			start = 0;
			curPage = 1;
			// Turns load-more back on, since a short load-more result may have turned it off.
			mmListView.setPullLoadEnable(true);
		} else if (type == CommonRef.getBeanListtype_addmore) {
			// allDelete is passed as the last request argument: true for the first load and for
			// refresh, false only for load-more.
			allDelete = false;
			start = curPage * pageSize;
			curPage++;
		}
		final AllCommodity comd = new AllCommodity(new HaitaoNetRequestTask.HaitaoNetCallback() {

			@Override
			public void onFinished(HaitaoNetResponse result) {
				// The screen has been destroyed, so there is nothing left to update.
				if (item == null) {
					return;
				}
				final AllCommodityManager comger = new AllCommodityManager(SearchCommodityActivity.this);
				comger.openDataBase();
				// The rows shown are read from the local commodity table after the response, not
				// taken from the response object.
				final List<AllCommodityBean> beanlist = comger.fetchAllDatas();
				comger.closeDataBase();
				listbeanlists = new ArrayList<AllCommodityBean>();
				listbeanlists = beanlist;
				if (type == CommonRef.getBeanListtype_first) {
					// The rows are rebuilt from scratch, so item always mirrors the whole list
					// read from the table.
					item.clear();
					geneItems();
					mmListView = (XListView) activity
							.findViewById(R.id.search_xListView);
					final LinearLayout noSearchLayout = (LinearLayout) activity
							.findViewById(R.id.search_nosearch);
					// A null or empty result shows the no-results layout in place of the list.
					if (beanlist == null || beanlist.size() == 0) {
						noSearchLayout.setVisibility(View.VISIBLE);
						mmListView.setVisibility(View.GONE);
					} else {
						noSearchLayout.setVisibility(View.GONE);
						mmListView.setVisibility(View.VISIBLE);
					}
					mmListView.setPullLoadEnable(true);
					imageListAdapter = new ImageListAdapter(activity,
							R.layout.activity_search_commodity, item);
					mmListView.setAdapter(imageListAdapter);
					mmListView.setXListViewListener(SearchCommodityActivity.this);
					// mHandler, mmListView and imageListAdapter are set only in this branch, and
					// the refresh and load-more listener is attached just above. So a refresh or a
					// load-more can only start after a first load has finished here.
					mHandler = new Handler();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					WaitLoadDialog.getInstance().dismissDialog();
				}
				if (type == CommonRef.getBeanListtype_refresh) {
					// The refresh result is applied 2000 ms later on mHandler: the rows are
					// rebuilt, the adapter is notified, and onLoad stops the header and footer.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							item.clear();
							geneItems();
							imageListAdapter.notifyDataSetChanged();
							onLoad();
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							WaitLoadDialog.getInstance().dismissDialog();
						}
					}, 2000);
				}
				if (type == CommonRef.getBeanListtype_addmore) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							item.clear();
							geneItems();
							imageListAdapter.notifyDataSetChanged();
							onLoad();
							// 数据不足已加载的页数时，不再允许加载更多
							if (listbeanlists.size() == 0
									|| (listbeanlists.size() < pageSize * curPage)) {
								// Example: with pageSize 10 and curPage 3, a list of 24 rows is
								// under 30, so load-more is turned off; with 30 rows it stays on.
								mmListView.setPullLoadEnable(false);
							}
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							WaitLoadDialog.getInstance().dismissDialog();
						}
					}, 2000);
				}

			}

			@Override
			public void onException(HaitaoNetException e) {
				if (type == CommonRef.getBeanListtype_addmore) {
					// Rolls back the page counter so the next load-more asks for the same page
					// again; start is recomputed from curPage on each call.
					curPage--;
				}
				// mmListView is still null if the first load fails, so onLoad is called only once
				// the list exists.
				if (mmListView != null) {
					onLoad();
				}
				WaitLoadDialog.getInstance().dismissDialog();
				Utils.showDialog(SearchCommodityActivity.this, "提示", e.getLocalizedMessage(),
						R.drawable.infoicon, null);
			}

			@Override
			public void onCanceled() {

			}
		}, this, start + "", pageSize + "", qtype, "", "", "", "", "", "", keyword, brandid,
				allDelete);
		comd.execute();
	}

	/**
	 * Appends listbeanlists to item as consecutive pairs, and an odd count leaves a last pair of
	 * one. Example: 5 products give rows [0,1], [2,3] and [4]. A null list adds nothing. Each
	 * product's name and id are printed to standard output.
	 */
	private void geneItems() {
		if (listbeanlists != null) {
			for (int i = 0; i < listbeanlists.size(); i += 2) {
				final List<AllCommodityBean> listbeanlist = new ArrayList<AllCommodityBean>();
				listbeanlist.add(listbeanlists.get(i));
				System.out.println(listbeanlists.get(i).getName() + "/"
						+ listbeanlists.get(i).getCommodityId());
				if (i + 1 < listbeanlists.size()) {
					listbeanlist.add(listbeanlists.get(i + 1));
					System.out.println(listbeanlists.get(i + 1).getName() + "/"
							+ listbeanlists.get(i + 1).getCommodityId());
				}
				item.add(listbeanlist);
			}
		}
	}

	/**
	 * 为一行（最多两件商品）生成视图并填入 docItem。
	 */
	private final ImageListAdapter.DocItem shownoSP(final ImageListAdapter.DocItem docItem,
			final List<AllCommodityBean> listBean) {
		if (viewList == null) {
			viewList = new ArrayList<Object>();
		}

		// Builds one TableRow with one RelativeLayout per product and adds it to the table layout
		// of the inflated row. The views it creates are stored in docItem so that getView can
		// rebind them later.
		docItem.tableLayout.setStretchAllColumns(true);
		final TableRow tableRow = new TableRow(this);
		tableRow.setBackgroundColor(resources.getColor(R.color.white));
		final int[] ds = Utils.getScreenMetrics(activity);
		// Screen size comes from Utils. Each image is 2/5 of the width by 1/4 of the height, for
		// example 432 by 480 on a 1080 by 1920 screen.
		final int width = ds[0];
		final int height = ds[1];
		int col = 0;

		for (; col < listBean.size(); col++) {
			final AllCommodityBean bean = listBean.get(col);
			// 产生一个位置布局
			RelativeLayout rlayout = new RelativeLayout(this);
			// 定义图片
			if (col == 0) {
				docItem.imageView1 = new ImageView(this);
				// Ids are col + 100 for the image, col + 101 for the name and col + 102 for the
				// price; the BELOW rules depend on them, and RelativeLayout resolves them only
				// among the children of this column's own layout.
				docItem.imageView1.setId(col + 100);
			} else {
				docItem.imageView2 = new ImageView(this);
				docItem.imageView2.setId(col + 100);
			}
			RelativeLayout.LayoutParams rl_lpara1 = new RelativeLayout.LayoutParams(
					width * 2 / 5, height / 4);
			if (col == 0) {
				docItem.imageView1.setLayoutParams(rl_lpara1);
			} else {
				docItem.imageView2.setLayoutParams(rl_lpara1);
			}

			imageLoader = ImageLoader.getInstance();
			if (!imageLoader.isInited()) {
				imageLoader.init(ImageUtil.getImageLoaderConfiguration(activity));
			}
			final DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
			final ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
			if (col == 0) {
				imageLoader.displayImage(bean.getCheadPic(), docItem.imageView1, options,
						animateFirstListener);
				// The listener captures this bean, so tapping the image opens the detail screen
				// with this product's commodity id as businessid.
				docItem.imageView1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final Intent intent = new Intent();
						intent.putExtra("businessid", bean.getCommodityId());
						intent.setClass(SearchCommodityActivity.this,
								ShangPinShangQingActivity.class);
						startActivity(intent);
					}
				});// 设置监听事件
			} else {
				imageLoader.displayImage(bean.getCheadPic(), docItem.imageView2, options,
						animateFirstListener);
				docItem.imageView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final Intent intent = new Intent();
						intent.putExtra("businessid", bean.getCommodityId());
						intent.setClass(SearchCommodityActivity.this,
								ShangPinShangQingActivity.class);
						startActivity(intent);
					}
				});// 设置监听事件
			}

			if (col == 0) {
				rlayout.addView(docItem.imageView1);
			} else {
				rlayout.addView(docItem.imageView2);
			}

			// 定义文字布局 定义宽高参数
			RelativeLayout.LayoutParams rl_lpara2 = new RelativeLayout.LayoutParams(
					getWidthPixels() / 2 - 30, wrapContent);
			// The name sits below the image and is half the window width minus 30 px wide, e.g.
			// 510 on a 1080 px screen; it stays on one line and ends with an ellipsis when too
			// long.
			rl_lpara2.addRule(RelativeLayout.BELOW, col + 100);
			rl_lpara2.setMargins(0, 5, 0, 0);

			RelativeLayout.LayoutParams rl_lpara3 = new RelativeLayout.LayoutParams(wrapContent,
					wrapContent);
			rl_lpara3.setMargins(0, 5, 0, 0);
			// The price row is placed below this column's name view.
			rl_lpara3.addRule(RelativeLayout.BELOW, col + 101);

			// 产生商品文字
			if (col == 0) {
				docItem.namet1 = new TextView(this);
				docItem.namet1.setTextSize(11);
				docItem.namet1.setId(col + 101);
				docItem.namet1.setText(bean.getName());
				docItem.namet1.setTextColor(Color.BLACK);
				docItem.namet1.setGravity(Gravity.LEFT);
				docItem.namet1.setSingleLine(true);
				docItem.namet1.setEllipsize(TextUtils.TruncateAt.END);
				docItem.namet1.setTextSize(15);
				rlayout.addView(docItem.namet1, rl_lpara2);

				// 产生价格
				docItem.pricet1 = new TextView(this);
				docItem.pricet1.setTextSize(11);
				docItem.pricet1.setId(col + 102);
				docItem.pricet1.setText(bean.getPrice());
				docItem.pricet1.setTextColor(Color.BLACK);
				docItem.pricet1.setGravity(Gravity.LEFT);
				docItem.pricet1.setTextSize(15);
			} else {
				// 产生商品文字
				docItem.namet2 = new TextView(this);
				docItem.namet2.setTextSize(11);
				docItem.namet2.setId(col + 101);
				docItem.namet2.setText(bean.getName());
				docItem.namet2.setTextColor(Color.BLACK);
				docItem.namet2.setGravity(Gravity.LEFT);
				docItem.namet2.setSingleLine(true);
				docItem.namet2.setEllipsize(TextUtils.TruncateAt.END);
				docItem.namet2.setTextSize(15);
				rlayout.addView(docItem.namet2, rl_lpara2);

				// 产生价格

				docItem.pricet2 = new TextView(this);
				docItem.pricet2.setTextSize(11);
				docItem.pricet2.setId(col + 102);
				docItem.pricet2.setText(bean.getPrice());
				docItem.pricet2.setTextColor(Color.BLACK);
				docItem.pricet2.setGravity(Gravity.LEFT);
				docItem.pricet2.setTextSize(15);
			}
			// 主布局
			final LinearLayout layoutMain = new LinearLayout(this);
			// The price and the original price are laid out side by side in this horizontal
			// layout.
			viewList.add(layoutMain);
			layoutMain.setOrientation(LinearLayout.HORIZONTAL);
			if (col == 0) {
				// 添加价格
				layoutMain.addView(docItem.pricet1, rl_lpara3);
			} else {
				// 添加价格
				layoutMain.addView(docItem.pricet2, rl_lpara3);
			}

			if (col == 0) {
				String OriginalPrice = bean.getOriginalPrice();
				docItem.oldpricet1 = new TextView(this);
				docItem.oldpricet1.setTextSize(12);
				docItem.oldpricet1.setText("原价" + OriginalPrice);
				docItem.oldpricet1.setTextColor(Color.BLACK);
				docItem.oldpricet1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

				// The struck-through original price is hidden when its text equals the price text;
				// this is a string comparison, so "10" and "10.0" count as different.
				if (OriginalPrice.equals(bean.getPrice())) {
					docItem.oldpricet1.setVisibility(View.GONE);
				}

			} else {
				String OriginalPrice = bean.getOriginalPrice();
				docItem.oldpricet2 = new TextView(this);
				docItem.oldpricet2.setTextSize(12);
				docItem.oldpricet2.setText("原价" + OriginalPrice);
				docItem.oldpricet2.setTextColor(Color.BLACK);
				docItem.oldpricet2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

				if (OriginalPrice.equals(bean.getPrice())) {
					docItem.oldpricet2.setVisibility(View.GONE);
				}
			}

			RelativeLayout.LayoutParams rl_lpara4 = new RelativeLayout.LayoutParams(wrapContent,
					wrapContent);
			rl_lpara4.addRule(RelativeLayout.BELOW, col + 101);
			rl_lpara4.setMargins(5, 5, 5, 5);
			// bottomMargin is reset to 0 after setMargins, which leaves a 5 px margin on the other
			// three sides only.
			rl_lpara4.bottomMargin = 0;
			if (col == 0) {
				layoutMain.addView(docItem.oldpricet1, rl_lpara4);
			} else {
				layoutMain.addView(docItem.oldpricet2, rl_lpara4);
			}
			rlayout.addView(layoutMain, rl_lpara3);

			tableRow.addView(rlayout);
			if (col == 0) {
				viewList.add(docItem.namet1);
				viewList.add(docItem.pricet1);
				viewList.add(docItem.oldpricet1);
				viewList.add(docItem.imageView1);
			} else {
				viewList.add(docItem.namet2);
				viewList.add(docItem.pricet2);
				viewList.add(docItem.oldpricet2);
				viewList.add(docItem.imageView2);
			}
			viewList.add(rlayout);
		}
		// The row fills the table's width and wraps its content in height.
		docItem.tableLayout.addView(tableRow, new TableLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, wrapContent));
		viewList.add(docItem.tableLayout);
		return docItem;
	}

	@SuppressWarnings("deprecation")
	public int getWidthPixels() {
		final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width;
		width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	@SuppressWarnings("deprecation")
	public int getHeightPixels() {
		final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width;
		width = wm.getDefaultDisplay().getHeight();
		return width;
	}

	/**
	 * Backs the list with item. Each position is a pair of products, shown as one two-column table
	 * row.
	 */
	public class ImageListAdapter extends ArrayAdapter<List<AllCommodityBean>> {

		private Context mContext;

		public ImageListAdapter(final Context context, final int resourceId,
				final List<List<AllCommodityBean>> objects) {
			super(context, resourceId, objects);
			mContext = context;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// Rebinds a recycled row when it can, and builds a new one otherwise.
			final List<AllCommodityBean> listBeans = getItem(position);

			// geneItems never makes an empty pair, so this only covers a null or empty entry.
			if (listBeans == null || listBeans.size() == 0) {
				return convertView;
			}

			final int count = listBeans.size();

			DocItem docItem = null;

			// A recycled view built for a one-product row has no second column, so a two-product
			// row needs a fresh view. Example: the last row of 5 products, if reused for a row of
			// 2, is rebuilt here.
			if (convertView == null
					|| (count > 1 && ((DocItem) convertView.getTag()).namet2 == null)) {
				docItem = new DocItem();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.fragment_allcom_view, null);

				// shownoSP appends a new TableRow to this table, so it runs only on a freshly
				// inflated view, never on a recycled one.
				docItem.tableLayout = (TableLayout) convertView.findViewById(R.id.allcom_tablelayout);
				docItem = shownoSP(docItem, listBeans);
				convertView.setTag(docItem);
			} else {
				docItem = (DocItem) convertView.getTag();
				if (count > 0) {
					final AllCommodityBean bean = listBeans.get(0);
					docItem.namet1.setText(bean.getName());
					docItem.pricet1.setText(bean.getPrice());
					docItem.oldpricet1.setText("原价" + bean.getOriginalPrice());

					// Visibility is set both ways because a recycled view may still show the state
					// of another product.
					if (bean.getOriginalPrice().equals(bean.getPrice())) {
						docItem.oldpricet1.setVisibility(View.GONE);
					} else {
						docItem.oldpricet1.setVisibility(View.VISIBLE);
					}

					imageLoader = ImageLoader.getInstance();
					if (!imageLoader.isInited()) {
						imageLoader.init(ImageUtil.getImageLoaderConfiguration(activity));
					}
					final DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
					final ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();

					imageLoader.displayImage(bean.getCheadPic(), docItem.imageView1, options,
							animateFirstListener);
					docItem.imageView1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final Intent intent = new Intent();
							intent.putExtra("businessid", bean.getCommodityId());
							intent.setClass(SearchCommodityActivity.this,
									ShangPinShangQingActivity.class);
							startActivity(intent);
						}
					});
				}
				if (count > 1) {
					final AllCommodityBean bean = listBeans.get(1);
					docItem.namet2.setText(bean.getName());
					docItem.pricet2.setText(bean.getPrice());
					docItem.oldpricet2.setText("原价" + bean.getOriginalPrice());

					if (bean.getOriginalPrice().equals(bean.getPrice())) {
						docItem.oldpricet2.setVisibility(View.GONE);
					} else {
						docItem.oldpricet2.setVisibility(View.VISIBLE);
					}

					imageLoader = ImageLoader.getInstance();
					if (!imageLoader.isInited()) {
						imageLoader.init(ImageUtil.getImageLoaderConfiguration(activity));
					}
					final DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
					final ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();

					imageLoader.displayImage(bean.getCheadPic(), docItem.imageView2, options,
							animateFirstListener);
					docItem.imageView2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							final Intent intent = new Intent();
							intent.putExtra("businessid", bean.getCommodityId());
							intent.setClass(SearchCommodityActivity.this,
									ShangPinShangQingActivity.class);
							startActivity(intent);
						}
					});
				} else {
					// A one-product row shown in a two-column view has its second column emptied
					// and its click removed; the null checks cover views built with only one
					// column.
					if (docItem.namet2 != null) {
						docItem.namet2.setText("");
					}
					if (docItem.pricet2 != null) {
						docItem.pricet2.setText("");
					}
					if (docItem.oldpricet2 != null) {
						docItem.oldpricet2.setText("");
					}
					if (docItem.imageView2 != null) {
						docItem.imageView2.setImageBitmap(null);
						docItem.imageView2.setOnClickListener(null);
					}
				}
			}
			return convertView;
		}

		/**
		 * Holds the views of one row, set by shownoSP and stored as the row view's tag. Fields
		 * ending in 1 are the left product and fields ending in 2 the right; the second set stays
		 * null for a row built with one product.
		 */
		public final class DocItem {
			TextView namet1;

			TextView pricet1;

			TextView oldpricet1;

			TextView namet2;

			TextView pricet2;

			TextView oldpricet2;

			ImageView imageView1;

			ImageView imageView2;

			TableLayout tableLayout;
		}
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_search_commodity;
	}

	@Override
	protected String getPageTitle() {
		return "风格搜索";
	}

	@Override
	protected boolean notShowBag() {
		return true;
	}

	@Override
	public void onRefresh() {
		getBeanList(CommonRef.getBeanListtype_refresh);
	}

	/**
	 * Stops the header and footer animations and sets the refresh-time label; needs mmListView to
	 * be set.
	 */
	private void onLoad() {
		mmListView.stopRefresh();
		mmListView.stopLoadMore();
		mmListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		getBeanList(CommonRef.getBeanListtype_addmore);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isFirst) {
			getBags(false);
		} else {
			isFirst = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending posts keeps a delayed refresh or load-more runnable from using the
		// fields nulled below.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		imageListAdapter = null;
		// With item null, a search response that arrives after this point returns at once.
		item = null;
		mmListView = null;
		listbeanlists = null;
		// getInstance returns a shared loader, so only its memory cache is cleared here; its disc
		// cache stays for every screen that uses it.
		if (imageLoader != null && imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
			imageLoader = null;
		}
		if (viewList != null) {
			final int count = viewList.size();
			for (int i = 0; i < count; i++) {
				viewList.get(i);
			}
		}
		// Replaces the content with an empty view, which detaches the previous view hierarchy from
		// the window.
		final View view = new View(this);
		setContentView(view);
	}

}
