/*
 * Shows a paged, two-column product list with pull-to-refresh and load-more, three tab buttons
 * that change the sort query, a title-bar menu (search, shopping bag, share), and a share panel
 * that sends to QQ or WeChat. getBeanList starts an AllCommodity request, and its callback reads
 * the beans back from the local database. geneItems pairs those beans into rows in item, and
 * ImageListAdapter renders the rows, using shownoSP to build each row's views in code. The fields
 * start and refreshCnt hold the paging state shared by getBeanList and its callbacks. getView must
 * inflate v before initView runs, because initData looks up all its views through v.
 */
package com.quaverio.haitao.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.readystatesoftware.viewbadger.BadgeView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quaverio.haitao.android.activity.GouWuDaiActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.activity.ShangPinShangQingActivity;
import com.quaverio.haitao.android.adapter.ConeactAdapter;
import com.quaverio.haitao.android.bean.AllCommodityBean;
import com.quaverio.haitao.android.bean.IsLoginBean;
import com.quaverio.haitao.android.bean.ThirdShareBean;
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
import com.quaverio.haitao.android.net.ThirdShare;
import com.quaverio.haitao.android.tools.ContactData;
import com.quaverio.haitao.android.tools.SearchDialog;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Util;
import com.quaverio.haitao.android.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements IXListViewListener so the list's pull-down and pull-up gestures call onRefresh and
 * onLoadMore. Most fields are filled in initView, initData or the first list response, and clean()
 * releases them.
 */
@SuppressWarnings("deprecation")
public class Fragment_AllCom extends BaseFrameFragment implements Serializable,XListView.IXListViewListener {
	private static final long serialVersionUID = 1L;  
	private View v;

	private ListView mListView;
	private XListView mmListView;
	/**
	 * Offset sent with each list request. Refresh sets it to 0 and load-more sets it to refreshCnt
	 * * pageSize. The empty-list check compares it against CommonRef.start.
	 */
	private int start = CommonRef.start;
	/**
	 * Count of extra pages loaded since the last refresh. It is incremented before a load-more
	 * request and decremented again if that request fails.
	 */
	private int refreshCnt = CommonRef.refreshCnt;
	/**
	 * Rows of at most two beans each. Every ImageListAdapter is built on this same list object, so
	 * appending to or clearing it changes what the adapter shows.
	 */
	private ArrayList<List<AllCommodityBean>> item = new ArrayList<List<AllCommodityBean>>();
	/**
	 * Id of the tab that is currently highlighted. changeButton reads it to un-highlight that tab
	 * before it highlights the new one.
	 */
	private int buttonRid = R.id.goods_new;
	private int pageSize = CommonRef.pageSize;
	private String qtype = CommonRef.qtype_all;
	/**
	 * Sort query sent with every list request. Each tab button replaces it before it refreshes.
	 */
	private String queryalltype = CommonRef.queryalltype_new;
	private String userid;
	private List<ContactData> mCtLists;
	private ConeactAdapter mCtAdapter;
	private ContactData ctDa;
	private Context mContext;
	private Activity activity;
	private Handler mHandler;
	private LinearLayout layoit_tishi;
	/**
	 * Passed to ThirdShare so the shared content matches the selected tab. Each tab click sets its
	 * own value.
	 */
	private String shareType = "3";
	private Button button = null;

	// 分享图标
	private BadgeView badge;
	private View fenxiangView;
	private ImageView qq;
	private ImageView weixin;
	private ImageView weixinFriend;
	private PopupWindow MyPopupWindow;

	// qq分享
	private final String APP_ID = "YOUR_QQ_APP_ID";
	private Tencent mTencent;
	// 微信分享
	private final String APP_IDWX = "YOUR_WX_APP_ID";
	private IWXAPI api;
	private static final int THUMB_SIZE = 150;

	private LayoutInflater inflate1 = null;//声明布局
	private ImageView banktop_image = null;
	private PopupWindow popright11 = null;
	private RelativeLayout relativeLayout = null;
	private LayoutInflater inflate = null;//声明布局
	private LinearLayout layoutss = null;

	// ////////////////////////title
	private List<Object> viewList;
	private LinearLayout search_back1 = null, bag_back1 = null, share_back1 = null;
	private ImageView bagback_bagImage1 = null;
	private PopupWindow popright = null;
	/**
	 * Tracks whether the title-bar menu popright is shown. The title-bar click toggles it, and
	 * each menu entry resets it when it dismisses the menu.
	 */
	private boolean miiss = false;

	ImageListAdapter imageListAdapter;
	/**
	 * Beans read from the local database by the latest list callback. geneItems pairs them into
	 * item.
	 */
	List<AllCommodityBean> listbeanlists;

