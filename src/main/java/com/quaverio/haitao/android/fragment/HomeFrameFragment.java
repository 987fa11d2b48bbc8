/*
 * Builds the shop's home screen and keeps it in step with the server and local databases. initView
 * sets up the QQ and WeChat SDK handles and the shared image loader, then startView reads the
 * stored user id and install-report flag, reports the install once, starts MessageService and
 * sends a login-status request. Each outcome of that request starts the home-data request, whose
 * success reads the cached IndexAppBean and hands it to init to fill the galleries, banners and
 * share buttons. onStart runs a version check until one succeeds in the process. onResume
 * refreshes the cart badge on every resume but the first, and onDestroy drops view references and
 * frees the bitmap and image cache.
 */
package com.quaverio.haitao.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.quaverio.haitao.android.activity.AllComForButActivity;
import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.NoteDetailActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.activity.ShangPinShangQingActivity;
import com.quaverio.haitao.android.activity.StylerActivity;
import com.quaverio.haitao.android.adapter.ImageAdapter;
import com.quaverio.haitao.android.adapter.ImageNewComAdapter;
import com.quaverio.haitao.android.bean.DownCountBean;
import com.quaverio.haitao.android.bean.IndexActivityBean;
import com.quaverio.haitao.android.bean.IndexAppBean;
import com.quaverio.haitao.android.bean.IndexComTypeBean;
import com.quaverio.haitao.android.bean.IndexNewComBean;
import com.quaverio.haitao.android.bean.IndexStylerBean;
import com.quaverio.haitao.android.bean.IndexStylerNoteBean;
import com.quaverio.haitao.android.bean.IsLoginBean;
import com.quaverio.haitao.android.bean.ThirdShareBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.config.Constants;
import com.quaverio.haitao.android.data.DownCountManager;
import com.quaverio.haitao.android.data.IndexAppManager;
import com.quaverio.haitao.android.data.IsLoginManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.imagescrollview.PageControlView;
import com.quaverio.haitao.android.imagescrollview.ScrollImage;
import com.quaverio.haitao.android.layout.MyScrollView;
import com.quaverio.haitao.android.layout.UGallery;
import com.quaverio.haitao.android.net.DownCount;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.IndexApp;
import com.quaverio.haitao.android.net.IsLogin;
import com.quaverio.haitao.android.net.MessageService;
import com.quaverio.haitao.android.net.ThirdShare;
import com.quaverio.haitao.android.net.VersionQuery;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.Async;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Util;
import com.quaverio.haitao.android.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 首页的主体. */
public class HomeFrameFragment extends BaseFrameFragment {
	/**
	 * Set in initView before startView runs; initBottomPics decodes the shared share-button
	 * background from it, so it must be filled before init is reached.
	 */
	private Resources res;
	private UGallery gallery1;// 大的类别图片轮播
	private ScrollImage gallery2;// 搭配师笔记
	private UGallery gallery3;// 新品
	private ScrollImage gallery4;// 搭配师
	private ImageView img1, img2;// 2个活动
	private LinearLayout buy;// 显示buy图标
	private TextView nameText;// 商品名称
	private TextView priceText;// 商品价格
	private TextView oldpriceText;// 商品原价
	private PageControlView page;// 白点点
	/**
	 * The first three are the clickable share icons and are sized smaller; the last three are the
	 * round backgrounds drawn behind them in the same cells.
	 */
	private ImageView qq, weixin, weixinFriend, qq00, weixin11, xinlang22;// 底部的3个分享按钮及其背景
	/**
	 * Decoded from resources in initBottomPics and recycled in clean when the fragment is
	 * destroyed.
	 */
	private Bitmap background;// 底部3个分享按钮的共同背景

	private View view;

	// 网络请求
	private List<IndexComTypeBean> comtypeList = null;
	private List<IndexActivityBean> activityList = null;
	private List<IndexStylerBean> stylerList = null;
	private List<IndexStylerNoteBean> stylerNoteList = null;
	private List<IndexNewComBean> newComList = null;

	private static final long serialVersionUID = -6083031512964161417L;

