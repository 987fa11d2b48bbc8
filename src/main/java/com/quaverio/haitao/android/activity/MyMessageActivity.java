/*
 * Shows the signed-in user's profile header and a paged, pull-to-refresh list of their messages,
 * with select-all and batch delete. onCreate wires the views, then initData reads the stored user
 * and requests both the profile and the first message page. The profile and message callbacks read
 * rows back through a database manager; they do not read the response object. getBeanList drives
 * paging through the start and refreshCnt fields and the shared demoDatas list. Deleting sends the
 * checked message ids, then refetches every row shown so far from offset 0 and rebuilds the
 * adapter.
 */
package com.quaverio.haitao.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaverio.haitao.android.adapter.MyMessageAdapter;
import com.quaverio.haitao.android.bean.GetCustomMsgBean;
import com.quaverio.haitao.android.bean.MyMessageBean;
import com.quaverio.haitao.android.bean.PersonalCenterHomeBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.GetCustomMsgManager;
import com.quaverio.haitao.android.data.PersonalCenterHomeManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.layout.XListView;
import com.quaverio.haitao.android.net.DelCustomMsg;
import com.quaverio.haitao.android.net.GetCustomMsg;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequest;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.PersonalCenterHome;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.AsyncBitmapLoader;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageCallBack;
import com.quaverio.haitao.android.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the delete button and as the XListView listener, so pull-down and
 * pull-up gestures arrive in onRefresh and onLoadMore.
 */
