/*
 * Shows the detail screen for one commodity. It reads a commodity id and/or URL tail from the
 * launching Intent and runs a property query. When that query finishes, it builds the screen from
 * the record read back through QueryCommodityPropertyManager: image pager, colour swatches,
 * property chips, price and stock labels, comments, recommendations and three collapsible web
 * panels. The current choice lives in valuesMap (property key to value key) and viewMap (property
 * key to highlighted chip). Each chip click recomputes defaultbean, the variant whose pvalues all
 * match that choice, and redraws prices, stock, quantity and the submit button from it. Colour
 * swatches and recommendation tiles open a fresh instance of this activity and finish the current
 * one. Quantity, add-to-bag, wish-list and share requests all carry spID.
 */
package com.quaverio.haitao.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quaverio.haitao.android.bean.ColorsBean;
import com.quaverio.haitao.android.bean.CountCommondityPriceBean;
import com.quaverio.haitao.android.bean.GetCommentBean;
import com.quaverio.haitao.android.bean.IsLoginBean;
import com.quaverio.haitao.android.bean.PairsdataBean;
import com.quaverio.haitao.android.bean.PropertysBean;
import com.quaverio.haitao.android.bean.PropetyvaluesBean;
import com.quaverio.haitao.android.bean.QueryCommodityPropertyBean;
import com.quaverio.haitao.android.bean.ThirdShareBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.CountCommondityPriceNumManager;
import com.quaverio.haitao.android.data.GetCommentManager;
import com.quaverio.haitao.android.data.IsLoginManager;
import com.quaverio.haitao.android.data.QueryCommodityPropertyManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.layout.MyScrollView;
import com.quaverio.haitao.android.net.AddDesireList;
import com.quaverio.haitao.android.net.CountCommondityPrice;
import com.quaverio.haitao.android.net.GetComment;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequest;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask.HaitaoNetCallback;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.IsLogin;
import com.quaverio.haitao.android.net.JoinBag;
import com.quaverio.haitao.android.net.QueryCommodityProperty;
import com.quaverio.haitao.android.net.ThirdShare;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.ImageUtil.AnimateFirstDisplayListener;
import com.quaverio.haitao.android.util.Util;
import com.quaverio.haitao.android.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ShangPinShangQingActivity extends BaseActivity {

	// ICON大小
	private final static int THUMB_SIZE = 150;

	/**
	 * Recommendation entries from the property query; tuijianinitData shows at most the first four
	 * as a two-by-two image grid.
	 */
	private List<PairsdataBean> pairsdataList;
	/**
	 * One entry per purchasable variant, each holding a pvalues string such as "1:105|2:62|3:1"
	 * plus its stock and prices. initPageData and updateotherInitData search this list.
	 */
	private List<PropetyvaluesBean> propetyvaluesList;
	private List<PropertysBean> propertysList;
	private List<ColorsBean> colorsList;
	/**
	 * Set only by the property-query callback and null before it, so every method that reads it
	 * must be reached from initNetData or later.
	 */
	private QueryCommodityPropertyBean bean;
	private UserBean userbean;
	/**
	 * Null until the first comment load finishes; PingLunShaiDan only opens the full comment list
	 * when this is non-empty.
	 */
	private List<GetCommentBean> getcommentlistbean;

	private Resources r;
	private View fenxiangView;
	private ImageLoader imageLoader;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted through
	 * showResult run on the UI thread.
	 */
	private Handler mHandler = new Handler();

	Bundle bundle;
	private String spID = "";
	private String spURL = "";
	/**
	 * The swatch ImageView whose colour id equals bean.getCurclolorid(). colourInitView's scroll
	 * runnable and swatch clicks compare against it, so they need one swatch to match.
	 */
	View colourView = null;
	/**
	 * Property key to the chip TextView currently highlighted for that property. Keys are the same
	 * pkeys used in hsvViewMap, which the scroll runnable relies on when it pairs the two maps.
	 */
	Map<String, View> viewMap;
	/**
	 * Property key to selected value key. It is seeded from the default variant's pvalues and then
	 * overwritten by chip clicks; updateotherInitData turns it into "pkey:pvkey" strings to find
	 * the matching variant.
	 */
	Map<String, String> valuesMap;
	/**
	 * The variant currently shown: first the entry flagged isdefault "0", then whichever entry
	 * matches the selection. Price labels, stock, quantity requests and the add-to-bag request all
	 * read it.
	 */
	PropetyvaluesBean defaultbean;
	int goumaishuliang = 0;
	/**
	 * Property key to the HorizontalScrollView holding that property's chip row, filled by
	 * otherInitView.
	 */
	Map<String, HorizontalScrollView> hsvViewMap;

	private MyScrollView spxq_sl_1;

	// 自定义下载图片初始化
	private ViewPager viewPager;// android-support-v4中的滑动组件
	/**
	 * Index of the page last selected in the pager; MyPageChangeListener writes it and handler
	 * moves the pager to it.
	 */
	private int currentItem = 0;
	private LinearLayout mCustomSpace = null;
	private final int WC = LayoutParams.WRAP_CONTENT;
	private final int FP = LayoutParams.FILL_PARENT;
	private List<ImageView> imageViews; // 滑动的图片集合
	/**
	 * A new executor is created in each onStart and shut down in onStop, so one exists only while
	 * the activity is started.
	 */
	private ScheduledExecutorService scheduledExecutorService; // 图片自动滚动

	private LinearLayout lin_pinglun;
	private LayoutInflater lay_pinglun;

	LinearLayout spxq_lin_quanbupinglun;
	LinearLayout spxq_lin_wupinglun;
	LinearLayout spxq_lin_xiepinglun;
	TableLayout spxq_tl_tupian;

	TextView spxq_tv_zhekou;
	TextView spxq_tv_cishu;
	ImageView spxq_iv_shoucang;
	ImageView spxq_iv_fenxiang;
	TextView spxq_tv_shangpinmingcheng;
	TextView spxq_tv_jiage;
	TextView spxq_tv_yuanjia;
	TextView spxq_tv_cankaojia;

	LinearLayout spxq_lin_guangwangzhida;
	LinearLayout spxq_lin_zhubiaobiji;
	LinearLayout spxq_lin_shangpinxiangqing;
	LinearLayout spxq_lin_spxq;
	TextView spxq_tv_spid;
	WebView spxq_wv_spxq;
	/**
	 * Holds the three inflated panel views under "spxq", "spys" and "spzd". updown attaches them
	 * to and detaches them from their containers instead of inflating them again.
	 */
	private Map<String, View> webMap;
	ImageView spxq_iv_shangpinxiangqing;
	LinearLayout spxq_lin_shangpinyunshu;
	ImageView spxq_iv_shangpinyunshu;
	LinearLayout spxq_lin_spys;// 商品运输
	WebView spxq_wv_spys;
	LinearLayout spxq_lin_zhidao;
	ImageView spxq_iv_zhidao;
	LinearLayout spxq_lin_spzd;
	WebView spxq_wv_zd;

	LinearLayout spxq_lin_shuxing_yanse;
	HorizontalScrollView spxq_hsv_yanse;
	HorizontalScrollView spxq_hsv_other;
	private LinearLayout yanse;
	private LayoutInflater myanse;
	LinearLayout yanselay;

	private LinearLayout spxq_lin_test;
	private LayoutInflater testlf;

	TextView spxq_tv_kucunshuliang;
	TextView spxq_tv_shangpinshuliang;
	ImageButton spxq_ib_jian;
	ImageButton spxq_ib_jia;

	TextView spxq_tv_daoshoujia;
	TextView spxq_tv_tijiao;

	/**
	 * View id of the header whose panel is open, or 0 when none is open; updown and initup are the
	 * only writers.
	 */
	private int openPanelId = 0;
	private String userID = "";
	/**
	 * Read once when the activity is constructed and sent with the IsLogin badge queries.
	 */
	private String phoneId = Utils.getPhoneId();

	/**
	 * Set the first time initNetData loads comments; from then on, each onResume reloads them, for
	 * example after returning from the comment-writing screen.
	 */
	private boolean spxq_ispinglun = false;

	@Override
	protected int getViewId() {
		return R.layout.activity_shangpinxiangqing;
	}

	@Override
	protected String getPageTitle() {
		return "商品详情";
	}

	@Override
	protected boolean notShowBag() {
		return true;
	}

	/**
	 * Full display height in pixels, taken in onCreate and compared against a closed panel's
	 * height in updown.
	 */
	int height = 0;

	/**
	 * 生命周期：onCreate
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		r = getResources();
		// 接收信息
		bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("businessid")) {
			spID = bundle.get("businessid").toString();
		}

		// The tail is split on "commodity/" and used only when there are exactly two pieces.
		// Example: "x/commodity/123" gives spURL "123". A tail without that marker, or one ending
		// with it (split drops the trailing empty piece), leaves spURL empty.
		if (bundle != null && bundle.containsKey("comodityurltail")) {
			String comodityurltail = bundle.get("comodityurltail").toString();
			String[] strteam = comodityurltail.split("commodity/");
			if (strteam != null && strteam.length == 2) {
				spURL = strteam[1];
			}
		}
		// The layout has to be in place before loadNewPage, because init() looks every view up by
		// id.
		setContentView();
		WindowManager wm = this.getWindowManager();
		height = wm.getDefaultDisplay().getHeight();
		loadNewPage(spURL, spID);
		// Both sharing clients are built from the application context with the app ids declared
		// further down; the WeChat client is registered before any share request is sent.
		mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
		api = WXAPIFactory.createWXAPI(getApplicationContext(), APP_IDWX, true);
		api.registerApp(APP_IDWX);

	}

	/**
	 * 请求网络加载新的页面
	 * 
	 * @param url
	 * @param id
	 */
	private void loadNewPage(String url, String id) {
		// The page closes only when both keys are empty; either an id or a URL tail alone is
		// enough to run the query.
		if ("".equals(spID) && "".equals(spURL)) {
			// 信息错误
			finish();
			errormsg("参数错误");
		} else {
			// The stored user is read before init() runs, because init() hides the favourites icon
			// whenever userID is still empty. init() also resets state left from an earlier load
			// before the views are bound again.
			UserManager user = new UserManager(this);
			user.openDataBase();
			userbean = user.fetchAllDatas();
			user.closeDataBase();
			if (userbean != null && userbean.getUserid() != null
					&& !"".equals(userbean.getUserid())) {
				userID = userbean.getUserid();
			}

			// 初始化布局
			init();
			// 商品属性网络查询
			QueryCommodityProperty querycommodityNet = new QueryCommodityProperty(
					new HaitaoNetCallback() {

						@Override
						public void onFinished(HaitaoNetResponse result) {
							WaitLoadDialog.getInstance().dismissDialog();
							// The callback ignores result and reads the property record through
							// QueryCommodityPropertyManager; a null record closes the page with a
							// message.
							QueryCommodityPropertyManager beanManager = new QueryCommodityPropertyManager(
									ShangPinShangQingActivity.this);
							beanManager.openDataBase();
							bean = beanManager.fetchAllDatas();
							beanManager.closeDataBase();

							if (bean != null) {
								initNetData();
							} else {
								ShangPinShangQingActivity.this
										.errormsg("该商品无可用信息!");
								finish();
							}

						}

						@Override
						public void onException(HaitaoNetException e) {
							WaitLoadDialog.getInstance().dismissDialog();
							ShangPinShangQingActivity.this.errormsg(e
									.getMessage());
							finish();
						}

						@Override
						public void onCanceled() {
						}
					}, this, spID, spURL, userID);
			// The wait dialog is shown before the task starts and is dismissed in both onFinished
			// and onException.
			WaitLoadDialog.getInstance().showDialog(this, null, false);
			querycommodityNet.execute(new HaitaoNetRequest[] {});

		}
	}

	/**
	 * 初始化数据
	 */
	private void initNetData() {
		// Order matters here: initPageData must set defaultbean before anything below reads it. It
		// also has to fill spID from the commodity id, which the comment, price, bag and share
		// requests use.
		pairsdataList = this.bean.getPairsdataList();
		// 价格库存信息
		propetyvaluesList = this.bean.getPropetyvaluesList();
		// 尺码
		propertysList = this.bean.getPropertysList();
		// 颜色
		colorsList = this.bean.getColorsList();
		viewMap = new HashMap<String, View>();
		hsvViewMap = new HashMap<String, HorizontalScrollView>();
		valuesMap = new HashMap<String, String>();
		initPageData();
		// 添加判断库存是否为0,按钮显示为加入购物车或者到货通知
		if ("0".equals(defaultbean.getRealStock())
				|| "".equals(defaultbean.getRealStock())) {
			// A stock of "0" or "" switches the submit button to the red notify label; any other
			// stock value shows the black add-to-bag label.
			spxq_tv_tijiao.setText("   到货通知    ");
			spxq_tv_tijiao.setBackgroundResource(R.color.red);
		} else {
			spxq_tv_tijiao.setText("加入购物袋");
			spxq_tv_tijiao.setBackgroundResource(R.color.black);
		}

		spxq_tv_daoshoujia.setText(defaultbean.getUserprice());
		// 备注:可以对tv添加点击事件,访问售后快照
		spxq_tv_shangpinmingcheng.setText(this.bean.getName());
		spxq_tv_cishu.setText(this.bean.getAllsales());
		// Isdiscount "1" selects the time-limited price together with its end time; any other
		// value shows the regular discounted price and clears the end-time line.
		if ("1".equals(this.bean.getIsdiscount())) {
			// 限时折扣
			spxq_tv_jiage.setText(defaultbean.getLimitdiscountPrice());
			spxq_tv_zhekou.setText("限时折扣到期时间:"
					+ this.bean.getDiscountEndTime());
		} else {
			spxq_tv_jiage.setText(defaultbean.getSeasDiscountPrice());
			spxq_tv_zhekou.setText("");
		}
		spxq_tv_yuanjia.setText("原价:" + defaultbean.getSeasprice());
		spxq_tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// 备注：原价需要考虑是否有折扣信息
		if ("¥0.00".equals(this.bean.getInnerPrice())) {
			// An inner price of exactly "¥0.00" hides the reference-price line; any other string
			// is shown.
			spxq_tv_cankaojia.setVisibility(View.GONE);
		} else {
			spxq_tv_cankaojia.setVisibility(View.VISIBLE);
			spxq_tv_cankaojia.setText("国内参考价: " + this.bean.getInnerPrice());
		}
		spxq_tv_kucunshuliang.setText(defaultbean.getRealStock());
		// Quantity starts at 1 when the stock parses to a positive number and at 0 otherwise; the
		// add-to-bag click refuses a quantity of "0".
		if (!"".equals(defaultbean.getRealStock())
				&& Integer.parseInt(defaultbean.getRealStock()) > 0) {
			spxq_tv_shangpinshuliang.setText("1");
		} else {
			spxq_tv_shangpinshuliang.setText("0");
		}

		// The three panels are built once per load, each with JavaScript on and HelloWebViewClient
		// keeping followed links inside the same WebView.
		webMap = new HashMap<String, View>();

		LayoutInflater inflater = LayoutInflater.from(this);

		View spxqview = inflater.inflate(R.layout.activity_shangpinxiangqing_spxq,
				null);
		TextView tv1 = (TextView) spxqview.findViewById(R.id.spxq_tv_spid);
		tv1.setText("商品ID:" + this.bean.getCommodityId());
		WebView wv1 = (WebView) spxqview.findViewById(R.id.spxq_wv_spxq);
		wv1.getSettings().setJavaScriptEnabled(true);
		wv1.loadUrl(this.bean.getCdesc());
		wv1.setWebViewClient(new HelloWebViewClient());
		webMap.put("spxq", spxqview);

		// 商品运输
		LayoutInflater inflater1 = LayoutInflater.from(this);

		View spysview = inflater1.inflate(R.layout.activity_shangpinxiangqing_spys, null);
		WebView wv2 = (WebView) spysview.findViewById(R.id.spxq_wv_spys);
		wv2.getSettings().setJavaScriptEnabled(true);
		wv2.loadUrl(this.bean.getSizedriction());
		wv2.setWebViewClient(new HelloWebViewClient());
		webMap.put("spys", spysview);

		// 商品指导
		LayoutInflater inflater2 = LayoutInflater.from(this);

		// The guide panel inflates the same layout as the transport panel, so it gets a separate
		// instance and is found through the same view id.
		View spzdview = inflater2.inflate(R.layout.activity_shangpinxiangqing_spys, null);
		WebView wv3 = (WebView) spzdview.findViewById(R.id.spxq_wv_spys);
		wv3.getSettings().setJavaScriptEnabled(true);
		wv3.loadUrl(this.bean.getTranferintroduce());
		wv3.setWebViewClient(new HelloWebViewClient());
		webMap.put("spzd", spzdview);

		// 收藏是否可以点击填充
		if (!"1".equals(this.bean.getIsdesire())) {
			// Only an item not yet wished for gets a click listener. Once it is on the wish list,
			// the filled icon has no listener.
			spxq_iv_shoucang.setBackgroundResource(R.drawable.spxq_shoucangno);
			spxq_iv_shoucang.setScaleType(ScaleType.FIT_CENTER);
			spxq_iv_shoucang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					YuanWangOnClickListener(v);
				}
			});
		} else {
			spxq_iv_shoucang.setBackgroundResource(R.drawable.spxq_shoucangyes);
			spxq_iv_shoucang.setScaleType(ScaleType.FIT_CENTER);

		}
		LayoutInflater inflater3 = LayoutInflater.from(this);
		fenxiangView = inflater3.inflate(R.layout.activity_shangpinxiangqing_fenxiang,
				null);
		initBottomPics(fenxiangView);
		spxq_iv_fenxiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iniPopupWindow(fenxiangView);
			}
		});

		// 加载颜色信息布局
		if (colorsList == null || colorsList.size() <= 0) {
			// 颜色隐藏
			spxq_lin_shuxing_yanse.setVisibility(View.GONE);
		} else {
			// Several colours always show the swatch row. A single colour shows it unless its id
			// is "12", and an empty or null list hides the row.
			if (colorsList.size() != 1) {
				myanse = LayoutInflater.from(this);
				yanse = (LinearLayout) findViewById(R.id.spxq_lin_yanse);
				colourInitView();
			} else {
				if (colorsList.get(0).getId().equals("12")) {
					spxq_lin_shuxing_yanse.setVisibility(View.GONE);
				} else {
					myanse = LayoutInflater.from(this);
					yanse = (LinearLayout) findViewById(R.id.spxq_lin_yanse);
					colourInitView();
				}
			}
		}

		// One labelled chip row is added to spxq_lin_test for each property; each call also seeds
		// viewMap and valuesMap.
		if (propertysList != null && propertysList.size() > 0) {
			// 属性多余颜色
			spxq_lin_test = (LinearLayout) findViewById(R.id.spxq_lin_test);
			testlf = LayoutInflater.from(this);
			for (int i = 0; i < propertysList.size(); i++) {
				PropertysBean bean = propertysList.get(i);
				otherInitView(bean);
			}
		}

		// 自定义下载图片
		initData2();

		// 商品评论显示
		if (!spxq_ispinglun) {
			// The flag is set before the request so that later reloads go through onResume instead
			// of here.
			spxq_ispinglun = true;
			CommentinitData(spID);
		}

		// 相关推荐方案显示
		tuijianinitData();

		// 商品详情，商品运输说明，商品指导的监听事件
		initup();

		// 商品框显示初始化
		goodsInitData();

		// 购物袋信息
		GouWuDaiOnClickListener();

		// 主标笔记
		if (bean.getNoteurl() != null && !"".equals(bean.getNoteurl())) {
			// 可以显示
			spxq_lin_zhubiaobiji.setVisibility(View.VISIBLE);
			// Shown only when a note URL exists. The click opens NoteDetailActivity with that URL,
			// an empty id and a fixed name.
			spxq_lin_zhubiaobiji.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.setClass(ShangPinShangQingActivity.this,
							NoteDetailActivity.class);
					i.putExtra("NOTEDETAIL", bean.getNoteurl());
					i.putExtra("NOTEDETAIL_ID", "");
					i.putExtra("NOTEDETAIL_NAME", "STYLER达人");
					ShangPinShangQingActivity.this.startActivity(i);

				}
			});
		} else {
			spxq_lin_zhubiaobiji.setVisibility(View.GONE);
		}
		// 官网直达
		if (bean.getSeasurl() != null && !"".equals(bean.getSeasurl())) {
			// ACTION_VIEW hands the official-site URL to whatever app on the device handles it;
			// without a URL the row is hidden.
			spxq_lin_guangwangzhida.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse(bean.getSeasurl());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			});
		} else {
			spxq_lin_guangwangzhida.setVisibility(View.GONE);
		}

		// All three headers go through updown, which tells them apart by view id.
		spxq_lin_shangpinxiangqing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updown(v);
			}
		});

		spxq_lin_shangpinyunshu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updown(v);
			}
		});

		spxq_lin_zhidao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updown(v);
			}
		});

		spxq_lin_xiepinglun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				XiePingLun(v);
			}
		});

		//点击评论分享
		spxq_lin_quanbupinglun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PingLunShaiDan(v);
			}

			
		});

	}

	/**
	 * 初始化布局
	 */
	private void init() {
		// Clears data left from an earlier load before the views are looked up again and their
		// texts blanked.
		pairsdataList = null;
		propetyvaluesList = null;
		propertysList = null;
		colorsList = null;
		bean = null;
		getcommentlistbean = null;
		colourView = null;
		viewMap = null;
		valuesMap = null;
		defaultbean = null;
		goumaishuliang = 0;
		hsvViewMap = null;
		spxq_lin_spzd = null;

		spxq_sl_1 = (MyScrollView) findViewById(R.id.spxq_sl_1);
		spxq_hsv_yanse = (HorizontalScrollView) findViewById(R.id.spxq_hsv_yanse);

		// 广告滚动组件
		viewPager = (ViewPager) findViewById(R.id.spxq_vp);
		// 图片指示灯容器
		mCustomSpace = (LinearLayout) findViewById(R.id.spxq_custom_space);

		spxq_tv_zhekou = (TextView) findViewById(R.id.spxq_tv_zhekou);
		spxq_tv_zhekou.setText("");
		spxq_tv_cishu = (TextView) findViewById(R.id.spxq_tv_cishu);
		spxq_tv_cishu.setText("");
		spxq_iv_shoucang = (ImageView) findViewById(R.id.spxq_iv_shoucang);
		// Guests (empty userID) never see the favourites icon.
		if ("".equals(userID)) {
			spxq_iv_shoucang.setVisibility(View.GONE);
		} else {
			spxq_iv_shoucang.setVisibility(View.VISIBLE);
		}

		spxq_iv_fenxiang = (ImageView) findViewById(R.id.spxq_iv_fenxiang);
		spxq_tv_shangpinmingcheng = (TextView) findViewById(R.id.spxq_tv_shangpinmingcheng);
		spxq_tv_shangpinmingcheng.setText("");
		spxq_tv_jiage = (TextView) findViewById(R.id.spxq_tv_jiage);
		spxq_tv_jiage.setText("");
		spxq_tv_yuanjia = (TextView) findViewById(R.id.spxq_tv_yuanjia);
		spxq_tv_yuanjia.setText("");
		spxq_tv_cankaojia = (TextView) findViewById(R.id.spxq_tv_cankaojia);
		spxq_tv_cankaojia.setText("");

		spxq_lin_guangwangzhida = (LinearLayout) findViewById(R.id.spxq_lin_guangwangzhida);
		spxq_lin_zhubiaobiji = (LinearLayout) findViewById(R.id.spxq_lin_zhubiaobiji);

		spxq_lin_shuxing_yanse = (LinearLayout) findViewById(R.id.spxq_lin_shuxing_yanse);
		yanselay = (LinearLayout) findViewById(R.id.yanselay);

		spxq_tv_kucunshuliang = (TextView) findViewById(R.id.spxq_tv_kucunshuliang);
		spxq_tv_kucunshuliang.setText("");
		spxq_tv_shangpinshuliang = (TextView) findViewById(R.id.spxq_tv_shangpinshuliang);
		spxq_tv_shangpinshuliang.setText("");
		spxq_ib_jian = (ImageButton) findViewById(R.id.spxq_ib_jian);
		spxq_ib_jia = (ImageButton) findViewById(R.id.spxq_ib_jia);

		spxq_lin_quanbupinglun = (LinearLayout) findViewById(R.id.spxq_lin_quanbupinglun);
		spxq_lin_wupinglun = (LinearLayout) findViewById(R.id.spxq_lin_wupinglun);
		spxq_lin_xiepinglun = (LinearLayout) findViewById(R.id.spxq_lin_xiepinglun);

		spxq_lin_spxq = (LinearLayout) findViewById(R.id.spxq_lin_spxq);
		spxq_lin_spzd = (LinearLayout) findViewById(R.id.spxq_lin_spzd);
		spxq_lin_spys = (LinearLayout) findViewById(R.id.spxq_lin_spys);
		spxq_lin_shangpinxiangqing = (LinearLayout) findViewById(R.id.spxq_lin_shangpinxiangqing);
		spxq_iv_shangpinxiangqing = (ImageView) findViewById(R.id.spxq_iv_shangpinxiangqing);

		spxq_lin_shangpinyunshu = (LinearLayout) findViewById(R.id.spxq_lin_shangpinyunshu);
		spxq_iv_shangpinyunshu = (ImageView) findViewById(R.id.spxq_iv_shangpinyunshu);

		spxq_lin_zhidao = (LinearLayout) findViewById(R.id.spxq_lin_zhidao);
		spxq_iv_zhidao = (ImageView) findViewById(R.id.spxq_iv_zhidao);

		spxq_tv_daoshoujia = (TextView) findViewById(R.id.spxq_tv_daoshoujia);
		spxq_tv_daoshoujia.setText("");
		spxq_tv_tijiao = (TextView) findViewById(R.id.spxq_tv_tijiao);
		// Default label until initNetData applies the real stock state.
		spxq_tv_tijiao.setText("加入购物袋");
	}

	/**
	 * 初始化价格库存，提交相关信息
	 */
	private void initPageData() {
		// 价格库存初始化
		valuesMap = new HashMap<String, String>();
		// Only the first entry whose isdefault is "0" is used. If no entry carries that flag,
		// defaultbean stays null and valuesMap stays empty.
		if (propetyvaluesList != null && propetyvaluesList.size() > 0) {
			for (int i = 0; i < propetyvaluesList.size(); i++) {
				PropetyvaluesBean probean = propetyvaluesList.get(i);
				String isdefault = probean.getIsdefault();
				if ("0".equals(isdefault)) {
					// 默认值
					defaultbean = probean;
					// A page opened from a URL tail has no id yet; the commodity id from the
					// response takes its place here.
					if ("".equals(spID)) {
						spID = this.bean.getCommodityId();
					}
					// 获取其中属性值
					String str = probean.getPvalues();
					// 1:105|2:62|3:1
					String[] strteam = str.split("\\|");
					// Example: "1:105|2:62|3:1" gives valuesMap {1→105, 2→62, 3→1}. Empty pieces
					// and pieces without exactly one colon are skipped.
					if (strteam != null && strteam.length > 0) {
						for (int j = 0; j < strteam.length; j++) {
							String str1 = strteam[j];
							if (str1 != null && !"".equals(str1)) {
								String[] str1team = str1.split(":");
								if (str1team.length == 2) {
									valuesMap.put(str1team[0], str1team[1]);
								}
							}
						}
					} else {
						// 设置为无默认
						Toast.makeText(this.getApplicationContext(), "无默认值1",
								Toast.LENGTH_LONG).show();
					}
					// Stops at the first default so that a later flagged entry cannot replace it.
					break;
				}
			}
		} else {
			Toast.makeText(this.getApplicationContext(), "无值", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * 商品框显示初始化
	 */
	private void goodsInitData() {
		// This runs again after each chip selection. setOnClickListener makes a view clickable
		// again, so moving from an empty variant to a stocked one re-enables the buttons, while
		// setClickable(false) keeps any old listener but blocks its clicks.
		if ("0".equals(defaultbean.getRealStock())) {
			// 到货通知
			spxq_ib_jian.setClickable(false);
			spxq_ib_jia.setClickable(false);
		} else {
			spxq_ib_jian.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: the label shows "3", so "2" is requested. The label itself changes
					// only after the price request succeeds, and 1 is the floor.
					int j = Integer.parseInt(spxq_tv_shangpinshuliang.getText()
							.toString());
					if (j > 1) {
						int i = j - 1;
						updateNumberData(String.valueOf(i));
					} else {
						// 提示数量无法减少
						Toast.makeText(getApplicationContext(), "商品数量无法再减少",
								Toast.LENGTH_LONG).show();
					}
				}
			});

			spxq_ib_jia.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The purchase limit is checked before stock. Example: quantity 2, stock 5,
					// limit 2 gives the limit toast. Quantity 2, stock 2, limit 5 gives the
					// low-stock toast.
					int a = Integer.parseInt(spxq_tv_shangpinshuliang.getText()
							.toString());
					int b = Integer.parseInt(spxq_tv_kucunshuliang.getText()
							.toString());
					int c = Integer.parseInt(bean.getLimitCount());
					if (a < c) {
						if (a < b) {
							// 加1
							int j = a + 1;
							updateNumberData(String.valueOf(j));
						} else {
							// 提示库存不足
							Toast.makeText(getApplicationContext(), "库存不足",
									Toast.LENGTH_LONG).show();
						}
					} else {
						// 超过限购数量
						Toast.makeText(getApplicationContext(), "超过限购数量",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}

	}

	/**
	 * 点击购买数量后刷新数量及商品总价
	 */
	private void updateNumberData(String cnum) {
		// 刷新商品总价
		// 获取属性
		String pvalues = this.defaultbean.getPvalues();
		// 刷新
		final String i = cnum;
		// Sends spID, the requested count and the current variant's pvalues; the reply is read
		// back through CountCommondityPriceNumManager.
		CountCommondityPrice countcommondityprice = new CountCommondityPrice(
				new HaitaoNetCallback() {

					@Override
					public void onFinished(HaitaoNetResponse result) {
						CountCommondityPriceNumManager countcommondityManager = new CountCommondityPriceNumManager(
								ShangPinShangQingActivity.this);
						countcommondityManager.openDataBase();
						CountCommondityPriceBean countcommbean = countcommondityManager
								.fetchAllDatas();
						countcommondityManager.closeDataBase();
						// The new count is written to the quantity label only when a price record
						// comes back, so a failed request leaves the old quantity and total in
						// place.
						if (countcommbean != null) {
							spxq_tv_shangpinshuliang.setText(i);
							spxq_tv_daoshoujia.setText(countcommbean
									.getExpensesSum());
						} else {
							Utils.showDialog(ShangPinShangQingActivity.this,
									"提示", "无返回值", R.drawable.infoicon, null);
						}
						WaitLoadDialog.getInstance().dismissDialog();
					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						Utils.showDialog(ShangPinShangQingActivity.this, "提示",
								e.getMessage(), R.drawable.infoicon, null);
					}

					@Override
					public void onCanceled() {
					}
				}, this, spID, i, pvalues);
		WaitLoadDialog.getInstance().showDialog(this, null, true);
		countcommondityprice.execute(new HaitaoNetRequest[] {});

	}

	/**
	 * 填充属性
	 * 
	 * @param bean
	 */
	private void otherInitView(PropertysBean bean) {
		// The pvkey string lists value-key,value-name pairs separated by "|". Example: "62,S|63,M"
		// gives two chips, S tagged 62 and M tagged 63.
		final String pkey = bean.getPkey();
		final String pname = bean.getPname();
		final String shuxingValues = bean.getPvkey();
		final String[] paraStr = shuxingValues.split("\\|");
		View view = testlf.inflate(R.layout.activity_shangpinxiangqing_other,
				spxq_lin_test, false);
		TextView tv = (TextView) view.findViewById(R.id.spxq_tv_qita_view);
		tv.setText(bean.getPname() + ":");
		LinearLayout lin = (LinearLayout) view
				.findViewById(R.id.spxq_lin_qita_view);
		HorizontalScrollView hsv = (HorizontalScrollView) view
				.findViewById(R.id.spxq_hsv_other);
		hsvViewMap.put(pkey, hsv);
		// Posted so it runs after layout. It then scrolls every row listed in viewMap so that its
		// selected chip is in view.
		hsv.post(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];
				if (viewMap != null && viewMap.size() > 0) {
					for (String key : viewMap.keySet()) {
						View view = viewMap.get(key);
						HorizontalScrollView view1 = hsvViewMap.get(key);
						view.getLocationOnScreen(location);
						// The chip's on-screen x minus the row width, floored at 0. Example: chip
						// at 900 px in a 720 px row scrolls to 180; a chip at 300 scrolls to 0.
						int offset = location[0] - view1.getMeasuredWidth();
						if (offset < 0) {
							offset = 0;
						}
						view1.fullScroll(ScrollView.FOCUS_RIGHT);
						view1.smoothScrollTo(offset, 0);
					}
				}
			}
		});
		if (paraStr != null && paraStr.length > 0) {
			int count = paraStr.length;
			for (int i = 0; i < paraStr.length; i++) {
				String team = paraStr[i];
				// Only pieces with exactly two comma parts become chips; others are skipped
				// without adding a view.
				String[] teamStr = team.split(",");
				if (teamStr != null && teamStr.length > 0
						&& teamStr.length == 2) {
					String pvkey = teamStr[0];
					String pvname = teamStr[1];
					LayoutInflater inflater = LayoutInflater.from(this);
					View view1 = inflater.inflate(
							R.layout.activity_shangpinxiangqing_chima, lin, false);
					TextView bt1 = (TextView) view1
							.findViewById(R.id.spxq_bt_chima);
					bt1.setText("  " + pvname + "  ");
					bt1.setTag(R.id.spxq_shuxing_pkey, pkey);
					bt1.setTag(R.id.spxq_shuxing_pname, pname);
					bt1.setTag(R.id.spxq_shuxing_pvkey, pvkey);
					bt1.setTag(R.id.spxq_shuxing_pvname, pvname);
					bt1.setTag(R.id.spxq_shuxing_count, count);
					// With several values, only the chip matching the seeded default is
					// highlighted (black border on its parent, white on itself), and every chip
					// gets the click handler.
					if (count > 1) {
						if (valuesMap.containsKey(pkey)
								&& pvkey.equals(valuesMap.get(pkey))) {
							ViewParent vv = bt1.getParent();
							View parentView = (View) vv;
							parentView.setBackgroundResource(R.drawable.spxq_chima_biankuang_black);
							// 添加背景图片
							bt1.setBackgroundResource(R.drawable.spxq_chima_biankuang_white);
							// 设置默认值
							viewMap.put(pkey, bt1);
							valuesMap.put(pkey, pvkey);
						}
						other(bt1);
					} else {
						// 设置默认值
						viewMap.put(pkey, bt1);
						// A single value is recorded as the selection without highlighting and
						// without a click listener, so it cannot be changed.
						valuesMap.put(pkey, pvkey);
					}
					LayoutParams layoutParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// The first chip sits flush; each later chip gets a 15 px left margin.
					if (i == 0) {
						layoutParams.setMargins(0, 0, 0, 0);
					} else {
						layoutParams.setMargins(15, 0, 0, 0);
					}
					view1.setLayoutParams(layoutParams);
					lin.addView(view1);
				}
			}
		}
		spxq_lin_test.addView(view);
	}

	/**
	 * Each click moves the selection for the chip's property key and then recomputes the variant.
	 */
	private void other(View newView) {
		newView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 通过pkey判断属性保存状态
				String pkey = v.getTag(R.id.spxq_shuxing_pkey).toString();
				ViewParent vv = v.getParent();
				View parentView = (View) vv;
				// 如果不存在点亮后制矫正其余值
				if (!viewMap.containsKey(pkey)) {
					// First pick for this property: highlight it and record it.
					viewMap.put(pkey, v);
					parentView.setBackgroundResource(R.drawable.spxq_chima_biankuang_black);
					v.setBackgroundResource(R.drawable.spxq_chima_biankuang_white);
					valuesMap.put(pkey, v.getTag(R.id.spxq_shuxing_pvkey)
							.toString());
				} else {
					// The previous chip and its parent go back to the plain background before the
					// new chip is highlighted. Clicking the already-selected chip resets it and
					// highlights it again, and still triggers a refresh.
					View oldView = viewMap.get(pkey);
					oldView.setBackgroundResource(R.drawable.spxq_anniu);
					ViewParent oldViewParent = oldView.getParent();
					View oldview = (View) oldViewParent;
					oldview.setBackgroundResource(R.drawable.spxq_anniu);
					parentView.setBackgroundResource(R.drawable.spxq_chima_biankuang_black);
					v.setBackgroundResource(R.drawable.spxq_chima_biankuang_white);
					viewMap.put(pkey, v);
					valuesMap.put(pkey, v.getTag(R.id.spxq_shuxing_pvkey)
							.toString());
				}
				// 刷新价格，库存，按钮状态
				updateotherInitData(v);
			}
		});
	}

	/**
	 * 按所选属性刷新价格、库存及加入购物袋按钮等信息
	 * 
	 * @param view
	 */
	private void updateotherInitData(View view) {
		// Turns the selection into strings such as "1:105" and "2:63" so they can be compared with
		// the pieces of each variant's pvalues.
		List<String> list = new ArrayList<String>();
		for (String key : valuesMap.keySet()) {
			String pkey = key;
			String pvkey = valuesMap.get(key);
			list.add(pkey + ":" + pvkey);
		}
		if (propetyvaluesList != null && propetyvaluesList.size() > 0) {
			for (int i = 0; i < propetyvaluesList.size(); i++) {
				PropetyvaluesBean tempbean = propetyvaluesList.get(i);
				// 获取其中属性值
				String str = tempbean.getPvalues();
				// 1:105|2:62|3:1
				String[] strteam = str.split("\\|");
				if (strteam != null && strteam.length > 0) {
					// 取得所有值
					List<String> list1 = new ArrayList<String>();
					for (int j = 0; j < strteam.length; j++) {
						String str1 = strteam[j];
						if (str1 != null && !"".equals(str1)) {
							list1.add(str1);
						}
					}
					// m counts the pieces of this entry that appear among the selected pairs.
					int m = 0;
					for (int n = 0; n < list1.size(); n++) {
						String str2 = list1.get(n);
						for (int b = 0; b < list.size(); b++) {
							if (str2.equals(list.get(b))) {
								m += 1;
							}
						}
					}
					// An entry matches when all of its pieces are selected. Example: selection
					// {1:105, 2:63} matches "1:105|2:63" (m=2) but not "1:105|2:62" (m=1). A later
					// match replaces an earlier one, and with no match the previous variant stays.
					if (m == list1.size()) {
						// 匹配成功
						defaultbean = tempbean;
					}
				}
			}
		}
		// Same stock rule as in initNetData, applied to the newly matched variant.
		if ("0".equals(defaultbean.getRealStock())
				|| "".equals(defaultbean.getRealStock())) {
			spxq_tv_tijiao.setText("到货通知");
			spxq_tv_tijiao.setBackgroundResource(R.color.red);
		} else {
			spxq_tv_tijiao.setText("加入购物袋");
			spxq_tv_tijiao.setBackgroundResource(R.color.black);
		}

		spxq_tv_daoshoujia.setText(defaultbean.getUserprice());
		// 备注:可以对tv添加点击事件,访问售后快照
		spxq_tv_shangpinmingcheng.setText(bean.getName());
		spxq_tv_cishu.setText(bean.getAllsales());
		// 备注：原价需要考虑是否有折扣信息
		if ("1".equals(bean.getIsdiscount())) {
			// 限时折扣
			spxq_tv_jiage.setText(defaultbean.getLimitdiscountPrice());
			spxq_tv_zhekou.setText("限时折扣到期时间:" + bean.getDiscountEndTime());
		} else {
			spxq_tv_jiage.setText(defaultbean.getSeasDiscountPrice());
			spxq_tv_zhekou.setText("");
		}
		spxq_tv_yuanjia.setText("原价:" + defaultbean.getSeasprice());
		spxq_tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		if ("¥0.00".equals(bean.getInnerPrice())) {
			spxq_tv_cankaojia.setVisibility(View.GONE);
		} else {
			spxq_tv_cankaojia.setVisibility(View.VISIBLE);
			spxq_tv_cankaojia.setText("国内参考价:" + bean.getInnerPrice());
		}
		spxq_tv_kucunshuliang.setText(defaultbean.getRealStock());
		// Switching variant resets the quantity to 1, or to 0 when the new stock is not positive.
		if (!"".equals(defaultbean.getRealStock())
				&& Integer.parseInt(defaultbean.getRealStock()) > 0) {
			spxq_tv_shangpinshuliang.setText("1");
		} else {
			spxq_tv_shangpinshuliang.setText("0");
		}

		if ("1".equals(bean.getIsdiscount())) {
			// 限时折扣
			spxq_tv_jiage.setText(defaultbean.getLimitdiscountPrice());
			spxq_tv_zhekou.setText("限时折扣到期时间:" + bean.getDiscountEndTime());
		} else {
			spxq_tv_jiage.setText(defaultbean.getSeasDiscountPrice());
			spxq_tv_zhekou.setText("");
		}
		// Re-wires the quantity buttons so their enabled state follows the new variant's stock.
		goodsInitData();
	}

	/**
	 * 颜色布局显示
	 */
	private void colourInitView() {
		// Runs after layout and scrolls the colour row to colourView with the same offset rule as
		// the property rows.
		spxq_hsv_yanse.post(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];
				colourView.getLocationOnScreen(location);
				int offset = location[0]
						- spxq_hsv_yanse.getMeasuredWidth();
				if (offset < 0) {
					offset = 0;
				}
				spxq_hsv_yanse.fullScroll(ScrollView.FOCUS_RIGHT);
				spxq_hsv_yanse.smoothScrollTo(offset, 0);
			}
		});
		for (int i = 0; i < colorsList.size(); i++) {
			ColorsBean colorsbean = colorsList.get(i);
			View view = myanse.inflate(R.layout.activity_shangpinxiangqing_yanse,
					yanse, false);
			ImageView iv = (ImageView) view.findViewById(R.id.spxq_bt_yanse);
			if (!"".equals(colorsbean.getPicurl())) {
				/**
				 * 图片异步加载器初始化，在所有使用ImageLoader前执行一次
				 */
				imageLoader = ImageLoader.getInstance();
				// ImageLoader is a process-wide singleton; it is configured with defaults only if
				// nothing has initialised it yet.
				if (!imageLoader.isInited()) {
					// Create global configuration and initialize ImageLoader
					// with
					// this configuration
					imageLoader.init(ImageLoaderConfiguration
							.createDefault(this));
				}
				DisplayImageOptions options = ImageUtil
						.getDisplayImageOptions();

				ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

				imageLoader.displayImage(colorsbean.getPicurl(), iv, options,
						animateFirstListener);
			}
			iv.setBackgroundResource(R.drawable.spxq_anniu);
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setTag(R.id.spxq_colours_name, colorsbean.getName());
			iv.setTag(R.id.spxq_colours_id, colorsbean.getId());
			iv.setTag(R.id.spxq_colours_picurl, colorsbean.getPicurl());
			iv.setTag(R.id.spxq_colours_url, colorsbean.getUrl());
			iv.setTag(R.id.spxq_colours_comid, colorsbean.getComid());
			// The swatch for the commodity's current colour is marked and kept as colourView.
			if (colorsbean.getId().equals(bean.getCurclolorid())) {
				colourView = iv;
				ViewParent vv = iv.getParent();
				((View) vv).setBackgroundResource(R.drawable.spxq_chima_biankuang_black);
				iv.setBackgroundResource(R.drawable.spxq_chima_biankuang_white);
			}
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击的不是当前颜色时跳转到对应商品
					if (!v.getTag(R.id.spxq_colours_id).toString()
							.equals(colourView.getTag(R.id.spxq_colours_id)
									.toString())) {
						// A different colour is a different commodity. Its comid and URL tail open
						// a new instance of this screen, and the current one finishes. Tapping the
						// current colour does nothing.
						String businessid = v.getTag(R.id.spxq_colours_comid)
								.toString();
						String comodityurltail = v.getTag(R.id.spxq_colours_url)
								.toString();
						Intent i = new Intent();
						i.putExtra("businessid", businessid);
						i.putExtra("comodityurltail", comodityurltail);
						i.putExtra("commoditype", "0");
						i.setClass(ShangPinShangQingActivity.this,
								ShangPinShangQingActivity.class);
						startActivity(i);
						finish();
					}
				}
			});

			// Swatches are fixed at 100×100 px, spaced like the property chips.
			LayoutParams layoutParams = new LayoutParams(100, 100);
			if (i == 0) {
				layoutParams.setMargins(0, 0, 0, 0);
			} else {
				layoutParams.setMargins(15, 0, 0, 0);
			}
			view.setLayoutParams(layoutParams);
			yanse.addView(view);
		}
	}

	/**
	 * 评论分享
	 * 
	 * @param v
	 */
	private void PingLunShaiDan(View v) {
		// 判断是否有评论
		if (getcommentlistbean != null && getcommentlistbean.size() > 0) {
			// Comments must already be loaded and non-empty. The colour swatch's comid is used
			// only when spID is empty.
			Intent i = new Intent();
			if (spID != null && !"".equals(spID)) {
				i.putExtra("businessid", spID);
			} else {
				i.putExtra("businessid", colourView
						.getTag(R.id.spxq_colours_comid).toString());
			}
			i.putExtra("commoditype", "0");
			i.setClass(ShangPinShangQingActivity.this,
					PingLunShaiDanActivity.class);
			ShangPinShangQingActivity.this.startActivity(i);
		} else {
			Utils.showDialog(ShangPinShangQingActivity.this, "提示", "该商品暂时无评论",
					R.drawable.infoicon, null);
		}
	}

	/**
	 * 写评论
	 * 
	 * @param v
	 */
	private void XiePingLun(View v) {
		// 登陆页面
		UserManager user = new UserManager(this);
		// The user is re-read on every tap, so a login made after the page opened is seen here.
		user.openDataBase();
		userbean = user.fetchAllDatas();
		user.closeDataBase();
		if (userbean == null) {
			// 先登陆
			// 提示用户
			new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("请您先登陆")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// On confirm, every activity in Utils.fragmentActivityList is
									// finished and MainActivity is opened with the login fragment;
									// CommonRef.spxqToLogin keeps this commodity id.
									for (int i = 0; i < Utils.fragmentActivityList
											.size(); i++) {
										Utils.fragmentActivityList.get(i).finish();
									}
									Intent intent = new Intent(
											ShangPinShangQingActivity.this,
											MainActivity.class);
									intent.putExtra("FRAGMENT", new Fragment_Trains());
									intent.putExtra("title", "登录");
									CommonRef.spxqToLogin = spID;
									ShangPinShangQingActivity.this
											.startActivity(intent);
								}
							}).show();
		} else {
			Intent i = new Intent();
			i.putExtra("businessid", spID);
			i.putExtra("commoditype", "0");
			i.setClass(ShangPinShangQingActivity.this,
					XiePingLunActivity.class);
			ShangPinShangQingActivity.this.startActivity(i);
		}
	}

	/**
	 * 评论数据更新
	 */
	private void CommentinitData(String id) {
		lay_pinglun = LayoutInflater.from(this);
		// Old comment rows are removed first, so reloads from onResume do not stack duplicates.
		if (lin_pinglun != null) {
			lin_pinglun.removeAllViews();
		}
		lin_pinglun = (LinearLayout) findViewById(R.id.spxq_lin_pinglun);
		GetComment getcomment = new GetComment(new HaitaoNetCallback() {

			@Override
			public void onFinished(HaitaoNetResponse result) {
				GetCommentManager getcommentmanager = new GetCommentManager(
						ShangPinShangQingActivity.this);
				getcommentmanager.openDataBase();
				getcommentlistbean = getcommentmanager.fetchAllDatas();
				getcommentmanager.closeDataBase();
				if (getcommentlistbean == null || getcommentlistbean.size() <= 0) {
					spxq_lin_wupinglun.setVisibility(View.VISIBLE);
					Log.i("商品评论", "无评论");
				} else {
					Log.i("商品评论", "有评论");
					spxq_lin_wupinglun.setVisibility(View.GONE);
					for (int i = 0; i < getcommentlistbean.size(); i++) {
						GetCommentBean bean = getcommentlistbean.get(i);
						View view = lay_pinglun.inflate(
								R.layout.activity_shangpinxiangqing_pinglun, lin_pinglun,
								false);
						TextView yonghuming = (TextView) view
								.findViewById(R.id.spxq_view_yonghuming);
						TextView shijian = (TextView) view
								.findViewById(R.id.spxq_view_shijian);
						TextView pinglun = (TextView) view
								.findViewById(R.id.spxq_view_pinglun);
						// An empty username, or the literal string "null", is shown as 匿名用户.
						yonghuming
								.setText(("".equals(bean.getUsername()) || "null"
										.equals(bean.getUsername())) ? "匿名用户" : bean
										.getUsername());
						shijian.setText(bean.getCreatetime());
						pinglun.setText(bean.getContent());
						TableLayout tablelayout = (TableLayout) view
								.findViewById(R.id.spxq_tl_tupian);
						// 图片初始化
						initTableLayout(tablelayout, bean.getPicurls());
						lin_pinglun.addView(view);
					}
				}

			}

			@Override
			public void onException(HaitaoNetException e) {
				Utils.showDialog(ShangPinShangQingActivity.this, "提示",
						"商品评论:" + e.getMessage(), R.drawable.infoicon, null);
			}

			@Override
			public void onCanceled() {
			}
		}, this, "0", "2", id, "0", "0", true);
		getcomment.execute(new HaitaoNetRequest[] {});
	}

	/**
	 * TableLayout初始化图片显示
	 */
	private TableLayout initTableLayout(TableLayout tableLayout, String picUrl) {
		// An empty string adds nothing. Otherwise the "|"-separated URLs fill a two-row,
		// three-column grid, so at most six pictures are shown.
		if (!"".equals(picUrl)) {
			String[] paraStr = picUrl.split("\\|");
			DisplayMetrics dm = new DisplayMetrics();
			dm = r.getDisplayMetrics();
			final int screenWidth = dm.widthPixels;
			final int screenHeight = dm.heightPixels;
			Log.i("PM", "屏幕宽度:" + screenWidth + "    屏幕高度:" + screenHeight);
			tableLayout.setStretchAllColumns(true);
			int j = 0;
			if (paraStr.length > j) {
				// Both rows are always added, and the second stays empty for three or fewer URLs.
				// A row that starts gets three cells, with no image in the surplus ones. Example:
				// four URLs give three images, then one image and two blank cells.
				for (int row = 0; row < 2; row++) {
					TableRow tableRow = new TableRow(tableLayout.getContext());
					LinearLayout.LayoutParams tablelayoutparams = new TableRow.LayoutParams(
							TableRow.LayoutParams.FILL_PARENT,
							TableRow.LayoutParams.WRAP_CONTENT);
					tableRow.setLayoutParams(tablelayoutparams);
					if (paraStr.length > j) {
						for (int col = 0; col < 3; col++) {
							ImageView tv = new ImageView(
									tableLayout.getContext());
							if (paraStr.length > j) {
								/**
								 * 图片异步加载器初始化，在所有使用ImageLoader前执行一次
								 */
								imageLoader = ImageLoader.getInstance();
								if (!imageLoader.isInited()) {
									// Create global configuration and
									// initialize
									// ImageLoader with this configuration
									imageLoader
											.init(ImageLoaderConfiguration
													.createDefault(this));
								}
								DisplayImageOptions options = ImageUtil
										.getDisplayImageOptions();

								ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

								imageLoader.displayImage(paraStr[j], tv,
										options, animateFirstListener);

							}
							tv.setScaleType(ScaleType.FIT_XY);
							// Cells are a quarter of the screen wide and a third tall. Example:
							// 720 px width gives 180×240 px cells with 5 px margins.
							TableRow.LayoutParams layoutparams = new TableRow.LayoutParams(
									screenWidth / 4, screenWidth / 3);
							layoutparams.rightMargin = 5;
							layoutparams.leftMargin = 5;
							layoutparams.topMargin = 5;
							layoutparams.bottomMargin = 5;
							tv.setLayoutParams(layoutparams);
							tableRow.addView(tv);
							j++;
						}
					}
					TableLayout.LayoutParams ll = new TableLayout.LayoutParams(
							TableLayout.LayoutParams.FILL_PARENT,
							TableLayout.LayoutParams.WRAP_CONTENT);
					ll.gravity = Gravity.CENTER_HORIZONTAL;
					ll.gravity = Gravity.CENTER_VERTICAL;
					// The table is changed in place; CommentinitData does not use the return
					// value.
					tableLayout.addView(tableRow, ll);

				}
				return tableLayout;
			}
		}
		return tableLayout;
	}

	/**
	 * Closes all three info panels. openPanelId = 0 records that none is open.
	 */
	private void initup() {
		// 商品详情
		openPanelId = 0;

		// Emptying the containers detaches the shared panel views, so updown can attach them again
		// later.
		spxq_lin_spxq.removeAllViews();
		spxq_iv_shangpinxiangqing.setBackgroundResource(R.drawable.xiala);
		// 商品运输
		spxq_lin_spys.removeAllViews();
		spxq_iv_shangpinyunshu.setBackgroundResource(R.drawable.xiala);
		// 商品指导
		spxq_lin_spzd.removeAllViews();
		spxq_iv_zhidao.setBackgroundResource(R.drawable.xiala);
	}

	/**
	 * 上侧栏打开关闭
	 * 
	 * @param v
	 */
	private void updown(View v) {
		// openPanelId holds the id of the header whose panel is open, or 0 when none is. A click first
		// closes the open panel: its view is removed, the page scrolls back and its arrow is
		// swapped. Then the clicked panel opens, unless it is the one just closed, in which case
		// openPanelId returns to 0 and the click acts as a toggle.
		if (openPanelId != 0) {
			// The open panel is measured before its view is removed, so panelHeight is its height
			// while still showing.
			if (openPanelId == R.id.spxq_lin_shangpinxiangqing) {
				ImageView iv = spxq_iv_shangpinxiangqing;
				final int panelHeight = spxq_lin_spxq.getMeasuredHeight();
				spxq_lin_spxq.removeAllViews();
				spxq_sl_1.post(new Runnable() {
					@Override
					public void run() {
						if (spxq_lin_spxq != null) {
							if (height <= panelHeight) {
								// A scroll happens only when the closed panel was at least a
								// screen tall, and the target is panelHeight minus the scroll view
								// height, floored at 0. Example: panel 2400, screen 1920, scroll
								// view 1700 gives a scroll to 700.
								int offset = (panelHeight - spxq_sl_1.getHeight());
								if (offset < 0) {
									offset = 0;
								}
								spxq_sl_1.smoothScrollTo(0, offset);
							}
						}
					}
				});
				Animation rotateAnimation = AnimationUtils.loadAnimation(
						iv.getContext(), R.anim.tip);
				rotateAnimation.setFillAfter(true);
				iv.startAnimation(rotateAnimation);
				iv.setBackgroundResource(R.drawable.shangla);
			}
			if (openPanelId == R.id.spxq_lin_shangpinyunshu) {
				ImageView iv = spxq_iv_shangpinyunshu;
				final int panelHeight = spxq_lin_spys.getMeasuredHeight();
				spxq_lin_spys.removeAllViews();
				spxq_sl_1.post(new Runnable() {
					@Override
					public void run() {
						if (spxq_lin_spys != null) {
							if (height <= panelHeight) {
								int offset = (panelHeight - spxq_sl_1.getHeight());
								if (offset < 0) {
									offset = 0;
								}
								spxq_sl_1.smoothScrollTo(0, offset);
							}
						}
					}
				});
				Animation rotateAnimation = AnimationUtils.loadAnimation(
						iv.getContext(), R.anim.tip);
				rotateAnimation.setFillAfter(true);
				iv.startAnimation(rotateAnimation);
				iv.setBackgroundResource(R.drawable.shangla);
			}
			if (openPanelId == R.id.spxq_lin_zhidao) {
				ImageView iv = spxq_iv_zhidao;
				final int panelHeight = spxq_lin_spzd.getMeasuredHeight();
				spxq_lin_spzd.removeAllViews();
				spxq_sl_1.post(new Runnable() {
					@Override
					public void run() {
						if (spxq_lin_spzd != null) {
							if (height <= panelHeight) {
								// 需要向上滚动
								int offset = (panelHeight - spxq_sl_1.getHeight());
								if (offset < 0) {
									offset = 0;
								}
								spxq_sl_1.smoothScrollTo(0, offset);
							}
						}
					}
				});
				Animation rotateAnimation = AnimationUtils.loadAnimation(
						iv.getContext(), R.anim.tip);
				rotateAnimation.setFillAfter(true);
				iv.startAnimation(rotateAnimation);
				iv.setBackgroundResource(R.drawable.shangla);
			}
			// 布局直接显示
			if (v.getId() == R.id.spxq_lin_shangpinxiangqing
					&& v.getId() != openPanelId) {
				ImageView iv = spxq_iv_shangpinxiangqing;
				// A view can have only one parent, so reopening depends on the close step above
				// having removed it from its container.
				spxq_lin_spxq.addView(webMap.get("spxq"));
				spxq_lin_spxq.invalidate();
				Animation rotateAnimation = AnimationUtils.loadAnimation(
						iv.getContext(), R.anim.tip);
				rotateAnimation.setFillAfter(true);
				iv.startAnimation(rotateAnimation);
				iv.setBackgroundResource(R.drawable.xiala);
				openPanelId = v.getId();
			} else {
				if (v.getId() == R.id.spxq_lin_shangpinyunshu
						&& v.getId() != openPanelId) {
					// 商品运输
					ImageView iv = spxq_iv_shangpinyunshu;
					spxq_lin_spys.addView(webMap.get("spys"));
					spxq_lin_spys.invalidate();
					Animation rotateAnimation = AnimationUtils.loadAnimation(
							iv.getContext(), R.anim.tip);
					rotateAnimation.setFillAfter(true);
					iv.startAnimation(rotateAnimation);
					iv.setBackgroundResource(R.drawable.xiala);
					openPanelId = v.getId();
				} else {
					if (v.getId() == R.id.spxq_lin_zhidao && v.getId() != openPanelId) {
						ImageView iv = spxq_iv_zhidao;
						spxq_lin_spzd.addView(webMap.get("spzd"));
						spxq_lin_spzd.invalidate();
						Animation rotateAnimation = AnimationUtils
								.loadAnimation(iv.getContext(), R.anim.tip);
						rotateAnimation.setFillAfter(true);
						iv.startAnimation(rotateAnimation);
						iv.setBackgroundResource(R.drawable.xiala);
						openPanelId = v.getId();
					} else {
						// Reached when the clicked header is the panel just closed, so nothing is
						// reopened.
						openPanelId = 0;
					}

				}

			}
		} else {
			// With nothing open, the clicked header's panel is attached straight away.
			if (v.getId() == R.id.spxq_lin_shangpinxiangqing) {
				ImageView iv = spxq_iv_shangpinxiangqing;
				spxq_lin_spxq.addView(webMap.get("spxq"));
				spxq_lin_spxq.invalidate();
				Animation rotateAnimation = AnimationUtils.loadAnimation(
						iv.getContext(), R.anim.tip);
				rotateAnimation.setFillAfter(true);
				iv.startAnimation(rotateAnimation);
				iv.setBackgroundResource(R.drawable.xiala);
				openPanelId = v.getId();
			}
			if (v.getId() == R.id.spxq_lin_shangpinyunshu) {
				// 商品运输
				ImageView iv = spxq_iv_shangpinyunshu;
				spxq_lin_spys.addView(webMap.get("spys"));
				spxq_lin_spys.invalidate();
				Animation rotateAnimation = AnimationUtils.loadAnimation(
						iv.getContext(), R.anim.tip);
				rotateAnimation.setFillAfter(true);
				iv.startAnimation(rotateAnimation);
				iv.setBackgroundResource(R.drawable.xiala);
				openPanelId = v.getId();
			}
			if (v.getId() == R.id.spxq_lin_zhidao) {
				ImageView iv = spxq_iv_zhidao;
				spxq_lin_spzd.addView(webMap.get("spzd"));
				spxq_lin_spzd.invalidate();
				Animation rotateAnimation = AnimationUtils.loadAnimation(
						iv.getContext(), R.anim.tip);
				rotateAnimation.setFillAfter(true);
				iv.startAnimation(rotateAnimation);
				iv.setBackgroundResource(R.drawable.xiala);
				openPanelId = v.getId();
			}
		}

	}

	/**
	 * 相关推荐方案初始化
	 */
	private void tuijianinitData() {
		// Recommendation tiles are sized from the screen width and shown only if there are any.
		DisplayMetrics dm = new DisplayMetrics();
		dm = r.getDisplayMetrics();
		final int screenWidth = dm.widthPixels;
		// 相关推荐方案
		if (pairsdataList != null && pairsdataList.size() > 0) {
			TableLayout tableLayout = (TableLayout) findViewById(R.id.spxq_tl_tuijian);
			tableLayout.setStretchAllColumns(true);
			int j = pairsdataList.size();
			int i = 0;
			// At most two rows of two. A row is created only while items remain, and a row with
			// one item gets a second blank tile. Example: three items give rows of 2 and 1+blank.
			for (int row = 0; row < 2; row++) {
				if (i < j) {
					TableRow tableRow = new TableRow(this);
					for (int col = 0; col < 2; col++) {
						ImageView tv = new ImageView(this);
						tv.setScaleType(ScaleType.FIT_XY);

						// Tiles are one third of the width wide and two thirds tall. Example: 720
						// px gives 240×480 px; the black background with 1 px padding draws the
						// frame.
						TableRow.LayoutParams layoutparams = new TableRow.LayoutParams(
								screenWidth / 3, screenWidth * 2 / 3);
						layoutparams.rightMargin = 5;
						layoutparams.leftMargin = 5;
						layoutparams.topMargin = 5;
						layoutparams.bottomMargin = 5;
						tv.setLayoutParams(layoutparams);
						if (i < j) {
							PairsdataBean pairsbean = pairsdataList.get(i);
							String imgurl = pairsbean.getImgurl();
							String comurl = pairsbean.getComurl();

							/**
							 * 图片异步加载器初始化，在所有使用ImageLoader前执行一次
							 */
							imageLoader = ImageLoader.getInstance();
							if (!imageLoader.isInited()) {
								// Create global configuration and initialize
								// ImageLoader
								// with this configuration
								imageLoader.init(ImageLoaderConfiguration
										.createDefault(this));
							}
							DisplayImageOptions options = ImageUtil
									.getDisplayImageOptions();
							ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
							imageLoader.displayImage(imgurl, tv, options,
									animateFirstListener);

							tv.setTag(R.id.spxq_tuijian_imgurl, imgurl);
							tv.setTag(R.id.spxq_tuijian_comurl, comurl);
							tv.setPadding(1, 1, 1, 1);
							tv.setBackgroundResource(R.color.black);
							// 点击事件,跳转到下一个页面
							tuijianOnClick(tv);
						}
						tableRow.addView(tv);
						i++;
					}
					TableLayout.LayoutParams ll = new TableLayout.LayoutParams(
							TableLayout.LayoutParams.FILL_PARENT,
							TableLayout.LayoutParams.WRAP_CONTENT);
					tableLayout.addView(tableRow, ll);
				}
			}
		}
	}

	private void tuijianOnClick(View view) {
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The commodity URL stored on the tile is passed as comodityurltail, and
				// businessid is left empty.
				String comurl = v.getTag(R.id.spxq_tuijian_comurl).toString();
				Intent i = new Intent();
				// With an empty id, the new page's onCreate needs "commodity/" in that URL;
				// otherwise both keys are empty and the page closes at once.
				i.putExtra("businessid", "");
				i.putExtra("comodityurltail", comurl);
				i.putExtra("commoditype", "0");
				i.setClass(ShangPinShangQingActivity.this,
						ShangPinShangQingActivity.class);
				startActivity(i);
				finish();
			}
		});
	}

	/**
	 * 购物袋信息
	 */
	private void GouWuDaiOnClickListener() {
		// The request is built from the stored user id, spID, the current variant's pvalues, the
		// quantity label and the phone id.
		spxq_tv_tijiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = userID;
				String spid = spID;// 商品ID
				String propertyids = defaultbean.getPvalues();// 属性ID
				String commiditynum = spxq_tv_shangpinshuliang.getText()
						.toString();// 商品数量
				String token = Utils.getPhoneId();// token
				// A quantity of "0" covers every case of non-positive or empty stock, because the
				// quantity label is set to 0 whenever stock is not positive.
				if ("0".equals(commiditynum)
						|| "到货通知".equals(spxq_tv_tijiao.getText().toString())) {
					// 提示,没有到货不能添加
					Toast.makeText(getApplicationContext(), "该功能暂未开放,敬请期待!",
							Toast.LENGTH_LONG).show();
				} else {
					// On success a dialog confirms, and a follow-up IsLogin query refreshes the
					// bag badge.
					JoinBag joinbag = new JoinBag(new HaitaoNetCallback() {

						@Override
						public void onFinished(HaitaoNetResponse result) {
							// The badge count comes from the IsLogin record read through
							// IsLoginManager; a null record leaves the badge unchanged.
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(ShangPinShangQingActivity.this, "提示",
									"加入购物袋成功", R.drawable.infoicon, null);
							// 刷新购物袋数量
							// 取得数量
							IsLogin isLoginAsyncTask = new IsLogin(
									new HaitaoNetCallback() {

										@Override
										public void onFinished(
												HaitaoNetResponse result) {
											IsLoginManager isLoginManager = new IsLoginManager(
													ShangPinShangQingActivity.this);
											isLoginManager.openDataBase();
											IsLoginBean isLoginBean = isLoginManager
													.fetchAllDatas();
											isLoginManager.closeDataBase();
											if (isLoginBean != null) {
												String count = isLoginBean
														.getPagnum();
												setBadgeView(count);
											}
										}

										@Override
										public void onException(
												HaitaoNetException e) {

										}

										@Override
										public void onCanceled() {

										}
									}, ShangPinShangQingActivity.this, userID,
									phoneId);
							isLoginAsyncTask.execute(new HaitaoNetRequest[] {});
						}

						@Override
						public void onException(HaitaoNetException e) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(ShangPinShangQingActivity.this, "提示",
									e.getLocalizedMessage(), R.drawable.infoicon,
									null);
						}

						@Override
						public void onCanceled() {

						}
					}, ShangPinShangQingActivity.this, spid, propertyids,
							commiditynum, username, token);
					WaitLoadDialog.getInstance().showDialog(
							ShangPinShangQingActivity.this, null, true);
					joinbag.execute(new HaitaoNetRequest[] {});
				}
			}
		});
	}

	/**
	 * 愿望单
	 * 
	 * @param view
	 */
	private void YuanWangOnClickListener(View view) {
		// 显示加载对话框, 发送请求, 提示结果
		AddDesireList adddesirelist = new AddDesireList(
				new HaitaoNetCallback() {

					@Override
					public void onFinished(HaitaoNetResponse result) {
						// After success the filled icon is shown and further taps are ignored.
						spxq_iv_shoucang
								.setBackgroundResource(R.drawable.spxq_shoucangyes);
						spxq_iv_shoucang.setScaleType(ScaleType.FIT_CENTER);
						spxq_iv_shoucang.setClickable(false);
						WaitLoadDialog.getInstance().dismissDialog();
						Toast.makeText(getApplicationContext(), "加入愿望清单成功",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						Utils.showDialog(ShangPinShangQingActivity.this, "提示",
								e.getLocalizedMessage(), R.drawable.infoicon,
								null);
					}

					@Override
					public void onCanceled() {

					}
				}, this, spID, userID);
		WaitLoadDialog.getInstance().showDialog(this, null, true);
		adddesirelist.execute(new HaitaoNetRequest[] {});
	}

	/**
	 * 初始化滑动API
	 */
	private void initData2() {
		// The "|"-separated showimg list gives one pager page and one indicator dot per URL.
		String showimg = bean.getShowimg();
		String[] picTeam = showimg.split("\\|");
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < picTeam.length; i++) {
			String pic = picTeam[i];
			View view = new View(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					15, 15);
			layoutParams.setMargins(6, 0, 6, 0);
			// Dots are 15×15 px with 6 px side margins. Their order in mCustomSpace matches page
			// order, which MyPageChangeListener relies on when it indexes children by position.
			view.setId(i);
			view.setLayoutParams(layoutParams);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.dot_focused);
			} else {
				view.setBackgroundResource(R.drawable.dot_normal);
			}
			mCustomSpace.addView(view);

			ImageView imageView = new ImageView(this);
			/**
			 * 图片异步加载器初始化，在所有使用ImageLoader前执行一次
			 */
			imageLoader = ImageLoader.getInstance();
			if (!imageLoader.isInited()) {
				// Create global configuration and initialize ImageLoad with
				// this configuration
				imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			}
			DisplayImageOptions options = ImageUtil.getDisplayImageOptions();

			ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

			imageLoader.displayImage(pic, imageView, options,
					animateFirstListener);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}

		// The adapter serves the prebuilt imageViews list; the listener keeps the dots in step
		// with the selected page.
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * Passed to Tencent.createInstance and WXAPIFactory in onCreate and again in doShareToQQ.
	 */
	private final String APP_ID = "YOUR_QQ_APP_ID";
	private final String APP_IDWX = "YOUR_WECHAT_APP_ID";
	/***
	 * 分享腾讯接口
	 */
	private Tencent mTencent;
	private ImageView qq;
	private ImageView weixin;
	private ImageView weixinFriend;
	private PopupWindow MyPopupWindow;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onStart() {
		// ScrollTask is scheduled to start after 1 s and repeat every 2 s while the activity is
		// started.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Stops the scheduled task; onStart creates a new executor next time.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	public void errormsg(String errormsg) {
		Toast.makeText(this, errormsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		// 链接同步更新查询数量
		// 刷新评论
		if (spxq_ispinglun) {
			// False until initNetData has loaded comments once, so the first resume after launch
			// skips this.
			CommentinitData(spID);
		}
		// Each resume refreshes the bag badge from the IsLogin record.
		IsLogin isLoginAsyncTask = new IsLogin(new HaitaoNetCallback() {

			@Override
			public void onFinished(HaitaoNetResponse result) {
				IsLoginManager isLoginManager = new IsLoginManager(
						ShangPinShangQingActivity.this);
				isLoginManager.openDataBase();
				IsLoginBean isLoginBean = isLoginManager.fetchAllDatas();
				isLoginManager.closeDataBase();
				if (isLoginBean != null) {
					String count = isLoginBean.getPagnum();
					setBadgeView(count);
				}
			}

			@Override
			public void onException(HaitaoNetException e) {
				WaitLoadDialog.getInstance().dismissDialog();
			}

			@Override
			public void onCanceled() {

			}
		}, ShangPinShangQingActivity.this, userID, phoneId);
		isLoginAsyncTask.execute(new HaitaoNetRequest[] {});
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Runs before the superclass teardown.
		clean();
		super.onDestroy();
	}

	private void clean() {

		pairsdataList = null;
		propetyvaluesList = null;
		propertysList = null;
		colorsList = null;
		bean = null;
		userbean = null;
		getcommentlistbean = null;
		colourView = null;
		viewMap = null;
		valuesMap = null;
		defaultbean = null;

		hsvViewMap = null;
		viewPager = null;
		mCustomSpace = null;
		imageViews = null;

		scheduledExecutorService = null;

		lin_pinglun = null;
		lay_pinglun = null;

		spxq_tv_zhekou = null;
		spxq_tv_cishu = null;
		spxq_iv_shoucang = null;
		spxq_iv_fenxiang = null;
		spxq_tv_shangpinmingcheng = null;
		spxq_tv_jiage = null;
		spxq_tv_yuanjia = null;
		spxq_tv_cankaojia = null;

		spxq_lin_guangwangzhida = null;
		spxq_lin_zhubiaobiji = null;
		spxq_lin_shangpinxiangqing = null;
		spxq_lin_spxq = null;
		spxq_tv_spid = null;
		spxq_wv_spxq = null;
		spxq_iv_shangpinxiangqing = null;
		spxq_lin_shangpinyunshu = null;
		spxq_iv_shangpinyunshu = null;
		spxq_wv_spys = null;
		spxq_lin_zhidao = null;
		spxq_iv_zhidao = null;
		spxq_wv_zd = null;

		spxq_lin_shuxing_yanse = null;
		spxq_hsv_yanse = null;

		spxq_hsv_other = null;

		yanse = null;
		myanse = null;

		// 尺码分布
		spxq_lin_test = null;
		testlf = null;

		spxq_tv_kucunshuliang = null;
		spxq_tv_shangpinshuliang = null;
		spxq_ib_jian = null;
		spxq_ib_jia = null;

		spxq_lin_quanbupinglun = null;
		spxq_lin_wupinglun = null;
		spxq_lin_xiepinglun = null;
		spxq_tl_tupian = null;

		spxq_tv_daoshoujia = null;
		spxq_tv_tijiao = null;

		// The loader is a singleton, so clearing its memory cache here affects every screen that
		// uses it.
		if (imageLoader != null && imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
		}
		bundle = null;
	}

	/******************************************** 腾讯分享 ***********************************************/

	/**
	 * popw弹出
	 * 
	 * @param view
	 */
	private void iniPopupWindow(View view) {

		// A new popup is created on each tap, always showing the same fenxiangView.
		MyPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		MyPopupWindow.setFocusable(true);
		// 设置背景事件
		MyPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.black_fenxiang));
		// Focusable and outside-touchable, with a background set, so a touch outside closes the
		// sheet.
		MyPopupWindow.setOutsideTouchable(true);
		MyPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 初始化布局
	 */
	private void initBottomPics(View view) {
		// All three icons request share data for spID with "1", then hand the reply to QQ, the
		// WeChat timeline or a WeChat chat.
		qq = (ImageView) view.findViewById(R.id.index_fx_qq);
		weixin = (ImageView) view.findViewById(R.id.index_fx_qq1);
		weixinFriend = (ImageView) view.findViewById(R.id.index_fx_qq2);
		qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//分享QQ
				ThirdShare thirdShare = new ThirdShare(new HaitaoNetCallback() {

					@Override
					public void onFinished(HaitaoNetResponse result) {
						// The share data is taken from result.result, not from a local database.
						ThirdShareBean tsBean = (ThirdShareBean) result.result;
						onClickShareToQQ(tsBean);
					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
					}

					@Override
					public void onCanceled() {

					}
				}, ShangPinShangQingActivity.this, ShangPinShangQingActivity.this.spID, "1");
				thirdShare.execute(new HaitaoNetRequest[] {});
			}
		});
		weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//微信朋友圈
				ThirdShare thirdShare = new ThirdShare(new HaitaoNetCallback() {

					@Override
					public void onFinished(HaitaoNetResponse result) {
						ThirdShareBean tsBean = (ThirdShareBean) result.result;
						// The share picture is downloaded on a new thread, because Android forbids
						// network access on the main thread.
						new Thread() {
							@Override
							public void run() {
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = tsBean.getUrl();
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = tsBean.getSharetitle();
								msg.description = tsBean.getSharetitle() + " "
										+ tsBean.getSharecontent();
								String url = tsBean.getSharepic();
								try {
									InputStream in = new URL(url).openStream();
									Bitmap bmp;
									try {
										bmp = BitmapFactory.decodeStream(in);
									} finally {
										in.close();
									}
									// An image that cannot be decoded ends the share without
									// sending anything.
									if (bmp == null) {
										return;
									}
									// WeChat gets a 150×150 thumbnail. The full bitmap is recycled
									// once scaled, when the scaled one is a separate bitmap.
									Bitmap thumbBmp = Bitmap.createScaledBitmap(
											bmp, THUMB_SIZE, THUMB_SIZE, true);
									// createScaledBitmap can return the same object when no
									// scaling is needed, so the original is recycled only when a
									// separate copy exists.
									if (thumbBmp != bmp) {
										bmp.recycle();
									}
									msg.thumbData = Util
											.bmpToByteArray(thumbBmp, true);
									SendMessageToWX.Req req = new SendMessageToWX.Req();
									req.transaction = buildTransaction(tsBean
											.getSharecontent());
									req.message = msg;
									// Timeline scene: the post goes to the user's WeChat moments
									// rather than to a chat.
									req.scene = SendMessageToWX.Req.WXSceneTimeline;
									api.sendReq(req);

								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}.start();
						
					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
					}

					@Override
					public void onCanceled() {

					}
				}, ShangPinShangQingActivity.this, ShangPinShangQingActivity.this.spID, "1");
				thirdShare.execute(new HaitaoNetRequest[] {});
			}
		});
		weixinFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//微信朋友
				ThirdShare thirdShare = new ThirdShare(new HaitaoNetCallback() {

					@Override
					public void onFinished(HaitaoNetResponse result) {
						ThirdShareBean tsBean = (ThirdShareBean) result.result;
						new Thread() {
							@Override
							public void run() {
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = tsBean.getUrl();
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = tsBean.getSharetitle();
								msg.description = tsBean.getSharetitle() + " "
										+ tsBean.getSharecontent();
								String url = tsBean.getSharepic();
								try {
									InputStream in = new URL(url).openStream();
									Bitmap bmp;
									try {
										bmp = BitmapFactory.decodeStream(in);
									} finally {
										in.close();
									}
									if (bmp == null) {
										return;
									}
									Bitmap thumbBmp = Bitmap.createScaledBitmap(
											bmp, THUMB_SIZE, THUMB_SIZE, true);
									if (thumbBmp != bmp) {
										bmp.recycle();
									}
									msg.thumbData = Util
											.bmpToByteArray(thumbBmp, true);
									SendMessageToWX.Req req = new SendMessageToWX.Req();
									req.transaction = buildTransaction(tsBean
											.getSharecontent());
									req.message = msg;
									// Session scene: the message goes to a chosen WeChat chat; the
									// download and thumbnail steps are the same as for the
									// timeline.
									req.scene = SendMessageToWX.Req.WXSceneSession;
									api.sendReq(req);
								
							
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}.start();
						
					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
					}

					@Override
					public void onCanceled() {

					}
				}, ShangPinShangQingActivity.this, ShangPinShangQingActivity.this.spID, "1");
				thirdShare.execute(new HaitaoNetRequest[] {});
			}
		});
		// Each share icon is a square one sixth of the screen width, with 10 px margins; all three
		// share one params object.
		int width = Utils.getScreenMetrics(ShangPinShangQingActivity.this)[0];
		int pidwidth = width / 6;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pidwidth, pidwidth);
		params.leftMargin = 10;
		params.topMargin = 10;
		qq.setLayoutParams(params);
		weixin.setLayoutParams(params);
		weixinFriend.setLayoutParams(params);
	}

	/**
	 * 点击QQ分享按钮触发事件
	 */
	private void onClickShareToQQ(ThirdShareBean tsBean) {
		// Builds the QQ share bundle from the share reply's title, content, link, picture and app
		// name.
		Bundle params = new Bundle();

		params.putString("title", tsBean.getSharetitle());
		params.putString("summary", tsBean.getSharecontent());
		params.putString("targetUrl", tsBean.getUrl());
		params.putString("imageUrl", tsBean.getSharepic());
		params.putString("appName", tsBean.getAppname());
		doShareToQQ(params);
		Message msg = shareHandler.obtainMessage();
		shareHandler.sendMessage(msg);
	}

	/**
	 * 调用分享
	 * 
	 * @param params
	 */
	private void doShareToQQ(Bundle params) {
		// Uses its own local Tencent instance rather than the mTencent field set in onCreate.
		Tencent mTencent = Tencent.createInstance(APP_ID,
				getApplicationContext());
		mTencent.shareToQQ(ShangPinShangQingActivity.this, params,
				new BaseUiListener());
	}

	/**
	 * 分享后的回调事件
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onCancel() {
		}

		/**
		 * onComplete casts the response to JSONObject; onComplete and onError both end in
		 * showResult.
		 */
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			showResult("onCancel", "");
		}

		@Override
		public void onError(UiError e) {
			showResult("onError:", "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);

		}
	}

	/**
	 * 显示返回的提示信息
	 * 
	 * @param base
	 * @param msg
	 */
	private void showResult(final String base, final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**** 微信分享代码  *****************/
	private IWXAPI api;
	/**
	 * The type string with the current time in milliseconds appended, or the time alone for null.
	 * Example: "abc" at 12345 ms gives "abc12345".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	/**
	 * Moves the pager to currentItem when it receives a message; it is created on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};
	
	Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
			}
		}
	}

	/**
	 * ViewPager适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per entry in imageViews.
			return imageViews.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			// The page's ImageView is added to the pager and returned as the page key, which
			// isViewFromObject compares against.
			return imageViews.get(position);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because each page key is the page view itself.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private class MyPageChangeListener implements OnPageChangeListener {

		/**
		 * Index of the dot currently focused, so the next selection can reset it.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Unfocuses the old dot, focuses the new one, and records the position for the
			// auto-scroll handler.
			currentItem = position;
			mCustomSpace.getChildAt(oldPosition).setBackgroundResource(
					R.drawable.dot_normal);
			mCustomSpace.getChildAt(position).setBackgroundResource(
					R.drawable.dot_focused);
			oldPosition = position;
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads followed links in the same WebView and returns true, so the system does not
			// hand them to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