	/**
	 * onClickShareToQQ sends an empty message here after starting a QQ share.
	 */
	Handler shareHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}
	};

	private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	private final int FP = LinearLayout.LayoutParams.FILL_PARENT;
	private final int MP = LinearLayout.LayoutParams.MATCH_PARENT;

	private TableRow tableRow = null;
	private RelativeLayout rlayout = null;
	private ImageLoader imageLoader = null;
	private LayoutInflater inflater;
	private Button Idb;
	FragmentManager mFragmentManager;


	/**
	 * Fires the first-page request before it wires the tabs. The list view itself is only set up
	 * when that request's callback runs. All lookups go through the field v, not the view
	 * parameter.
	 */
	private void initData(View view) {
		shareType = "3";
		getBeanList(CommonRef.getBeanListtype_first);
		addShare();
		layoit_tishi = (LinearLayout) v
				.findViewById(R.id.layoit_list_tishi);
		layoit_tishi.setVisibility(View.GONE);

		// The first tab starts highlighted, which matches the initial buttonRid, so the first
		// changeButton call un-highlights it correctly.
		button = (Button) v.findViewById(R.id.goods_new);
		button.setBackgroundColor(getResources().getColor(R.color.orderManageB));
		button.setTextColor(getResources().getColor(R.color.white));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab sets the query type and share type, then reloads from offset 0 through
				// onRefresh, then moves the highlight.
				queryalltype = CommonRef.queryalltype_new;
				shareType = "3";
				onRefresh();
				changeButton(R.id.goods_new);
			}
		});


		// The button field is reused for each tab, so after initData it refers to the last tab.
		button = (Button) v.findViewById(R.id.goods_discount);
		button.setBackgroundColor(getResources().getColor(R.color.orderManageA));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryalltype = CommonRef.queryalltype_discount;
				shareType = "6";
				onRefresh();
				changeButton(R.id.goods_discount);
			}
		});

		button = (Button) v.findViewById(R.id.goods_seals);
		button.setBackgroundColor(getResources().getColor(R.color.orderManageA));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryalltype = CommonRef.queryalltype_sealnum;
				shareType = "5";
				onRefresh();
				changeButton(R.id.goods_seals);
			}
		});

		bankTop();
	}

	/**
	 * Shows a 100x100 scroll-to-top button anchored to the fragment root. It sits 150 px from the
	 * right edge and 200 px above the anchor's bottom; on a 1080 px wide screen the x offset is
	 * 930. The popup is neither focusable nor dismissed by outside touches, so it stays up while
	 * the list is scrolled.
	 */
	public void bankTop() {
		inflate1 = LayoutInflater.from(mContext);
		View viewright = inflate1.inflate(R.layout.list_banktop_view, null);
		popright11 = new PopupWindow(viewright, 100, 100,false);
		popright11.setAnimationStyle(R.style.AnimBottomright);
		popright11.setBackgroundDrawable(new BitmapDrawable());
		popright11.setOutsideTouchable(false);
		popright11.setFocusable(false);
		banktop_image = (ImageView) viewright.findViewById(R.id.banktop_image);
		popright11.showAsDropDown(v, getWidthPixels() - 150, -200);
		banktop_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mmListView is only assigned once the first page has loaded, so a click before
				// that does nothing.
				if (mmListView != null) {
					mmListView.setSelection(0);
				}
			}
		});
	}

	/**
	 * Builds the title-bar dropdown popright and attaches it to the share_back area. Its entries
	 * open the search dialog, the shopping bag screen, or the share panel. The share panel view
	 * fenxiangView is inflated and wired once here, and then reused each time it is opened.
	 */
	public void addShare() {
		relativeLayout = (RelativeLayout) activity
				.findViewById(R.id.share_back);
		inflate = LayoutInflater.from(mContext);
		View viewright = inflate.inflate(R.layout.home_title_back_share_view,
				null);
		layoutss = (LinearLayout) viewright.findViewById(R.id.layoutss);
		popright = new PopupWindow(viewright, WC, WC, false);
		search_back1 = (LinearLayout) viewright.findViewById(R.id.search_back1);
		search_back1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the menu before leaving it, and keeps miiss in step so the next title-bar
				// click shows the menu again.
				if (popright.isShowing()) {
					popright.dismiss();
					miiss = false;
				}
				SearchDialog.getInstance().showDialog(activity);
				return;
			}
		});

		bag_back1 = (LinearLayout) viewright.findViewById(R.id.bag_back1);
		bag_back1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popright.isShowing()) {
					popright.dismiss();
					miiss = false;
				}
				Intent intent = new Intent();
				intent.setClass(activity, GouWuDaiActivity.class);
				startActivity(intent);
			}
		});

		// Inflated once; initBottomPics attaches the QQ and WeChat handlers to this panel.
		fenxiangView = LayoutInflater.from(activity).inflate(
				R.layout.activity_shangpinxiangqing_fenxiang, null);
		initBottomPics(fenxiangView);

		share_back1 = (LinearLayout) viewright.findViewById(R.id.share_back1);
		share_back1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click wraps the same panel view in a new popup window shown at the bottom
				// of the screen.
				iniPopupWindow(fenxiangView);
			}
		});

		bagback_bagImage1 = (ImageView) viewright
				.findViewById(R.id.bagback_bagImage1);
		bagback_bagImage1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iniPopupWindow(fenxiangView);
			}
		});

		popright.setAnimationStyle(R.style.AnimBottomright);
		// A background drawable is set so that touches outside the popup can dismiss it, which
		// older Android releases require.
		popright.setBackgroundDrawable(new BitmapDrawable());
		popright.setOutsideTouchable(true);
		popright.setFocusable(false);
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// miiss, not isShowing(), decides whether this click shows or hides the menu.
				if (!miiss) {
					popright.showAsDropDown(v);
					miiss = true;
				} else {
					popright.dismiss();
					miiss = false;
				}
			}
		});
	}

	/**
	 * Full-width, wrap-height popup placed at the bottom of the window. Because it is focusable,
	 * the back key and outside touches close it. The second setBackgroundDrawable call, with the
	 * black_fenxiang colour, is the background that takes effect.
	 */
	private void iniPopupWindow(View view) {
		MyPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		MyPopupWindow.setFocusable(true);
		MyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		MyPopupWindow.setOutsideTouchable(true);
		MyPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.black_fenxiang));
		MyPopupWindow.setOutsideTouchable(true);
		MyPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	public void errormsg(String errormsg) {
		Toast.makeText(activity, errormsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Receives the result of a QQ share. onComplete casts the result to JSONObject and hands it to
	 * doComplete. doComplete and onError both pass text to showResult, and onCancel does nothing.
	 */
	private class BaseUiListener implements IUiListener {

		protected void doComplete(JSONObject values) {
			showResult("onCancel", "");
		}

		@Override
		public void onError(UiError e) {
			showResult("onError:", "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Object arg0) {
			doComplete((JSONObject) arg0);
		}
	}

	/**
	 * Wires the three share icons. Each click sends a ThirdShare request for the current
	 * shareType. When the request succeeds, the content goes to QQ, the WeChat timeline or a
	 * WeChat chat. A failed request only closes the wait dialog. Finally the three icons are sized
	 * to match the screen width.
	 */
	private void initBottomPics(View view) {

		qq = (ImageView) view.findViewById(R.id.index_fx_qq);
		weixin = (ImageView) view.findViewById(R.id.index_fx_qq1);
		weixinFriend = (ImageView) view.findViewById(R.id.index_fx_qq2);

		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The response bean supplies the share title, content, link, picture URL and app
				// name used by every share path.
				ThirdShare thirdShare = new ThirdShare(
						new HaitaoNetRequestTask.HaitaoNetCallback() {
							@Override
							public void onFinished(HaitaoNetResponse result) {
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
						}, mContext, "", shareType);

				thirdShare.execute();

			}
		});
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ThirdShare thirdShare = new ThirdShare(
						new HaitaoNetRequestTask.HaitaoNetCallback() {
							@Override
							public void onFinished(HaitaoNetResponse result) {
								final ThirdShareBean tsBean = (ThirdShareBean) result.result;
								// The thumbnail is downloaded with a blocking URL stream, so the
								// work runs on a new thread instead of the network callback.
								new Thread() {
									public void run() {
										WXWebpageObject webpage = new WXWebpageObject();
										webpage.webpageUrl = tsBean.getUrl();
										WXMediaMessage msg = new WXMediaMessage(
												webpage);
										// For the timeline, the title carries the title and the
										// content joined by a newline, and the description repeats
										// the content.
										msg.title = tsBean.getSharetitle()
												+ "\n"
												+ tsBean.getSharecontent();
										msg.description = tsBean
												.getSharecontent();
										String url = tsBean.getSharepic();
										try {
											InputStream in = new URL(url).openStream();
											Bitmap bmp;
											try {
												// The stream is closed in finally, even when
												// decoding throws.
												bmp = BitmapFactory.decodeStream(in);
											} finally {
												in.close();
											}
											// If the picture cannot be decoded into a bitmap,
											// nothing is sent to WeChat.
											if (bmp == null) {
												return;
											}
											// The picture is scaled to 150x150. createScaledBitmap
											// returns the source itself when the size already
											// matches, so the original is recycled only when a new
											// bitmap was made.
											Bitmap thumbBmp = Bitmap
													.createScaledBitmap(bmp,
															THUMB_SIZE, THUMB_SIZE,
															true);
											if (thumbBmp != bmp) {
												bmp.recycle();
											}
											msg.thumbData = Util.bmpToByteArray(
													thumbBmp, true);
											SendMessageToWX.Req req = new SendMessageToWX.Req();
											// Transaction id is the share content followed by the
											// current millisecond count; see buildTransaction.
											req.transaction = buildTransaction(tsBean
													.getSharecontent());
											req.message = msg;
											// The timeline scene is the main difference from the
											// chat share below, which also lays out the title and
											// description differently.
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
						}, mContext, "", shareType);

				thirdShare.execute();

			}
		});
		weixinFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ThirdShare thirdShare = new ThirdShare(
						new HaitaoNetRequestTask.HaitaoNetCallback() {
							@Override
							public void onFinished(HaitaoNetResponse result) {
								final ThirdShareBean tsBean = (ThirdShareBean) result.result;
								new Thread() {
									public void run() {
										WXWebpageObject webpage = new WXWebpageObject();
										webpage.webpageUrl = tsBean.getUrl();
										WXMediaMessage msg = new WXMediaMessage(
												webpage);
										// For a chat, the title is the share title alone, and the
										// description joins the title and the content with a
										// space.
										msg.title = tsBean.getSharetitle();
										msg.description = tsBean.getSharetitle() + " " + tsBean.getSharecontent();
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
											Bitmap thumbBmp = Bitmap
													.createScaledBitmap(bmp,
															THUMB_SIZE, THUMB_SIZE,
															true);
											if (thumbBmp != bmp) {
												bmp.recycle();
											}
											msg.thumbData = Util.bmpToByteArray(
													thumbBmp, true);
											SendMessageToWX.Req req = new SendMessageToWX.Req();
											req.transaction = buildTransaction(tsBean
													.getSharecontent());
											req.message = msg;
											// WXSceneSession sends the page to a WeChat chat
											// rather than the timeline.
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
						}, mContext, "", shareType);

				thirdShare.execute();

			}
		});

		// sharescreen
		int width = Utils.getScreenMetrics(activity)[0];
		// Each icon is a square one sixth of the screen width: 1080 px gives 180x180 with 10 px
		// left and top margins. One params object is shared by all three icons.
		int pidwidth = width / 6;
		LayoutParams params = new LayoutParams(pidwidth, pidwidth);
		params.leftMargin = 10;
		params.topMargin = 10;
		qq.setLayoutParams(params);
		weixin.setLayoutParams(params);
		weixinFriend.setLayoutParams(params);
	}

	/**
	 * The badge on the bag icon is created on the first call, with the given count. Later calls
	 * update the text if the badge is visible; if it is hidden, they only show it again with its
	 * previous text.
	 */
	public void setBadgeViews(String count) {
		if (badge == null) {
			badge = new BadgeView(getActivity(), bagback_bagImage1);
			badge.setTextSize(8);
			badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badge.setText(count);
			badge.show();
		} else if (badge.isShown()) {
			badge.setText(count);
			badge.show();
		} else {
			badge.show();
		}
	}

	/**
	 * Inflates the layout once and caches it in v. It detaches v from any earlier parent first,
	 * because Android refuses to add a view that already has a parent.
	 */
	@Override
	public View getView(LayoutInflater inflater) {
		
		if (v==null) {
			v = inflater.inflate(R.layout.fragment_allcom, null);
		}
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent!=null) {
			parent.removeView(v);
		}
		return v;
	}

	/**
	 * mContext and activity are set before anything else, because initData, the network callbacks
	 * and the share code all use them. The WeChat API is registered here, before any share thread
	 * calls sendReq.
	 */
	@Override
	public void initView(View view) {
		

		// qq分享
		mListView = (ListView) view.findViewById(R.id.listView1);
		mContext = this.getActivity();
		activity = getActivity();
		mTencent = Tencent.createInstance(APP_ID, mContext);
		// 微信分享
		api = WXAPIFactory.createWXAPI(mContext, APP_IDWX, true);
		api.registerApp(APP_IDWX);
		
		notShowBag();
		setTitleName("所有商品");
		
		// initView()内容
		initData(view);
	}

	/**
	 * Pairs consecutive beans into rows and appends them to item. For 5 beans it adds [0,1], [2,3]
	 * and [4]. It never clears item, so refresh clears it first. A null listbeanlists adds
	 * nothing.
	 */
	private void geneItems() {
		if (listbeanlists == null) {
			return;
		}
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

	@Override
	public void onRefresh() {
		// Called by the list's pull-down gesture and by each tab button. It restarts paging at
		// offset 0.
		getBeanList(CommonRef.getBeanListtype_refresh);
	}

	/**
	 * Stops both the refresh header and the load-more footer, and stamps the header with the "just
	 * now" text.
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

	// 分享点击
	private void onClickShareToQQ(ThirdShareBean tsBean) {
		final Bundle sBundle = new Bundle();
		sBundle.putString("title", tsBean.getSharetitle());
		sBundle.putString("summary", tsBean.getSharecontent());
		sBundle.putString("targetUrl", tsBean.getUrl());
		sBundle.putString("imageUrl", tsBean.getSharepic());
		sBundle.putString("appName", tsBean.getAppname());
		doShareToQQ(sBundle);
		Message msg = shareHandler.obtainMessage();
		shareHandler.sendMessage(msg);
	}

	private void doShareToQQ(final Bundle params) {
		// A fresh Tencent instance is created for each share; this local variable hides the field
		// set in initView.
		final Tencent mTencent = Tencent.createInstance(APP_ID, mContext);
		mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
	}

	/**
	 * Uses mHandler, which is assigned only when the first page arrives and is set to null again
	 * by clean().
	 */
	private void showResult(final String base, final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * For example, "abc" becomes "abc" followed by the current millisecond count; a null type
	 * gives the millisecond count alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Reads the default display width through the older Display API. It needs mContext, so it only
	 * works after initView.
	 */
	public int getWidthPixels() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	public int getHeightPixels() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	/*
	 * 点击时 取消前一按钮颜色 按钮添加色彩
	 */
	@SuppressLint("ResourceAsColor")
	public void changeButton(int buttonId) {

		Idb = (Button) v.findViewById(buttonRid);
		Idb.setBackgroundColor(getResources()
				.getColor(R.color.orderManageA));
		Idb.setTextColor(getResources().getColor(R.color.black));
		buttonRid = buttonId;

		Idb = (Button) v.findViewById(buttonId);
		Idb.setBackgroundColor(getResources()
				.getColor(R.color.orderManageB));
		Idb.setTextColor(getResources().getColor(R.color.white));
	}

	// 列表
	private void getBeanList(int types) {
		if (types == CommonRef.getBeanListtype_refresh) {
			start = 0;
			refreshCnt = 0;
		}
		if (types == CommonRef.getBeanListtype_addmore) {
			// item.size() * 2 estimates the bean count, counting each row as two beans even if the
			// last row holds one. A full last page means another page may exist.
			if ((refreshCnt != 0 && item.size() * 2 >= (refreshCnt + 1) * pageSize)
					|| (refreshCnt == 0 && item.size() * 2 >= pageSize)) {
				refreshCnt++;
			} else {
				// A nomore request still goes out. Its callback only refreshes the view and turns
				// off pull-to-load.
				types = CommonRef.getBeanListtype_nomore;
			}
			start = refreshCnt * pageSize;
		}
		// Copied into a final local so the anonymous callback can branch on the possibly changed
		// type.
		final int type = types;
		AllCommodity comd = new AllCommodity(new HaitaoNetRequestTask.HaitaoNetCallback() {
			@Override
			public void onFinished(HaitaoNetResponse result) {

				// The list is read from the local database through AllCommodityManager, not from
				// the response object.
				AllCommodityManager comger = new AllCommodityManager(mContext);
				comger.openDataBase();
				List<AllCommodityBean> beanlist = comger.fetchAllDatas();
				comger.closeDataBase();
				listbeanlists = new ArrayList<AllCommodityBean>();
				listbeanlists = beanlist;

				// The list view, adapter and mHandler are set up only here. Until the first page
				// succeeds they are null, and the refresh, load-more and nomore branches depend on
				// them.
				if (type == CommonRef.getBeanListtype_first) {

					geneItems();
					mmListView = (XListView) v
							.findViewById(R.id.xListView);

					mmListView.setPullLoadEnable(true);
					imageListAdapter = new ImageListAdapter(mContext,
							R.layout.fragment_allcom_view, item);
					mmListView.setAdapter(imageListAdapter);
					mmListView.setXListViewListener(Fragment_AllCom.this);
					mHandler = new Handler();

					// 获取用户是否登录
					getNowPeople();
					// Pauses 500 ms on the callback thread before closing the wait dialog; the
					// refresh and load-more paths do the same.
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					WaitLoadDialog.getInstance().dismissDialog();
				}

				// Refresh hides the empty-list hint and re-enables load-more at once. After 2000
				// ms it rebuilds item from the new beans and sets a new adapter.
				if (type == CommonRef.getBeanListtype_refresh) {
					layoit_tishi.setVisibility(View.GONE);
					mmListView.setPullLoadEnable(true);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							item.clear();
							geneItems();
							if (viewList != null) {
								viewList.clear();
							}
							imageListAdapter = new ImageListAdapter(mContext,
									R.layout.fragment_allcom_view, item);
							mmListView.setAdapter(imageListAdapter);
							onLoad();
							try {
								Thread.sleep(500);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							WaitLoadDialog.getInstance().dismissDialog();
						}
					}, 2000);

				}

				// Load-more appends the new rows to item after 2000 ms. It notifies the existing
				// adapter, because that adapter is backed by item.
				if (type == CommonRef.getBeanListtype_addmore) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							geneItems();
							imageListAdapter.notifyDataSetChanged();
							onLoad();
							try {
								Thread.sleep(500);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							WaitLoadDialog.getInstance().dismissDialog();
						}
					}, 2000);

				}

				// No further page: pull-to-load is turned off at once, and the indicators stop
				// after the same 2000 ms delay.
				if (type == CommonRef.getBeanListtype_nomore) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							imageListAdapter.notifyDataSetChanged();
							onLoad();
							try {
								Thread.sleep(500);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							WaitLoadDialog.getInstance().dismissDialog();
						}
					}, 2000);
					mmListView.setPullLoadEnable(false);
				}

				// A first-page request that returns no list, or an empty one, shows the empty hint
				// and turns off load-more.
				if (start == CommonRef.start && listbeanlists == null) {
					layoit_tishi.setVisibility(View.VISIBLE);
					mmListView.setPullLoadEnable(false);
				}

				if (listbeanlists != null && start == CommonRef.start
						&& listbeanlists.size() <= 0) {
					layoit_tishi.setVisibility(View.VISIBLE);
					mmListView.setPullLoadEnable(false);
				}

			}

			@Override
			public void onException(HaitaoNetException e) {
				WaitLoadDialog.getInstance().dismissDialog();
				if (type == CommonRef.getBeanListtype_addmore) {
					refreshCnt--;
				}
				// onLoad is skipped before the first page has loaded, because the list view does
				// not exist yet.
				if (mmListView != null) {
					onLoad();
				}
				Utils.showDialog(mContext, "提示", e.getLocalizedMessage(),
						R.drawable.infoicon, (DialogInterface.OnClickListener) null);
			}

			@Override
			public void onCanceled() {

			}
		}, mContext, start + "", pageSize + "", qtype, queryalltype, "", "", "",
				"", "", "", "", true);
		// The wait dialog is shown before execute, and every callback branch closes it.
		WaitLoadDialog.getInstance().showDialog(activity, null, true);
		comd.execute();
	}

	/**
	 * Sets userid to the stored user's id, or to "" when no user is stored, then asks the server
	 * for login state and bag count. It runs after the first page loads and on every onResume.
	 */
	public void getNowPeople() {
		UserManager user = new UserManager(mContext);
		user.openDataBase();
		UserBean userbean = user.fetchAllDatas();
		user.closeDataBase();
		if (userbean == null) {
			userid = "";
		} else {
			userid = userbean.getUserid();
		}
		// 购物袋显示几个商品
		getIsLogin();
	}


	// 是否登录
	public void getIsLogin() {

		// The device id is sent together with userid in the login check.
		String phoneId = Utils.getPhoneId();

		IsLogin isLoginAsyncTask = new IsLogin(new HaitaoNetRequestTask.HaitaoNetCallback() {
			@Override
			public void onFinished(HaitaoNetResponse result) {
				// A screen already left shows no badge.
				if (!isAdded()) {
					WaitLoadDialog.getInstance().dismissDialog();
					return;
				}
				// The bag count comes from the IsLogin data stored in the local database. No badge
				// is set when nothing is stored.
				IsLoginManager isLoginManager = new IsLoginManager(mContext);
				isLoginManager.openDataBase();
				IsLoginBean isLoginBean = isLoginManager.fetchAllDatas();
				isLoginManager.closeDataBase();
				if (isLoginBean != null) {
					String count = isLoginBean.getPagnum();
					setBadgeViews(count);
				}
				WaitLoadDialog.getInstance().dismissDialog();
			}
			@Override
			public void onException(HaitaoNetException e) {
				WaitLoadDialog.getInstance().dismissDialog();
			}

			@Override
			public void onCanceled() {
			}
		}, mContext, userid, phoneId);

		WaitLoadDialog.getInstance().showDialog(this.getActivity(),
				isLoginAsyncTask, true);
		isLoginAsyncTask.execute();

	}

	/**
	 * Shows a one-button notice; its OK button only closes the dialog.
	 */
	public void alertDialog(String msg) {
		new AlertDialog.Builder(mContext).setTitle("温馨提示").setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();
	}

	/*    商品模块显示
	 */
	public class ImageListAdapter extends
			ArrayAdapter<List<AllCommodityBean>> {
		private Context mContext;

		/**
		 * The list passed here is item, so the adapter reads and clears the fragment's own row
		 * list.
		 */
		public ImageListAdapter(Context context, int resourceId,
								List<List<AllCommodityBean>> objects) {
			super(context, resourceId, objects);
			mContext = context;
		}

		/**
		 * Holds the views shownoSP builds for a row, so a recycled view can be refilled without
		 * rebuilding. The second-column fields stay null for a row built with one product.
		 */
		public final class DocItem {
			ImageView imageView1;
			ImageView imageView2;
			TextView namet1, namet2, pricet1, pricet2, oldpricet1, oldpricet2;
			TableLayout tableLayout;

		}

		/**
		 * Builds a new row view or refills a recycled one. A null or empty row returns convertView
		 * unchanged.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			/*
			 * 信息列表
			 */

			// get item

			final List<AllCommodityBean> listBeans = getItem(position);

			// 列表信息为空时判断
			if (listBeans == null || listBeans.size() == 0) {
				return convertView;
			}

			// 个数
			int count = listBeans.size();

			// A recycled view built for a one-product row has no second-column views (namet2 is
			// null), so a two-product row needs a freshly built view.
			if (convertView == null
					|| (count > 1 && ((DocItem) convertView.getTag()).namet2 == null)) {
				DocItem docItem = new DocItem();

				convertView = LayoutInflater.from(mContext).inflate(R.layout.goodsclass_view, null);

				docItem.tableLayout = (TableLayout) convertView.findViewById(R.id.goodclass_tablelayout);

				docItem = shownoSP(docItem, listBeans);
				convertView.setTag(docItem);

			} 
			else {
				DocItem docItem = (DocItem) convertView.getTag();
				/*
				 * 第一个商品
				 */
				if (count > 0) {
					final AllCommodityBean bean = listBeans.get(0);
					docItem.namet1.setText(bean.getName());
					docItem.pricet1.setText(bean.getPrice());
					// The crossed-out original price is only shown when it differs from the price.
					if (!bean.getPrice().equals(bean.getOriginalPrice())) {
						docItem.oldpricet1.setText("原价" + bean.getOriginalPrice());
					} else {
						docItem.oldpricet1.setText("");
					}
					// The image loader is initialised only on first use, with ImageUtil's
					// configuration.
					imageLoader = ImageLoader.getInstance();

					if (!imageLoader.isInited()) {
						imageLoader.init(ImageUtil.getImageLoaderConfiguration(activity));
					}

					DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
					ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
					imageLoader.displayImage(bean.getCheadPic(),
							docItem.imageView1, options,
							animateFirstListener);
					// The listener is replaced on every bind, so a click opens this row's product,
					// passing its commodity id as "businessid".
					docItem.imageView1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("businessid",
									bean.getCommodityId());
							intent.setClass(mContext,
									ShangPinShangQingActivity.class);
							startActivity(intent);
						}
					});
				}

				/*
				 * 第二个商品
				 */
				if (count > 1) {
					final AllCommodityBean bean = listBeans.get(1);
					docItem.namet2.setText(bean.getName());
					docItem.pricet2.setText(bean.getPrice());
					if (!bean.getPrice().equals(bean.getOriginalPrice())) {
						docItem.oldpricet2.setText("原价" + bean.getOriginalPrice());
					} else {
						docItem.oldpricet2.setText("");
					}
					imageLoader = ImageLoader.getInstance();

					if (!imageLoader.isInited()) {
						imageLoader.init(ImageUtil.getImageLoaderConfiguration(activity));
					}

					DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
					ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
					imageLoader.displayImage(bean.getCheadPic(), docItem.imageView2, options, animateFirstListener);

					docItem.imageView2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("businessid", bean.getCommodityId());
							intent.setClass(mContext, ShangPinShangQingActivity.class);
							startActivity(intent);
						}
					});

				} else {

					// When a two-column view is reused for a one-product row, the second column is
					// blanked and its click listener removed, so it no longer shows or opens the
					// old product.
					if (docItem != null) {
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
			}
			return convertView;
		}

	}

	/**
	 * Builds one TableRow with a cell for each bean (one or two), stores the created views in
	 * docItem, and adds the row to the inflated table. Ids follow col + 100 for the image, col +
	 * 101 for the name and col + 102 for the price, and the layout rules refer to these ids.
	 */
	private ImageListAdapter.DocItem shownoSP(ImageListAdapter.DocItem docItem,
											  final List<AllCommodityBean> listBean) {
		// Every view created here is added to viewList. Refresh clears the list, which otherwise
		// grows with each row built.
		if (viewList == null) {
			viewList = new ArrayList<Object>();
		}
		docItem.tableLayout.setStretchAllColumns(true);
		final TableRow tableRow = new TableRow(mContext);
		tableRow.setBackgroundColor(getResources().getColor(R.color.white));
		// The image takes 2/5 of the screen width and 1/4 of its height: a 1080x1920 screen gives
		// 432x480.
		int[] ds = Utils.getScreenMetrics(activity);
		int width = ds[0];
		int height = ds[1];

		for (int col = 0; col < listBean.size(); col++) {
			final AllCommodityBean bean = listBean.get(col);

			// 关系布局
			RelativeLayout rlayout = new RelativeLayout(mContext);

			/*
			 * 图片 1
			 */

			if (col == 0) {
				docItem.imageView1 = new ImageView(mContext);
				docItem.imageView1.setId(col + 100);
			} else {
				docItem.imageView2 = new ImageView(mContext);
				docItem.imageView2.setId(col + 100);
			}

			RelativeLayout.LayoutParams rl_lpara1 = new RelativeLayout.LayoutParams(
					width * 2 / 5, height / 4);
			if (col == 0) {
				docItem.imageView1.setLayoutParams(rl_lpara1);
			} else {
				docItem.imageView2.setLayoutParams(rl_lpara1);
			}

			// 加载图片
			imageLoader = ImageLoader.getInstance();

			if (!imageLoader.isInited()) {
				imageLoader.init(ImageUtil.getImageLoaderConfiguration(activity));
			}

			DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
			ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();

			if (col == 0) {
				imageLoader.displayImage(bean.getCheadPic(),
						docItem.imageView1, options, animateFirstListener);
				docItem.imageView1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("businessid", bean.getCommodityId());
						intent.setClass(mContext, ShangPinShangQingActivity.class);
						startActivity(intent);
					}
				});
			} else {
				imageLoader.displayImage(bean.getCheadPic(),
						docItem.imageView2, options, animateFirstListener);
				docItem.imageView2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("businessid", bean.getCommodityId());
						intent.setClass(mContext, ShangPinShangQingActivity.class);
						startActivity(intent);
					}
				});
			}

			if (col == 0) {
				rlayout.addView(docItem.imageView1);
			} else {
				rlayout.addView(docItem.imageView2);
			}

			LinearLayout layoutMainAll = new LinearLayout(mContext);
			layoutMainAll.setId(col + 11122);
			layoutMainAll.setOrientation(LinearLayout.VERTICAL);
			viewList.add(layoutMainAll);

			// 名称 price
			RelativeLayout.LayoutParams rl_lpara2 = new RelativeLayout.LayoutParams(
					getWidthPixels() / 2 - 40, LayoutParams.WRAP_CONTENT);
			rl_lpara2.addRule(RelativeLayout.BELOW, col + 100);
			rl_lpara2.setMargins(0, 5, 0, 0);
			RelativeLayout.LayoutParams rl_lpara3 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rl_lpara3.setMargins(0, 5, 0, 0);
			rl_lpara3.addRule(RelativeLayout.BELOW, col + 101);

			if (col == 0) {
				docItem.namet1 = new TextView(mContext);
				docItem.namet1.setTextSize(12);
				docItem.namet1.setId(col + 101);
				docItem.namet1.setText(bean.getName());
				docItem.namet1.setTextColor(Color.BLACK);
				docItem.namet1.setGravity(Gravity.LEFT);
				docItem.namet1.setSingleLine(true);
				docItem.namet1.setEllipsize(TextUtils.TruncateAt.END);
				layoutMainAll.addView(docItem.namet1, rl_lpara2);

				docItem.pricet1 = new TextView(mContext);
				docItem.pricet1.setTextSize(12);
				docItem.pricet1.setId(col + 102);
				docItem.pricet1.setText(bean.getPrice());
				docItem.pricet1.setTextColor(Color.BLACK);
				docItem.pricet1.setGravity(Gravity.LEFT);

			} else {
				docItem.namet2 = new TextView(mContext);
				docItem.namet2.setTextSize(12);
				docItem.namet2.setId(col + 101);
				docItem.namet2.setText(bean.getName());
				docItem.namet2.setTextColor(Color.BLACK);
				docItem.namet2.setGravity(Gravity.LEFT);
				docItem.namet2.setSingleLine(true);
				docItem.namet2.setEllipsize(TextUtils.TruncateAt.END);
				layoutMainAll.addView(docItem.namet2, rl_lpara2);

				docItem.pricet2 = new TextView(mContext);
				docItem.pricet2.setTextSize(12);
				docItem.pricet2.setId(col + 102);
				docItem.pricet2.setText(bean.getPrice());
				docItem.pricet2.setTextColor(Color.BLACK);
				docItem.pricet2.setGravity(Gravity.LEFT);

			}

			LinearLayout layoutMain = new LinearLayout(mContext);
			layoutMain.setId(col + 1222);
			viewList.add(layoutMain);
			layoutMain.setOrientation(LinearLayout.HORIZONTAL);
			if (col == 0) {
				layoutMain.addView(docItem.pricet1, rl_lpara3);
			} else {
				layoutMain.addView(docItem.pricet2, rl_lpara3);
			}

			if (col == 0) {
				docItem.oldpricet1 = new TextView(mContext);
				docItem.oldpricet1.setTextSize(10);
				// The crossed-out original price only gets text when it differs from the current
				// price.
				if (!bean.getPrice().equals(bean.getOriginalPrice())) {
					docItem.oldpricet1.setText("原价" + bean.getOriginalPrice());
				}
				docItem.oldpricet1.setTextColor(Color.GRAY);
				docItem.oldpricet1.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				docItem.oldpricet1.setGravity(Gravity.RIGHT);
				docItem.oldpricet1.setWidth(300);

			} else {

				docItem.oldpricet2 = new TextView(mContext);
				docItem.oldpricet2.setTextSize(10);
				if (!bean.getPrice().equals(bean.getOriginalPrice())) {
					docItem.oldpricet2.setText("原价" + bean.getOriginalPrice());
				}
				docItem.oldpricet2.setTextColor(Color.GRAY);
				docItem.oldpricet2.setGravity(Gravity.RIGHT);
				docItem.oldpricet2.setWidth(300);
				docItem.oldpricet2.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			}

			RelativeLayout.LayoutParams rl_lpara4 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rl_lpara4.setMargins(5, 5, 5, 5);
			rl_lpara4.bottomMargin = 0;
			if (col == 0) {
				rl_lpara4.addRule(RelativeLayout.BELOW, col + 101);
				rl_lpara4.addRule(RelativeLayout.ALIGN_RIGHT, col + 101);
				layoutMain.addView(docItem.oldpricet1, rl_lpara4);
			} else {
				rl_lpara4.addRule(RelativeLayout.BELOW, col + 102);
				rl_lpara4.addRule(RelativeLayout.ALIGN_RIGHT, col + 102);
				layoutMain.addView(docItem.oldpricet2, rl_lpara4);
			}

			// 原价
			RelativeLayout.LayoutParams rl_lpara6 = new RelativeLayout.LayoutParams(
					getWidthPixels() / 2 - 50, LayoutParams.WRAP_CONTENT);
			rl_lpara6.addRule(RelativeLayout.ALIGN_BOTTOM, col + 100);
			rl_lpara6.setMargins(0, 5, 0, 0);
			rl_lpara6.addRule(RelativeLayout.ALIGN_RIGHT, col + 11122);
			layoutMainAll.addView(layoutMain, rl_lpara6);

			// 左右两列商品
			RelativeLayout.LayoutParams rl_lpara5 = new RelativeLayout.LayoutParams(
					getWidthPixels() / 2 - 30, LayoutParams.WRAP_CONTENT);
			rl_lpara5.addRule(RelativeLayout.ALIGN_BOTTOM, col + 100);
			rl_lpara5.setMargins(0, 5, 0, 0);
			layoutMainAll.setBackgroundColor(getResources().getColor(
					R.color.statussss_view));
			rlayout.addView(layoutMainAll, rl_lpara5);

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
		// The table stretches all its columns, so one or two cells share the full row width.
		docItem.tableLayout.addView(tableRow, new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewList.add(docItem.tableLayout);
		return docItem;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the user and asks for the bag count again each time the fragment resumes,
		// updating the badge.
		getNowPeople();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clean();
	}

	/**
	 * Closes both popups so they do not outlive the fragment's window. It also removes the delayed
	 * 2000 ms list updates so they do not run after destroy. It expects initView to have run,
	 * since both popups are created there.
	 */
	private void clean() {
		if (popright.isShowing()) {
			popright.dismiss();
			miiss = false;
		}

		if (popright11.isShowing()) {
			popright11.dismiss();
		}

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		mHandler = null;
		mmListView = null;
		// Clearing the adapter empties the list it was built on, which is item; item.clear() then
		// also covers the case where no adapter was created.
		if (imageListAdapter != null) {
			imageListAdapter.clear();
		}
		if (item != null) {
			item.clear();
		}

		// This is the list returned from the database by the last list callback.
		if (listbeanlists != null) {
			listbeanlists.clear();
		}

		qtype = null;
		queryalltype = null;
		userid = null;

		layoit_tishi = null;
		tableRow = null;
		rlayout = null;
		imageLoader = null;
		inflater = null;
	}

}