public class MyMessageActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private Context context;
	// 全选按钮
	private CheckBox btnSelectAll = null;
	// 删除按钮
	private Button btnDelete = null;
	/**
	 * Never reassigned here; it is passed as the last argument of the refetch request that follows
	 * a delete.
	 */
	private boolean delAll = true;
	// 我的推广码
	private TextView mymessagemylvcode;
	// 我的积分和级别
	private TextView mymessagemyscore;
	// 昵称
	private TextView mymessagenickname;
	/**
	 * Looked up in initView and otherwise only cleared in clean.
	 */
	private LinearLayout buttonLayout;

	/**
	 * Stays empty until initData finds a stored user; the profile request, every message request
	 * and the adapter use it.
	 */
	private String userid = "";

	/**
	 * Holds what asyncBitmapLoader.loadBitmap returns for the avatar; the image itself is set in
	 * the ImageCallBack.
	 */
	private BitmapDrawable loadBitmap;
	// 资源管理
	private AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
	/**
	 * Process-wide ImageLoader instance; the profile callback initialises it if needed, and clean
	 * clears its memory cache.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	// 我的消息列表
	private List<GetCustomMsgBean> Listbean = new ArrayList<GetCustomMsgBean>();

	/**
	 * Stays null until a first load or a post-delete refetch succeeds, which is why the select-all
	 * and delete handlers return early when it is null.
	 */
	private MyMessageAdapter adpAdapter = null;
	/**
	 * Rows handed to each new MyMessageAdapter; load-more appends here before
	 * notifyDataSetChanged, and its size feeds the paging test in getBeanList.
	 */
	private ArrayList<MyMessageBean> demoDatas = new ArrayList<MyMessageBean>();
	// XListView
	private XListView mymes_xListView;
	/**
	 * Created on the main thread in onCreate; it delays the refresh, load-more and no-more list
	 * updates by 2000 ms.
	 */
	private Handler mHandler;

	// 第一次加载start初始值
	private int start = CommonRef.start;
	// 每页加载条数
	private int pageSize = CommonRef.pageSize;
	/**
	 * Pages loaded after the first, for this screen only; a refresh resets it to 0.
	 */
	private int refreshCnt = CommonRef.refreshCnt;
	/**
	 * Rows from the latest successful message fetch, wrapped as MyMessageBean; geneItems appends
	 * them to demoDatas.
	 */
	List<MyMessageBean> listbeanlists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView();

		context = this;
		mHandler = new Handler();
		// initView must run first, because initData's callbacks write to the TextViews it looks
		// up.
		initView();
		initData();

	}

	private void initView() {

		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(this);
		btnSelectAll = (CheckBox) findViewById(R.id.btnSelectAll);
		// Sets every row's check flag through the adapter and swaps the label between the
		// select-none and select-all texts.
		btnSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adpAdapter == null) {
					return;
				}
				if (btnSelectAll.isChecked()) {
					adpAdapter.configCheckMap(true);
					adpAdapter.notifyDataSetChanged();
					btnSelectAll.setText("  全不选");
				} else {
					adpAdapter.configCheckMap(false);
					adpAdapter.notifyDataSetChanged();
					btnSelectAll.setText("  全选");
				}
			}
		});

		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);

		mymessagenickname = (TextView) findViewById(R.id.mymessagenickname);
		mymessagemyscore = (TextView) findViewById(R.id.mymessagemyscore);
		mymessagemylvcode = (TextView) findViewById(R.id.mymessagemylvcode);

	}

	private void initData() {
		// 查询当前userid
		UserManager user = new UserManager(this);
		// The stored user is read with open, fetch, close; a null result means no one is logged
		// in.
		user.openDataBase();
		UserBean userbean = user.fetchAllDatas();
		user.closeDataBase();

		// Opens the login screen when no user is stored, and stops here, so no request runs
		// without a user.
		if (userbean == null) {
			Intent i = new Intent();
			i.setClass(this, MainActivity.class);
			// MainActivity receives the fragment to show and its title as extras.
			i.putExtra("FRAGMENT", new Fragment_Trains());
			i.putExtra("title", "登录");
			Utils.showDialog(this, "提示", "尚未登陆,请先登陆",
					R.drawable.infoicon, null);
			startActivity(i);
			return;
		} else {
			userid = userbean.getUserid();
		}
		// 查询个人信息
		PersonalCenterHome personalCenterHome = new PersonalCenterHome(
				new HaitaoNetRequestTask.HaitaoNetCallback() {
					@Override
					public void onFinished(HaitaoNetResponse result) {
						// The rows are read back from the local profile table, and only the row
						// whose userid matches the current user fills the header.
						WaitLoadDialog.getInstance().dismissDialog();

						PersonalCenterHomeManager pchManager = new PersonalCenterHomeManager(
								context);

						pchManager.openDataBase();
						List<PersonalCenterHomeBean> ListbeanUser = pchManager
								.fetchAllDatas();
						pchManager.closeDataBase();

						// Only a null list shows the no-data dialog; an empty list leaves the
						// header unchanged.
						if (ListbeanUser == null) {
							Utils.showDialog(context, "提示", "未查询到相关数据",
									R.drawable.infoicon, null);
						} else {
							imageLoader = ImageLoader.getInstance();
							// The default configuration is applied only when the loader has not
							// been initialised yet.
							if (!imageLoader.isInited()) {
								imageLoader
										.init(ImageLoaderConfiguration
												.createDefault(context));
							}

							for (int i = 0; i < ListbeanUser.size(); i++) {
								PersonalCenterHomeBean personalCenterHomeBean = ListbeanUser
										.get(i);

								if (userid.equals(personalCenterHomeBean
										.getUserid())) {
									ImageView mymessageicon = (ImageView) findViewById(R.id.mymessageicon);

									// The rounded default icon is shown first, so the header keeps
									// an image when headpic is empty or no bitmap arrives.
									Bitmap bmp = BitmapFactory.decodeResource(
											getResources(),
											R.drawable.userdefault_icon);

									mymessageicon.setImageBitmap(Utils
											.toRoundBitmap1(context, bmp));

									String url1 = personalCenterHomeBean
											.getHeadpic();

									if (url1 != null && !"".equals(url1)) {
										try {
											loadBitmap = asyncBitmapLoader
													.loadBitmap(
															url1,
															mymessageicon,
															new ImageCallBack() {

																@Override
																public void imageLoad(
																		ImageView imageView,
																		BitmapDrawable bitmap) {

																	// A null bitmap leaves the default icon in place.
																	if (bitmap != null) {

																		imageView
																				.setImageBitmap(Utils
																						.toRoundBitmap1(bitmap
																								.getBitmap()));
																	}

																}
															});
											asyncBitmapLoader = null;
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									/**
									 * 设置相关信息
									 * */

									mymessagemylvcode
											.setText(personalCenterHomeBean
													.getUseextensionid());

									// Score and level share one line, separated by three spaces.
									mymessagemyscore
											.setText(""
													+ personalCenterHomeBean
															.getUserIntegral()
													+ "   "
													+ personalCenterHomeBean
															.getUserLevel());

									mymessagenickname
											.setText(personalCenterHomeBean
													.getNickname());

									personalCenterHomeBean.getNickname();

									// A null nickname falls back to showing the userid; an empty
									// nickname is shown as it is.
									if (personalCenterHomeBean.getNickname() == null) {
										mymessagenickname
												.setText(personalCenterHomeBean
														.getUserid());
									} else {
										mymessagenickname
												.setText(personalCenterHomeBean
														.getNickname());
									}

								}

							}
						}
					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						Utils.showDialog(context, "提示",
								e.getLocalizedMessage(), R.drawable.infoicon,
								null);
					}

					@Override
					public void onCanceled() {

					}

				}, context, userid);
		// The wait dialog is shown just before the profile request runs; the message list request
		// below starts right after without waiting for the profile result.
		WaitLoadDialog.getInstance().showDialog(this, null, true);
		personalCenterHome.execute(new HaitaoNetRequest[0]);
		// 查询我的消息列表
		getBeanList(CommonRef.getBeanListtype_first);

	}

	@Override
	public void onClick(View v) {
		if (v == btnDelete) {
			if (adpAdapter == null) {
				return;
			}
			// 删除选择

			Map<Integer, Boolean> map = adpAdapter.getCheckMap();
			List<Integer> inList = new ArrayList<Integer>();
			boolean isChecked = false;
			for (Integer in : map.keySet()) {
				isChecked = map.get(in);
				if (isChecked)
					inList.add(in);
			}

			int count = inList.size();
			if (count <= 0) {
				Utils.showDialog(context, "提示", "请选择要删除的消息",
						R.drawable.infoicon, null);
				return;
			} else {
				new AlertDialog.Builder(this)

						.setTitle("删除提示框")
						.setMessage("确认删除该数据？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										Map<Integer, Boolean> map = adpAdapter
												.getCheckMap();
										List<Integer> inList = new ArrayList<Integer>();
										boolean isChecked = false;
										for (Integer in : map.keySet()) {
											isChecked = map.get(in);
											if (isChecked)
												inList.add(in);
										}
										int count = inList.size();
										if (count > 0) {
											String Msgid = "";
											String resmsgids = "";

											// Splits the checked messages by type into two
											// comma-separated id strings: type "1" ids go to
											// resmsgids, all other types go to Msgid. For example,
											// checked rows (type 1, id a), (type 2, id b), (type
											// 1, id c) give resmsgids "a,c" and Msgid "b".
											for (int i = 0; i < inList.size(); i++) {
												MyMessageBean bean = (MyMessageBean) adpAdapter
														.getItem(inList.get(i));

												// 系统消息类型
												if (bean.getGetCustomMsgBean()
														.getTypeid()
														.equals("1")) {
													// 若有多条消息时
													if (!"".equals(resmsgids)) {
														resmsgids = resmsgids
																+ ","
																+ bean.getGetCustomMsgBean()
																		.getMsgid();
													} else {
														// 如果只有一条消息时
														resmsgids = bean
																.getGetCustomMsgBean()
																.getMsgid();
													}
													// 消息id
												} else {
													if (!"".equals(Msgid)) {
														Msgid = Msgid
																+ ","
																+ bean.getGetCustomMsgBean()
																		.getMsgid();
													} else {
														// 如果只有一条消息时
														Msgid = bean
																.getGetCustomMsgBean()
																.getMsgid();
													}

												}

											}

											// Both id strings go to the delete request; either one
											// stays empty when every checked message has the same
											// kind.
											DelCustomMsg delCustomMsg = new DelCustomMsg(
													new HaitaoNetRequestTask.HaitaoNetCallback() {

														@Override
														public void onFinished(
																HaitaoNetResponse result) {
															// After a successful delete the rows shown so far
															// are fetched again from the first, and the
															// adapter and listener are rebuilt from the fresh
															// rows.
															GetCustomMsg getCustomMsg = new GetCustomMsg(
																	new HaitaoNetRequestTask.HaitaoNetCallback() {

																		@Override
																		public void onFinished(
																				HaitaoNetResponse result) {
																			WaitLoadDialog
																					.getInstance()
																					.dismissDialog();

																			GetCustomMsgManager getCustomMsgManager = new GetCustomMsgManager(
																					context);

																			getCustomMsgManager
																					.openDataBase();
																			Listbean = getCustomMsgManager
																					.fetchAllDatas();
																			getCustomMsgManager
																					.closeDataBase();

																			// A null result leaves the old rows and adapter in
																			// place.
																			if (Listbean != null) {

																				demoDatas
																						.clear();

																				for (int i = 0; i < Listbean
																						.size(); i++) {

																					demoDatas
																							.add(new MyMessageBean(
																									Listbean.get(
																											i)
																											.getMsgTitle(),
																									Listbean.get(
																											i),
																									true));

																				}

																				adpAdapter = new MyMessageAdapter(
																						MyMessageActivity.this,
																						context,
																						demoDatas,
																						userid);
																				mymes_xListView
																						.setPullLoadEnable(true);
																				mymes_xListView
																						.setAdapter(adpAdapter);
																				mymes_xListView
																						.setXListViewListener(MyMessageActivity.this);
																				mHandler = new Handler();
																				adpAdapter
																						.notifyDataSetChanged();

																			}

																		}

																		@Override
																		public void onException(
																				HaitaoNetException e) {
																			WaitLoadDialog
																					.getInstance()
																					.dismissDialog();
																			Utils.showDialog(
																					context,
																					"提示",
																					e.getLocalizedMessage(),
																					R.drawable.infoicon,
																					null);
																		}

																		@Override
																		public void onCanceled() {

																		}

																	}, context,
																	"0",
																	String.valueOf(start + pageSize),
																	userid,
																	delAll);
															// The refetch built above asks from offset "0" for
															// start + pageSize rows, covering every page loaded
															// so far; with start 20 and pageSize 10 it asks for
															// 30 rows.
															WaitLoadDialog
																	.getInstance()
																	.showDialog(
																			MyMessageActivity.this,
																			null,
																			true);
															getCustomMsg
																	.execute(new HaitaoNetRequest[0]);

														}

														@Override
														public void onException(
																HaitaoNetException e) {
															WaitLoadDialog
																	.getInstance()
																	.dismissDialog();
															Utils.showDialog(
																	context,
																	"提示",
																	e.getLocalizedMessage(),
																	R.drawable.infoicon,
																	null);
														}

														@Override
														public void onCanceled() {

														}

													}, context, Msgid, userid,
													resmsgids);
											// The wait dialog stays up through the delete and the
											// refetch; it is dismissed only by a delete error or
											// by the refetch callbacks.
											WaitLoadDialog.getInstance()
													.showDialog(
															MyMessageActivity.this,
															null, true);
											delCustomMsg.execute(new HaitaoNetRequest[0]);

										} else {
											Utils.showDialog(context, "提示",
													"请选择要删除的消息",
													R.drawable.infoicon, null);
											return;
										}

									}
								})
						.setNegativeButton("取消", null).show();

			}
		}
	}

	/**
	 * Ends both the refresh and the load-more indicators, whichever gesture started the load, and
	 * stamps the refresh-time label.
	 */
	private void onLoad() {
		mymes_xListView.stopRefresh();
		mymes_xListView.stopLoadMore();
		mymes_xListView.setRefreshTime("刚刚");
	}

	/**
	 * 加载更多的
	 */
	@Override
	public void onLoadMore() {
		getBeanList(CommonRef.getBeanListtype_addmore);
	}

	/**
	 * 获取我的消息列表的数据,并且更新我的消息列表
	 * */

	private void getBeanList(int types) {
		// 刷新的情况
		if (types == CommonRef.getBeanListtype_refresh) {
			// A refresh starts over at offset 0 and forgets the pages loaded after the first.
			start = 0;
			refreshCnt = 0;
		}
		// 加载更多的情况
		if (types == CommonRef.getBeanListtype_addmore) {
			// Decides whether another page is requested. With refreshCnt 0 it needs at least half
			// a page shown; with pageSize 10 that means 5 rows, and refreshCnt becomes 1.
			// Otherwise it needs demoDatas.size() * 2 >= (refreshCnt + 1) * pageSize. If the test fails,
			// the type becomes "nomore".
			if ((refreshCnt == 0 && demoDatas.size() * 2 >= pageSize * 1)
					|| (refreshCnt != 0 && demoDatas.size() * 2 >= (refreshCnt + 1)
							* pageSize)) {
				refreshCnt++;
			} else {
				// 没有更多的数据
				types = CommonRef.getBeanListtype_nomore;
			}
			// start is recomputed from refreshCnt each time, so after a no-more decision the
			// request repeats the offset of the last counted page; with refreshCnt 2 and pageSize
			// 10, start is 20.
			start = refreshCnt * pageSize;

		}
		// Copied to a final local so the anonymous callback can branch on the type chosen above.
		final int type = types;

		GetCustomMsg getCustomMsg = new GetCustomMsg(new HaitaoNetRequestTask.HaitaoNetCallback() {

			@Override
			public void onFinished(HaitaoNetResponse result) {
				GetCustomMsgManager getCustomMsgManager = new GetCustomMsgManager(
						context);

				getCustomMsgManager.openDataBase();
				// Rows come from the local message table, not from the response.
				Listbean = getCustomMsgManager.fetchAllDatas();
				getCustomMsgManager.closeDataBase();

				// Rebuilt on every success, so it is empty rather than null when no rows came
				// back.
				listbeanlists = new ArrayList<MyMessageBean>();
				if (Listbean != null && Listbean.size() > 0) {
					for (int i = 0; i < Listbean.size(); i++) {
						listbeanlists.add(new MyMessageBean(Listbean.get(i)
								.getMsgTitle(), Listbean.get(i), true));
					}
				}
				// get first
				if (type == CommonRef.getBeanListtype_first) {
					// geneItems appends the page here, but demoDatas is cleared and refilled from
					// Listbean just below, so each row ends up listed once.
					geneItems();

					// The list view is first looked up here, so it stays null until a first-load
					// response arrives.
					mymes_xListView = (XListView) findViewById(R.id.mymes_xListView);
					mymes_xListView.setPullLoadEnable(true);

					// With no stored rows the adapter and XListView listener are left unset.
					if (Listbean == null) {
						WaitLoadDialog.getInstance().dismissDialog();
						return;
					}
					demoDatas.clear();

					for (int i = 0; i < Listbean.size(); i++) {

						demoDatas.add(new MyMessageBean(Listbean.get(i)
								.getMsgTitle(), Listbean.get(i), true));

					}

					adpAdapter = new MyMessageAdapter(MyMessageActivity.this,
							context, demoDatas, userid);
					mymes_xListView.setPullLoadEnable(true);
					mymes_xListView.setAdapter(adpAdapter);
					mymes_xListView.setXListViewListener(MyMessageActivity.this);
					mHandler = new Handler();
					adpAdapter.notifyDataSetChanged();

					onLoad();
				}
				// get refresh
				if (type == CommonRef.getBeanListtype_refresh) {
					// The rebuilt list is applied 2000 ms later; by then the wait dialog has
					// already been dismissed below.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {

							demoDatas.clear();
							geneItems();
							adpAdapter = new MyMessageAdapter(
									MyMessageActivity.this, context, demoDatas,
									userid);
							mymes_xListView.setAdapter(adpAdapter);
							onLoad();
						}
					}, 2000);
				}

				if (type == CommonRef.getBeanListtype_addmore) {
					// Appends the new page to the existing rows and lets the current adapter
					// redraw.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							geneItems();
							adpAdapter.notifyDataSetChanged();
							onLoad();
						}
					}, 2000);
				}

				// No rows are added; the list stops offering pull-up loading.
				if (type == CommonRef.getBeanListtype_nomore) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							onLoad();
							adpAdapter.notifyDataSetChanged();
							mymes_xListView.setPullLoadEnable(false);
						}
					}, 2000);
				}
				// Runs right away for every type, before any of the delayed updates above.
				WaitLoadDialog.getInstance().dismissDialog();

			}

			@Override
			public void onException(HaitaoNetException e) {
				WaitLoadDialog.getInstance().dismissDialog();
				// Undoes the increment made for load-more, so the next pull asks for the same page
				// again; a no-more request never incremented it, so it is left alone.
				if (type == CommonRef.getBeanListtype_addmore) {
					refreshCnt--;
				}
				// mymes_xListView is still null when no first-load response has arrived.
				if (mymes_xListView != null) {
					onLoad();
				}
				Utils.showDialog(MyMessageActivity.this, "提示",
						e.getLocalizedMessage(), R.drawable.infoicon, null);
			}

			@Override
			public void onCanceled() {

			}

		}, this, start + "", pageSize + "", userid, true);
		WaitLoadDialog.getInstance().showDialog(MyMessageActivity.this, null,
				true);
		getCustomMsg.execute(new HaitaoNetRequest[0]);

	}

	// 添加条目
	private void geneItems() {
		// listbeanlists is null until a message fetch succeeds.
		if (listbeanlists != null) {
			demoDatas.addAll(listbeanlists);
		}
	}

	@Override
	protected int getViewId() {
		return R.layout.activity_mymessage;
	}

	@Override
	protected String getPageTitle() {
		return "我的消息";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

	@Override
	public void onRefresh() {
		getBeanList(CommonRef.getBeanListtype_refresh);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		clean();
	}

	/**
	 * Drops the view and loader references and clears the memory cache of the process-wide
	 * ImageLoader, which holds images for other screens too.
	 */
	private void clean() {

		loadBitmap = null;

		buttonLayout = null;

		mymessagenickname = null;

		mymessagemyscore = null;

		mymessagemylvcode = null;

		asyncBitmapLoader = null;

		loadBitmap = null;

		// The cache is cleared only when the loader was initialised, and that happens only in the
		// profile callback.
		if (imageLoader != null && imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
		}
	}

}