	private Context mContext;
	private Tencent mTencent;
	private Handler mHandler;
	private IWXAPI api;
	/**
	 * Edge length in pixels of the square thumbnail attached to WeChat shares; the downloaded
	 * picture is scaled to 150 by 150 whatever its aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;

	private ImageLoader imageLoader;// 图片加载器

	public HomeFrameFragment() {
	}




	@Override
	public View getView(LayoutInflater inflater) {
		// Inflated with no parent, so root attributes that need a parent layout are not applied
		// here.
		View v = inflater.inflate(R.layout.fragment_home_frame, null);
		return v;
	}

	private Activity activity;

	@Override
	public void initView(View view) {
		// mContext, activity, errorImage, scrollView and res are all set before startView, which
		// uses each of them; calling startView earlier would meet null fields.
		this.view = view;

		mContext = this.getActivity();
		activity = this.getActivity();
		// 显示搜索
		showSearch();
		// 设置Fragment名字
		this.setTitleName("首页");
		// QQ
		mTencent = Tencent.createInstance(APP_ID, mContext);
		// 微信
		api = WXAPIFactory.createWXAPI(mContext, APP_IDWX, true);
		// Registering the app id with the WeChat client is what lets the later api.sendReq calls
		// from the share buttons reach it.
		api.registerApp(APP_IDWX);

		// 图片加载器
		imageLoader = ImageLoader.getInstance();
		// 避免重复初始化
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		}

		// 控件
		errorImage = (ImageView) view.findViewById(R.id.index_errorimage);
		scrollView = (MyScrollView) view.findViewById(R.id.index_scrollview);

		// 资源
		res = getResources();

		// 启动
		startView(view);
	}

	@Override
	public void onStart() {
		// onStart runs on every start, but the static flag is only set once a version response
		// arrives, so a failed or cancelled query is tried again on the next start.
		super.onStart();

		// 检测版本更新
		if (!Constants.ischeckversion) {
			checkVersion();
		}
	}

	private String curVersion;
	/**
	 * 检测版本
	 */
	public void checkVersion() {
		
		// Read before the request so the callback can compare against it; getVersion gives an
		// empty string when the package lookup fails.
		curVersion=getVersion();
		//获取新版本
		VersionQuery asyncTask=new VersionQuery(new HaitaoNetRequestTask.HaitaoNetCallback() {
			@Override
			public void onException(HaitaoNetException e) {
				// 提示
				Utils.showDialog(mContext, "提示",
						"网络异常，请重新尝试", R.drawable.infoicon, null);
			}
			
			@Override
			public void onFinished(HaitaoNetResponse result) {
				// Set as soon as any response arrives, even if parsing below fails, so a broken
				// response is not re-queried in this process.
				Constants.ischeckversion = true;
				try {
					// The response is taken as a string map with keys version, updatecontent and
					// url; a missing updatecontent makes replaceAll throw, which lands in the
					// catch below and shows the toast.
					appMap=(Map<String, String>) result.result;
					// 版本不一致时提示更新
					if(!curVersion.equals(appMap.get("version")) || curVersion== null){		
						AlertDialog.Builder makesureDialog=new AlertDialog.Builder(mContext); 
						makesureDialog.setTitle("发现新版本请下载！");
						String upConStr=appMap.get("updatecontent");
						// The regex matches a literal backslash followed by n, so server text
						// holding the characters a\nb becomes two lines, a and b.
						upConStr = upConStr.replaceAll("\\\\n", "\n");
						makesureDialog.setMessage(upConStr);				
						makesureDialog.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {						
							@Override
							public void onClick(DialogInterface dialog, int which) {
								View view = LayoutInflater.from(mContext).inflate(
										R.layout.download_dialog, null);
								ProgressBar pb = (ProgressBar) view
										.findViewById(R.id.down_pb);
								TextView view1=(TextView)view.findViewById(R.id.pro_int);
								// AlertDialogUtil both builds and shows this dialog, so the
								// progress view is visible before the download starts.
								final Dialog dialogwait=AlertDialogUtil(view,mContext,mContext.getString(R.string.waittingloading));
								download = new Async();
								download.setPb(pb);
								// dialog and ctx are static on Async, so these assignments are
								// shared by every Async instance and hold the latest dialog and
								// context.
								Async.dialog = dialogwait;
								Async.ctx = mContext;
								// Only a non-empty url starts the download into the external
								// storage root; version 2.0 gives the file name HaiTao_2.0.apk.
								// With no url a toast appears and the progress dialog stays open
								// until cancel is pressed.
								if(appMap.get("url")!= null && !"".equals(appMap.get("url"))){
									download.execute(appMap.get("url"),
											Environment.getExternalStorageDirectory()
											+ "", "HaiTao_"+appMap.get("version")+".apk");

								}else{
									Toast.makeText(mContext, "获取服务器url异常！下载失败！", Toast.LENGTH_LONG).show();
								}
								
								Button cancelbtn = (Button) view
										.findViewById(R.id.down_cancel);
								cancelbtn.setOnClickListener(
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// Cancel closes the progress dialog first, then
												// calls onCancelled on the task directly.
												dialogwait.dismiss();
												download.onCancelled();
											}
										});
							}
						});			
						// The later button only closes the dialog; the flag is already true, so
						// the prompt does not return until the process restarts.
						makesureDialog.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {					
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});				
						// Not cancelable blocks back and outside taps, and the key listener also
						// swallows the search key, so only the two buttons can close the prompt.
						makesureDialog.setCancelable(false);
						makesureDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {				
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								if(keyCode== KeyEvent.KEYCODE_SEARCH){
								    return true;
								  }else{
								  return false;
								  }
							}
						});
						makesureDialog.create().show();
					}
				} catch (Exception e) {
					// Any failure while reading the map or building the dialog ends here with a
					// toast instead of a crash.
					Toast.makeText(mContext, "获取版本异常，下次再试。", Toast.LENGTH_LONG).show();
				}					
			}
			
			@Override
			public void onCanceled() {
				Utils.showDialog(mContext, "提示",
						"canceled", R.drawable.infoicon, null);
				
			}
		},mContext, "2");
		// The callbacks run once the task completes; checkVersion itself returns at once.
		asyncTask.execute();
	}

	// 获取当前版本
	public String getVersion() {
		// Returns the versionName of this app's own package; any lookup error is printed and the
		// empty string is returned.
		String versionName = "";
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
					0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}

	private Async download;
	private Map<String, String> appMap=new HashMap<String, String>();
	
	/**
	 * show() both creates and displays the dialog; the returned instance is the one the download
	 * cancel button later dismisses.
	 */
	private Dialog AlertDialogUtil(View view, Context context, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setIcon(R.drawable.icon_download);
		builder.setView(view);
		builder.create();
		Dialog dialog = builder.show();
		return dialog;
	}

	private void startView(final View view) {
		// 默认隐藏scrollview
		scrollView.setVisibility(View.GONE);
		errorImage.setVisibility(View.GONE);
		// 获取本地用户的userid
		UserManager manager = new UserManager(activity);
		manager.openDataBase();
		UserBean bean = manager.fetchAllDatas();
		manager.closeDataBase();
		// With no stored user the id stays empty and the login-status request is still sent with
		// it.
		String userid = "";
		if (bean != null) {
			userid = bean.getUserid();
		}
		// 并取得该手机的ID
		final String phoneId = Utils.getPhoneId();

		// 查询本地是否有下载量
		DownCountManager dmanager = new DownCountManager(activity);
		dmanager.openDataBase();
		DownCountBean dbean = dmanager.fetchAllDatas();
		dmanager.closeDataBase();

		// A missing row or empty value means this install has not been reported yet; a stored row
		// whose value is null is treated as reported, since only the empty string matches.
		String downCount = "";
		if (dbean != null) {
			downCount = dbean.getDowncount();
		}

		if ("".equals(downCount)) {
			// 通知服务器
			DownCount downcount = new DownCount(new HaitaoNetRequestTask.HaitaoNetCallback() {

				@Override
				public void onFinished(HaitaoNetResponse result) {
					WaitLoadDialog.getInstance().dismissDialog();

					// 本地保存标记
					DownCountManager dmanager = new DownCountManager(activity);
					dmanager.openDataBase();
					DownCountBean dbean = new DownCountBean();
					dbean.setDowncount("yes");
					dmanager.insertData(dbean);
					dmanager.closeDataBase();

				}

				@Override
				public void onException(HaitaoNetException e) {
					WaitLoadDialog.getInstance().dismissDialog();
				}

				@Override
				public void onCanceled() {
					WaitLoadDialog.getInstance().dismissDialog();
				}
			}, mContext, "2", phoneId, "2");
			// The waiting dialog is tied to this task so it can be cancelled from the dialog; each
			// callback dismisses it.
			WaitLoadDialog.getInstance().showDialog(activity, downcount, true);
			downcount.execute();

		}

		boolean isMessagePush = true;
		if (isMessagePush) {

			// MessageService is started on each startView call.
			Intent intent = new Intent(mContext, MessageService.class);
			mContext.startService(intent);

		}

		// 网络请求
		final IndexApp asyncTask = new IndexApp(new HaitaoNetRequestTask.HaitaoNetCallback() {
			@Override
			public void onFinished(HaitaoNetResponse result) {
				WaitLoadDialog.getInstance().dismissDialog();

				// 获取首页数据
				IndexAppManager indexAppManager = new IndexAppManager(mContext);
				indexAppManager.openDataBase();
				IndexAppBean bean = indexAppManager.fetchAllDatas();
				indexAppManager.closeDataBase();
				if (bean == null) {
					// 提示
					Utils.showDialog(mContext, "提示", "未查询到相关数据", R.drawable.infoicon, null);
				} else {
					// Made visible before init fills it, so the sections appear as init sets them
					// up.
					scrollView.setVisibility(View.VISIBLE);

					try {
						// Pauses the calling thread for 100 ms before init; an interrupt is only
						// printed.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					init(view, bean);
				}

			}

			@Override
			public void onException(HaitaoNetException e) {
				// On failure the error image shows while the content stays hidden, and the
				// exception message is shown in a dialog.
				errorImage.setVisibility(View.VISIBLE);
				WaitLoadDialog.getInstance().dismissDialog();
				// 提示
				Utils.showDialog(mContext, "提示", e.getLocalizedMessage(),
						R.drawable.infoicon, null);
			}

			@Override
			public void onCanceled() {
				// Cancel shows the error image but does not dismiss the waiting dialog here.
				errorImage.setVisibility(View.VISIBLE);
			}
		}, mContext);

		// 网络请求IsLogin
		IsLogin isLoginAsyncTask = new IsLogin(new HaitaoNetRequestTask.HaitaoNetCallback() {
			@Override
			public void onFinished(HaitaoNetResponse result) {
				// 取得本地购物车个数
				IsLoginManager isLoginManager = new IsLoginManager(mContext);
				isLoginManager.openDataBase();
				IsLoginBean isLoginBean = isLoginManager.fetchAllDatas();
				isLoginManager.closeDataBase();
				// The cart count is read from the login table that this request fills and passed
				// to the badge as the raw string.
				if (isLoginBean != null) {
					String count = isLoginBean.getPagnum();
					// 设置购物车个数
					setBadgeView(count);
				}

				asyncTask.execute();
			}

			@Override
			public void onException(HaitaoNetException e) {
				asyncTask.execute();
			}

			@Override
			public void onCanceled() {
				asyncTask.execute();
			}
		}, mContext, userid, phoneId);
		// This waiting dialog covers both requests: the login callbacks never dismiss it, and the
		// home-data callbacks do on finish and on exception.
		WaitLoadDialog.getInstance().showDialog(activity, isLoginAsyncTask, true);
		isLoginAsyncTask.execute();
	}

	private ImageView errorImage;
	private MyScrollView scrollView;

	/**
	 * Called from the home-data callback; each section is set up only when its list is non-empty,
	 * otherwise its views keep their layout defaults.
	 */
	private void init(View view, IndexAppBean bean) {
		gallery1 = (UGallery) view.findViewById(R.id.index_gallery);
		gallery2 = (ScrollImage) view.findViewById(R.id.index_gallery2);
		gallery3 = (UGallery) view.findViewById(R.id.index_gallery3);
		gallery4 = (ScrollImage) view.findViewById(R.id.index_gallery4);
		img1 = (ImageView) view.findViewById(R.id.index_img1);
		img2 = (ImageView) view.findViewById(R.id.index_img2);
		nameText = (TextView) view.findViewById(R.id.home_comname);
		priceText = (TextView) view.findViewById(R.id.home_comnprice);
		oldpriceText = (TextView) view.findViewById(R.id.home_comoldprice);
		oldpriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 原价上中横线
		buy = (LinearLayout) view.findViewById(R.id.index_buy);

		// 初始化3个底部分享按钮
		initBottomPics(view);

		comtypeList = bean.getIndexComTypeList();
		activityList = bean.getIndexxActivityList();
		stylerList = bean.getIndexStylerList();
		stylerNoteList = bean.getIndexStylerNoteList();
		newComList = bean.getIndexNewComList();

		// 获取屏幕尺寸设置高度
		int[] ds = Utils.getScreenMetrics(activity);
		// Screen height minus 140 pixels, used only for the category gallery; a 1280 pixel screen
		// gives 1140 and a gallery height of 1140 / 4 + 50 = 335.
		int height = ds[1] - 140;
		int width = ds[0];

		// 5个图片的宽高
		int activity1Height = 0;
		int activity2Height = 0;
		int stylerNoteHeight = 0;
		int newComHeight = 0;// 556*625 宽高
		int stylerHeight = 0;// 640*840 宽高
		int a, b, c;
		a = width;
		b = 623;
		c = 625;
		// Each banner height comes from Utils.checkPicWH given the screen width and a design
		// width-height pair, here 623 by 625; the style-note and new-product sections share 556 by
		// 625.
		activity1Height = Utils.checkPicWH(a, b, c);

		a = width;
		b = 640;
		c = 204;
		activity2Height = Utils.checkPicWH(a, b, c);

		a = width;
		b = 556;
		c = 625;
		stylerNoteHeight = Utils.checkPicWH(a, b, c);

		a = width;
		b = 556;
		c = 625;
		newComHeight = Utils.checkPicWH(a, b, c);

		a = width;
		b = 640;
		c = 840;
		stylerHeight = Utils.checkPicWH(a, b, c);

		/**
		 * 最丑陋的白点点翻页器
		 */
		if (comtypeList != null && comtypeList.size() != 0) {
			int count = comtypeList.size();

			// 获取MyPageControlView并演示
			page = (PageControlView) view.findViewById(R.id.myPageControlView1);
			// One dot per category, with dot 0 lit first.
			page.setCount(count);
			page.generatePageControl(0);

			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, height / 4 + 50);
			gallery1.setLayoutParams(rp);
			ImageAdapter comtypeAdapter = new ImageAdapter(mContext,activity, page,comtypeList, imageLoader);
			gallery1.setAdapter(comtypeAdapter);
			gallery1.setOnItemSelectedListener(comtypeAdapter);
			// With 5 categories the start position is 500, and 500 % 5 = 0, so the first category
			// shows while about 500 steps of leftward scrolling remain.
			gallery1.setSelection(count * 100);// 与adapter的取模计算配合着，既想取第一个item，又想有很多100。
			gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 对于位置，取模一下。
					// 根据位置获取相应的字段
					int index = position % comtypeList.size();
					IndexComTypeBean bean = comtypeList.get(index);
					String typeid = bean.getTypeid();
					String name = bean.getName();

					// 跳转到显示某第一二极分类的下的商品的Activity (Fragment_AllCom_Forebut)
					Intent intent = new Intent(mContext, AllComForButActivity.class);
					intent.putExtra("FRAGMENT", new Fragment_AllCom_Forebut());
					intent.putExtra(CommonRef.GoodsClass_firstButtonId, typeid);// 直接跳转到第一极
					intent.putExtra(CommonRef.GoodsClass_firstButtonName, name);
					intent.putExtra("FROM",MainActivity.class);//必要的
					// Casting null to Serializable picks the putExtra(String, Serializable)
					// overload, which a bare null could not resolve; the class extra above goes
					// through the same overload since Class is Serializable.
					intent.putExtra("FROM_FRAGMENT",(Serializable)null);//必要的
					startActivity(intent);
				}
			});
		}

		if (activityList != null && activityList.size() != 0) {
			// 设置image1
			final IndexActivityBean activityBean =activityList.get(0);

			String url1=activityBean.getPicurl();
			// With no picture url the banner gets a white background, but its click listener is
			// still attached.
			if(url1!=null && !"".equals(url1)){
				DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
				ImageLoadingListener animateFirstListener = new  ImageUtil.AnimateFirstDisplayListener();
				// Same init guard as in initView, repeated before each display call.
				if(!imageLoader.isInited()){
					imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
				}
				imageLoader.displayImage(url1, img1, options, animateFirstListener);
				// FIT_XY stretches the picture to the computed height, so its shape follows the
				// design ratio rather than the image.
				img1.setScaleType(ImageView.ScaleType.FIT_XY);
			}else{
				img1.setBackgroundColor(getResources().getColor(R.color.white));
			}
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, activity1Height);
			img1.setLayoutParams(lp1);
			img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//跳转
						Intent intent = new Intent(mContext, NoteDetailActivity.class);
						intent.putExtra("NOTEDETAIL", activityBean.getUrl());// 链接
						// Activity banners pass NOTEDETAIL_PL as 1; the style-note gallery below
						// does not set it.
						intent.putExtra("NOTEDETAIL_PL", "1");
						intent.putExtra("NOTEDETAIL_NAME", activityBean.getTitile());
						intent.putExtra("NOTEDETAIL_ID", activityBean.getBizid());
						intent.putExtra("FROM",MainActivity.class);//必要的
						intent.putExtra("FROM_FRAGMENT",(Serializable)null);//必要的
						startActivity(intent);
					}
				});

			// With a single activity img2 gets a white background and no click listener, yet it is
			// still sized to activity2Height below.
			if(activityList.size()>1){
				//设置image2
				final IndexActivityBean activityBean1 =activityList.get(1);
				String url2=activityBean1.getPicurl();
				if(url2!=null && !"".equals(url2)){
					DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
					ImageLoadingListener animateFirstListener = new  ImageUtil.AnimateFirstDisplayListener();
					if(!imageLoader.isInited()){
						imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
					}
					imageLoader.displayImage(url2, img2, options, animateFirstListener);
					img2.setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					img2.setBackgroundColor(getResources().getColor(R.color.white));
				}
				img2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转
						Intent intent = new Intent(mContext, NoteDetailActivity.class);
						intent.putExtra("NOTEDETAIL", activityBean1.getUrl());// 链接
						intent.putExtra("NOTEDETAIL_ID", activityBean1.getBizid());
						intent.putExtra("NOTEDETAIL_PL", "1");
						intent.putExtra("NOTEDETAIL_NAME", activityBean1.getTitile());
						intent.putExtra("FROM",MainActivity.class);//必要的
						intent.putExtra("FROM_FRAGMENT",(Serializable)null);//必要的
						startActivity(intent);
					}
				});
			}else{
				img2.setBackgroundColor(getResources().getColor(R.color.white));
			}
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, activity2Height);
			img2.setLayoutParams(lp3);
		}

		/**
		 * 可以取代horizontalscrollview的gallery4的完美替代品ScrollImage
		 */
		if (stylerList != null && stylerList.size() != 0) {
			// Height and width are set before setBitmapList; the click handler uses getPosition as
			// a direct index into stylerList, with no modulo, unlike the UGallery handlers.
			gallery4.setHeight(stylerHeight);
			gallery4.setWidth(width);
			gallery4.setBitmapList(stylerList, imageLoader, null, null);
			gallery4.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 获取到当前显示的图片对应的Styler的Bizid
					int position = gallery4.getPosition();
					IndexStylerBean bean = stylerList.get(position);
					
	        		Intent intent = new Intent(activity, StylerActivity.class);
	        		intent.putExtra("STYLER", bean.getBizid());
	        		intent.putExtra("FROM",MainActivity.class);//必要的
					intent.putExtra("FROM_FRAGMENT",(Serializable)null);//必要的
	        		activity.startActivity(intent);
				}
			});
		}

		/**
		 * 可以取代horizontalscrollview的gallery2的完美替代品ScrollImage
		 */
		if (stylerNoteList != null && stylerNoteList.size() != 0) {
			// Same setup as the stylist gallery, with the note height and the note list.
			gallery2.setHeight(stylerNoteHeight );
			gallery2.setWidth(width);
			gallery2.setBitmapList(stylerNoteList, imageLoader, null, null);
			gallery2.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到显示StylerNote的详细图文的Activity (NoteDetailActivity)
					
					// 根据位置获取相应的字段
					int position = gallery2.getPosition();
					IndexStylerNoteBean bean = stylerNoteList.get(position);
					
					// 根据位置获取相应的字段
					String url = bean.getNotehtml();
					String id = bean.getBizid();
					// 跳转到显示图文的Activity
					Intent intent = new Intent(mContext, NoteDetailActivity.class);
					intent.putExtra("NOTEDETAIL", url);
					intent.putExtra("NOTEDETAIL_ID", id);
					// Notes always open with this fixed title rather than one taken from the bean.
					intent.putExtra("NOTEDETAIL_NAME", "STYLER专辑");
					intent.putExtra("FROM",MainActivity.class);//必要的
					intent.putExtra("FROM_FRAGMENT",(Serializable)null);//必要的
					startActivity(intent);
				}
			});
		}

		if (newComList != null && newComList.size() != 0) {
			int count = newComList.size();

			// 获取MyPageControlView并演示
			page = (PageControlView) view.findViewById(R.id.myPageControlView3);
			page.setCount(count);
			page.generatePageControl(0);

			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, newComHeight);
			gallery3.setLayoutParams(rp);
			final ImageNewComAdapter adapter = new ImageNewComAdapter(mContext,activity, page,
					newComList, imageLoader, nameText, priceText, oldpriceText);
			gallery3.setAdapter(adapter);
			gallery3.setOnItemSelectedListener(adapter);
			// With a single product no offset is applied and the gallery stays at position 0;
			// count is already known to be non-zero.
			if (count != 0 && 1 != count ) {
				gallery3.setSelection(count * 100);// 与adapter的取模计算配合着，既想取第一个item，又想有很多100。
			}
			gallery3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 对于位置，取模一下。
					int index = position % newComList.size();
					IndexNewComBean bean = newComList.get(index);

					// 跳转到商品详情页 (ShangPinShangQingActivity)
					Intent intent = new Intent(mContext,ShangPinShangQingActivity.class);
					intent.putExtra("businessid", bean.getBizid());// 传递商品id
					intent.putExtra("FROM",MainActivity.class);//必要的
					intent.putExtra("FROM_FRAGMENT",(Serializable)null);//必要的
					startActivity(intent);
				}
			});

			buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到商品详情页 (ShangPinShangQingActivity)
					int position = adapter.getCurPosition();
					int index = position % newComList.size();
					IndexNewComBean bean = newComList.get(index);

					// 跳转到商品详情页 (ShangPinShangQingActivity)
					Intent intent = new Intent(mContext,ShangPinShangQingActivity.class);
					intent.putExtra("businessid", bean.getBizid());// 传递商品id
					intent.putExtra("FROM",MainActivity.class);//必要的
					intent.putExtra("FROM_FRAGMENT",(Serializable)null);//必要的
					startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * Sizes the three share icons and their round backgrounds and binds one share flow to each
	 * icon.
	 */
	private void initBottomPics(View view){
		qq = (ImageView) view.findViewById(R.id.index_fx_qq);
		weixin = (ImageView) view.findViewById(R.id.index_fx_qq1);
		weixinFriend = (ImageView) view.findViewById(R.id.index_fx_qq2);
		qq00 = (ImageView) view.findViewById(R.id.index_fx_qq00);
		weixin11 = (ImageView) view.findViewById(R.id.index_fx_qq11);
		xinlang22 = (ImageView) view.findViewById(R.id.index_fx_qq22);

		// One decoded bitmap feeds three toRoundBitmap1 calls, one for each background view.
		background = BitmapFactory.decodeResource(res, R.drawable.background);
		qq00.setBackgroundDrawable(new BitmapDrawable(
				Utils.toRoundBitmap1(mContext, background)));
		weixin11.setBackgroundDrawable(new BitmapDrawable(Utils
				.toRoundBitmap1(mContext, background)));
		xinlang22.setBackgroundDrawable(new BitmapDrawable(Utils
				.toRoundBitmap1(mContext, background)));
		// 缩放3个按钮。
		// 底部parent按屏幕宽度分成7个同等的N宽度。
		int width = Utils.getScreenMetrics(activity)[0];
		// A 720 pixel screen gives cells of 102; the icons become 82 by 82 with 10 pixel left and
		// top margins, so 10 + 82 + 10 fills the 102 pixel background square.
		int pidwidth = width / 7;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				pidwidth - 20, pidwidth - 20);// 宽高度
		params.leftMargin = 10;
		params.topMargin = 10;
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				pidwidth, pidwidth);

		qq.setLayoutParams(params);
		weixin.setLayoutParams(params);
		weixinFriend.setLayoutParams(params);
		qq00.setLayoutParams(params1);
		weixin11.setLayoutParams(params1);
		xinlang22.setLayoutParams(params1);
		
		// ---------------------------------------底部分享图片------------------------------//
		/**
		 * QQ
		 */
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// QQ share first fetches the share content from the server, then hands the
				// ThirdShareBean to onClickShareToQQ; no waiting dialog is shown for this path,
				// though onException still dismisses one.
				final ThirdShare thirdShare=new ThirdShare(new HaitaoNetRequestTask.HaitaoNetCallback() {
					
					@Override
					public void onFinished(HaitaoNetResponse result) {
						final ThirdShareBean tsBean=(ThirdShareBean)result.result;
						onClickShareToQQ(tsBean);
					}
					
					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
					}
					
					@Override
					public void onCanceled() {
						
					}
				},mContext, "","4");
				thirdShare.execute();
			}
		});

		/**
		 * 微信朋友圈
		 */
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ThirdShare thirdShare=new ThirdShare(new HaitaoNetRequestTask.HaitaoNetCallback() {
					
					@Override
					public void onFinished(HaitaoNetResponse result) {
						final ThirdShareBean tsBean=(ThirdShareBean)result.result;	
						WaitLoadDialog.getInstance().dismissDialog();
						// The picture is fetched with a blocking URL stream, which Android does
						// not allow on the main thread, so the WeChat request is built on a new
						// thread.
						new Thread() {
							@Override
							public void run() {
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = tsBean.getUrl();
								WXMediaMessage msg = new WXMediaMessage(webpage);
								// The timeline share puts title and content together, separated by
								// a newline, in the title; the friend share uses the title alone.
								msg.title = tsBean.getSharetitle()+"\n"+tsBean.getSharecontent();
								msg.description = tsBean.getSharecontent();
								String url=tsBean.getSharepic();
								
								try {
									InputStream is = new URL(url).openStream();
									Bitmap bmp;
									try {
										bmp = BitmapFactory.decodeStream(is);
									} finally {
										is.close();
									}
									// When the picture cannot be decoded the thread returns and
									// nothing is shared.
									if (bmp == null) {
										return;
									}
									Bitmap thumbBmp = Bitmap
											.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE,
													true);
									// createScaledBitmap can hand back the same bitmap when the
									// size already matches, so the original is recycled only when
									// it is a different object.
									if (thumbBmp != bmp) {
										bmp.recycle();
									}
									msg.thumbData = Util.bmpToByteArray(thumbBmp,
											true);

									SendMessageToWX.Req req = new SendMessageToWX.Req();
									// The transaction id is the share content with the current
									// milliseconds appended, for example abc and 1000 give
									// abc1000, or the milliseconds alone when the content is null.
									req.transaction = buildTransaction(tsBean.getSharecontent());
									req.message = msg;
									// WXSceneTimeline posts to the timeline; the friend flow below
									// uses WXSceneSession for a chat.
									req.scene = SendMessageToWX.Req.WXSceneTimeline;
									api.sendReq(req);
								} catch (MalformedURLException e) {
									// Download and URL errors are only printed; the user gets no
									// message and nothing is sent.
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
				},mContext, "","4");
				// Here the task is executed before the waiting dialog is shown, the reverse of the
				// order in startView.
				thirdShare.execute();
				WaitLoadDialog.getInstance().showDialog(HomeFrameFragment.this.getActivity()
						, thirdShare, true);
			}
		});

		/**
		 * 微信好友
		 */
		weixinFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				final ThirdShare thirdShare=new ThirdShare(new HaitaoNetRequestTask.HaitaoNetCallback() {
					
					@Override
					public void onFinished(HaitaoNetResponse result) {
						final ThirdShareBean tsBean=(ThirdShareBean)result.result;	
						WaitLoadDialog.getInstance().dismissDialog();
						new Thread() {
							@Override
							public void run() {
								try {
									WXWebpageObject webpage = new WXWebpageObject();
									webpage.webpageUrl = tsBean.getUrl();
									WXMediaMessage msg = new WXMediaMessage(webpage);
									// For a friend share the title is the share title alone and
									// the content goes only into the description.
									msg.title = tsBean.getSharetitle();
									msg.description = tsBean.getSharecontent();
									Log.d("", tsBean.getSharetitle()+" "+tsBean.getSharecontent());
									String url=tsBean.getSharepic();
									InputStream is = new URL(url).openStream();
									Bitmap bmp;
									try {
										bmp = BitmapFactory.decodeStream(is);
									} finally {
										is.close();
									}
									if (bmp == null) {
										return;
									}
									Bitmap thumbBmp = Bitmap
											.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE,
													true);
									if (thumbBmp != bmp) {
										bmp.recycle();
									}
									msg.thumbData = Util.bmpToByteArray(thumbBmp,
											true);

									SendMessageToWX.Req req = new SendMessageToWX.Req();
									req.transaction = buildTransaction(tsBean.getSharecontent());
									req.message = msg;
									// WXSceneSession sends to a chat rather than the timeline;
									// everything else matches the timeline flow.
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
				},mContext, "","4");
				thirdShare.execute();
				WaitLoadDialog.getInstance().showDialog(HomeFrameFragment.this.getActivity()
						, thirdShare, true);
			}
		});
	}

	private final String APP_ID="YOUR_QQ_APP_ID";// QQ应用id
	// 微信应用id
	private final String APP_IDWX = "YOUR_WECHAT_APP_ID";

	/**
	 * The Bundle keys title, summary, targetUrl, imageUrl and appName are those read by the QQ
	 * SDK's shareToQQ, filled from the server's share content.
	 */
	private void onClickShareToQQ(final ThirdShareBean tsBean) {
			Bundle sBundle = new Bundle();
			sBundle.putString("title",
					tsBean.getSharetitle());//分享标题( 必填)
			sBundle.putString("summary",
					tsBean.getSharecontent());//分享摘要
			sBundle.putString("targetUrl",
					tsBean.getUrl());
			sBundle.putString("imageUrl",
					 tsBean.getSharepic());
			sBundle.putString("appName",
					 tsBean.getAppname());
			
			doShareToQQ(sBundle);

		// A message is sent to shareHandler once the share has been handed to the SDK.
		Message msg = shareHandler.obtainMessage();
		shareHandler.sendMessage(msg);
	}

	Handler shareHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		}
	};

	// QQ分享
	private void doShareToQQ(Bundle params) {
		// A fresh Tencent instance is created for each share, with the same app id as the field
		// set in initView.
		Tencent mTencent = Tencent.createInstance(APP_ID, mContext);
		mTencent.shareToQQ(this.getActivity(), params, new BaseUiListener());
	}

	/**
	 * Receives the QQ share outcome; completion casts the response to JSONObject, and both
	 * completion and error pass through showResult.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			showResult("onComplete", "");
		}

		@Override
		public void onError(UiError e) {
			showResult("onError:", "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onCancel() {
		}
	}

	private void showResult(final String base, final String msg) {
		// Nothing is posted unless mHandler has been assigned.
		if (mHandler == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}


	private String buildTransaction(final String type) {
		// Appending the current time keeps ids distinct when the same content is shared twice.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * False until the first onResume, so the resume that follows initView does not send a second
	 * login request beside the one startView already sent.
	 */
	private boolean isFirst = false;

	@Override
	public void onResume() {
		super.onResume();

		// Later resumes refresh only the cart badge; since no home-data request follows here,
		// these callbacks dismiss the waiting dialog themselves.
		if (isFirst) {
			// 获取本地用户的userid
			UserManager manager = new UserManager(activity);
			manager.openDataBase();
			UserBean bean = manager.fetchAllDatas();
			manager.closeDataBase();
			String userid = "";
			if (bean != null) {
				userid = bean.getUserid();
			}
			// 并取得该手机的ID
			String phoneId = Utils.getPhoneId();

			// 网络请求IsLogin
			IsLogin isLoginAsyncTask = new IsLogin(new HaitaoNetRequestTask.HaitaoNetCallback() {
				@Override
				public void onFinished(HaitaoNetResponse result) {
					// 取得本地购物车个数
					IsLoginManager isLoginManager = new IsLoginManager(mContext);
					isLoginManager.openDataBase();
					IsLoginBean isLoginBean = isLoginManager.fetchAllDatas();
					isLoginManager.closeDataBase();
					if (isLoginBean != null) {
						String count = isLoginBean.getPagnum();
						// 设置购物车个数
						setBadgeView(count);
					}

					WaitLoadDialog.getInstance().dismissDialog();
				}

				@Override
				public void onException(HaitaoNetException e) {
					WaitLoadDialog.getInstance().dismissDialog();
				}

				@Override
				public void onCanceled() {
					WaitLoadDialog.getInstance().dismissDialog();
				}
			}, mContext, userid, phoneId);
			WaitLoadDialog.getInstance().showDialog(activity, isLoginAsyncTask, true);
			isLoginAsyncTask.execute();
		} else {
			isFirst = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		clean();
	}

	/**
	 * Releases view references and data so the destroyed fragment holds no UI or list objects.
	 */
	private void clean() {
		gallery1 = null;
		gallery3 = null;
		gallery2 = null;
		gallery4 = null;
		img1 = null;
		img2 = null;
		nameText = null;
		priceText = null;
		oldpriceText = null;
		page = null;
		buy = null;
		qq = null;
		weixin = null;
		weixinFriend = null;
		qq00 = null;
		weixin11 = null;
		xinlang22 = null;
		// Null-checked because the background is only decoded in init, which never runs if the
		// home-data request fails.
		if (background != null) {
			background.recycle();
		}
		background = null;
		comtypeList = null;
		activityList = null;
		stylerList = null;
		stylerNoteList = null;
		newComList = null;

		// The image loader is a process-wide singleton, so clearing its memory cache also empties
		// cached images for other screens that use it.
		if (imageLoader != null && imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
		}
	}
}
