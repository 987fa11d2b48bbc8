/*
 * Runs the signed-in user's points page. On creation it binds the views and requests the list of
 * gifts that can be exchanged for points. It then requests the personal-center data that fills in
 * the score, level, invitation code, nickname and avatar. Headers and arrow buttons toggle the
 * score, exchange-record and gift panels, and the invitation-code button copies the code instead.
 * When the gift or record panel opens, a network task starts, and its callback reads rows back
 * through a database manager and fills a ListView through one of two inner adapters. The shared
 * WaitLoadDialog is shown before each request and dismissed in its callbacks. onDestroy nulls the
 * view and list fields, which is why several callbacks check context before touching anything.
 */
package com.quaverio.haitao.android.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.AllExchangeComBean;
import com.quaverio.haitao.android.bean.PersonalCenterHomeBean;
import com.quaverio.haitao.android.bean.QueryExchangeRecordBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.AllExchangeComManager;
import com.quaverio.haitao.android.data.PersonalCenterHomeManager;
import com.quaverio.haitao.android.data.QueryExchangeRecordManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.AllExchangeCom;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.IntegralExchangeCommodity;
import com.quaverio.haitao.android.net.PersonalCenterHome;
import com.quaverio.haitao.android.net.QueryExchangeRecord;
import com.quaverio.haitao.android.net.ScoreDes;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.AsyncBitmapLoader;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageCallBack;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来显示我的积分页面的activity
 */
public class MyScoreActivity extends BaseActivity {
	private View mysco_wdjf;// 我的积分--
	private WebView myscore;// 我的积分如何获取
	private TextView mylvcode;// 我的邀请码
	private View mysco_wddhjl;// 我的兑换纪录
	private View nojljifen; // 没有礼荔分
	private View hasjljifen;// 有礼荔分排版
	private View mysco_wydhdlp;// 我要兑换的礼品
	private TextView mygift;// 礼品列表视图
	/**
	 * Receives the return value of AsyncBitmapLoader.loadBitmap for the avatar in initpc; clean()
	 * sets it back to null.
	 */
	private BitmapDrawable loadBitmap;
	
	private BitmapDrawable bitmap;

	private Button buttonmyscorebg;// 我的积分背景图
	private Button buttonmylvcodebg;// 我的邀请码背景图
	private Button buttonmyrecodebg;// 我的兑换记录背景图
	private Button buttonmygiftbg;// 选择兑换礼品
	private View nogiftjifen; // 无礼品积分
	private View hasgiftjifen; // 有礼品积分

	/**
	 * True while the score WebView is open; flipped by both score listeners.
	 */
	private boolean isscore = false;// 标识是否显示我的积分
	/**
	 * True while the exchange-record panel is open; opening it also clears isscore and isgift
	 * without hiding those panels, so their next click takes the open branch again.
	 */
	private boolean isrecode = false;// 标识是否显示我的兑换记录
	/**
	 * True while the gift panel is open; initMyScore uses it to choose between loading and hiding.
	 */
	private boolean isgift = false;// 标识是否选择兑换礼品

	private boolean hasgift = false;
	/**
	 * Overwritten by makeItemView with the exchange id of each row as it is rendered, so it ends
	 * up holding the last rendered row's id; the exchange buttons use their own captured id.
	 */
	private String myexchanageid = "";

	/**
	 * intstart and intend are passed unchanged as string arguments to AllExchangeCom, after start
	 * and pageSize.
	 */
	String intstart = "0";
	String intend = "1000000";
	/**
	 * start and pageSize are copied from CommonRef and turned into strings with + "" when the gift
	 * request is built.
	 */
	private int start = CommonRef.start;
	private int pageSize = CommonRef.pageSize;
	/**
	 * Passed as the last argument of AllExchangeCom; nothing in this class changes it.
	 */
	Boolean delAll = true;
	/**
	 * Empty until initpc copies it from the stored user; it is then sent with the personal-center,
	 * record and exchange requests and matched against each personal-center row.
	 */
	private String userid = "";

	/**
	 * Set to this in init() and to null in clean(); callbacks test it for null so a late response
	 * after onDestroy stops early.
	 */
	private Context context;
	private ListView mysrc_ListView;
	private ListView mysco_ListViewjl;

	/**
	 * Shared loader; the adapters initialise it with a default configuration the first time a row
	 * is built.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// 用于存储礼品的详细信息
	private List<AllExchangeComBean> mlistInfo = new ArrayList<AllExchangeComBean>();// 礼品列表
	// 用于存储临时的礼品兑换
	private List<AllExchangeComBean> mlistInfoTep = new ArrayList<AllExchangeComBean>();// 礼品列表
	/**
	 * Replaced by each exchange-record query and read directly by MyScoreAdapter1.getView.
	 */
	private List<QueryExchangeRecordBean> myscolp = new ArrayList<QueryExchangeRecordBean>();

	/**
	 * The order matters: init() assigns context before initDate() hands context to
	 * PersonalCenterHome, and addButtonEvent() runs last so every listener is attached to views
	 * that are already bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		init();
		initDate();
		addButtonEvent();// 按钮监听事件
	}

	/**
	 * @Title: initDate 
	 * @Description:  初始化界面内容数据
	 */
	private void initDate() {
		//初始化个人中心数据
		initpc();
	}

	
	/**
	 * @Title: initpc 
	 * @Description:  初始话个人信息
	 */
	private void initpc() {
		// 在显示的时候获取用户名
		UserManager user = new UserManager(this);
		// The user table is opened, read once and closed straight away; a null bean means nobody
		// is stored as logged in.
		user.openDataBase();
		UserBean userbean = user.fetchAllDatas();
		user.closeDataBase();
		// Without a stored user the login screen is started and no request is sent.
		if (userbean == null) {
			Intent i = new Intent();
			i.setClass(this, MainActivity.class);
			i.putExtra("FRAGMENT", new Fragment_Trains());
			i.putExtra("title", "登录");
			Utils.showDialog(this, "提示", "尚未登陆,请先登陆", R.drawable.infoicon,
					null);
			startActivity(i);
			return;
		} else {
			// Kept in a field because the record, exchange and personal-center callbacks all need
			// it later.
			userid = userbean.getUserid();
		}
		// onFinished ignores result and re-reads the personal-center rows through
		// PersonalCenterHomeManager, then fills the header views from the row that matches userid.
		PersonalCenterHome personalCenterHome = new PersonalCenterHome(
				new HaitaoNetRequestTask.HaitaoNetCallback() {

					@Override
					public void onCanceled() {

					}

					@Override
					public void onFinished(HaitaoNetResponse result) {
						WaitLoadDialog.getInstance().dismissDialog();
						// context is null once clean() has run, so a response that arrives after
						// the activity is destroyed does nothing.
						if (context == null) {
							return;
						}
						PersonalCenterHomeManager pchManager = new PersonalCenterHomeManager(
								context);
						pchManager.openDataBase();
						List<PersonalCenterHomeBean> Listbean = pchManager
								.fetchAllDatas();
						pchManager.closeDataBase();
						// Only a null list shows the no-data dialog; an empty list runs the loop
						// zero times and leaves the views untouched.
						if (Listbean == null) {
							Utils.showDialog(context, "提示", "未查询到相关数据",
									R.drawable.infoicon, (DialogInterface.OnClickListener) null);
						} else {
							TextView myscore1 = (TextView) findViewById(R.id.myscore1);
							TextView mylvcode1 = (TextView) findViewById(R.id.mylvcode1);
							TextView nickname = (TextView) findViewById(R.id.nickname);
							// Every row is scanned; if more than one row carries this userid, the
							// last match decides what is shown.
							for (int i = 0; i < Listbean.size(); i++) {
								PersonalCenterHomeBean personalCenterHomeBean = Listbean
										.get(i);
								if (userid.equals(personalCenterHomeBean
										.getUserid())) {
									// 头像处理
									ImageView myscorepc = (ImageView) findViewById(R.id.myscorepc);
									// 显示默认头像
									Resources res = getResources();
									// The rounded default icon is set first so the avatar is never
									// empty while the download runs or when the row has no picture
									// URL.
									Bitmap bmp = BitmapFactory.decodeResource(
											res, R.drawable.userdefault_icon);
									myscorepc.setImageBitmap(Utils
											.toRoundBitmap1(context, bmp));
									// 显示服务置顶头像
									String url1 = personalCenterHomeBean
											.getHeadpic();
									if (url1 != null && !"".equals(url1)) {
										AsyncBitmapLoader asyncBitmapLoader1 = new AsyncBitmapLoader();
										// 异步去下载图片
										try {
											// The callback rounds the downloaded bitmap before
											// showing it; a null bitmap keeps the default icon,
											// and exceptions from the loader are only printed.
											loadBitmap = asyncBitmapLoader1
													.loadBitmap(
															url1,
															myscorepc,
															new ImageCallBack() {
																@Override
																public void imageLoad(
																		ImageView imageView,
																		BitmapDrawable bitmap) {
																	// 圆角处理图片
																	if (bitmap != null) {
																		imageView
																				.setImageBitmap(Utils
																						.toRoundBitmap1(bitmap
																								.getBitmap()));
																	}
																}
															});
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									String nickName = personalCenterHomeBean
											.getNickname();
									// A null or empty nickname falls back to the user id, so the
									// name field is never blank when a row matches.
									if (nickName == null || "".equals(nickName)) {
										nickName = personalCenterHomeBean
												.getUserid();
									}
									// Score and level share one line with three spaces between
									// them; for example, integral 120 and level V1 give "120
									// V1".
									myscore1
											.setText(new StringBuilder(
													String.valueOf(personalCenterHomeBean
															.getUserIntegral()))
													.append("   ")
													.append(personalCenterHomeBean
															.getUserLevel())
													.toString());
									mylvcode1.setText(personalCenterHomeBean
											.getUseextensionid());
									nickname.setText(nickName);
									
									// These two labels carry fixed prefixes; the invitation-code
									// button later strips the prefix from wdyqms to recover the
									// bare code.
									TextView mysco_wdjfs = (TextView) findViewById(R.id.mysco_wdjfs);
									mysco_wdjfs.setText("我的积分："+personalCenterHomeBean.getUserIntegral());
									TextView wdyqms = (TextView) findViewById(R.id.wdyqms);
									wdyqms.setText("我的邀请码："+personalCenterHomeBean.getUseextensionid());
								}
							}

						}

					}

					@Override
					public void onException(HaitaoNetException e) {
						WaitLoadDialog.getInstance().dismissDialog();
						Utils.showDialog(context, "提示", e.getLocalizedMessage(),
								R.drawable.infoicon, (DialogInterface.OnClickListener) null);
					}
				}, context, userid);
		// The dialog is shown before execute() so the dismiss calls in onFinished and onException
		// always have a dialog to close.
		WaitLoadDialog.getInstance().showDialog(this, null, true);
		personalCenterHome.execute();

	}

	
	/**
	 * @Title: init 
	 * @Description:  1.初始化界面组件
	 *                  2.并将可以兑换的礼品展现给用户选择
	 */
	public void init() {
		mysco_wdjf = findViewById(R.id.mysco_wdjf);
		myscore = (WebView) findViewById(R.id.myscore);
		mylvcode = (TextView) findViewById(R.id.mylvcode);
		mysco_wddhjl = findViewById(R.id.mysco_wddhjl);

		nojljifen = findViewById(R.id.nojljifen);
		hasjljifen = findViewById(R.id.hasjljifen);
		mysco_wydhdlp = findViewById(R.id.mysco_wydhdlp);
		mygift = (TextView) findViewById(R.id.mygift);
		buttonmyscorebg = (Button) findViewById(R.id.buttonmyscorebg);
		buttonmylvcodebg = (Button) findViewById(R.id.buttonmylvcodebg);
		buttonmygiftbg = (Button) findViewById(R.id.buttonmygiftbg);
		buttonmyrecodebg = (Button) findViewById(R.id.buttonmyrecodebg);
		nogiftjifen = findViewById(R.id.mysco_nogiftjifen);
		hasgiftjifen = findViewById(R.id.mysco_hasgiftjifen);
		mysrc_ListView = (ListView) findViewById(R.id.mysco_ListView);
		mysco_ListViewjl = (ListView) findViewById(R.id.mysco_ListViewjl);

		// Both gift views start hidden; the gift request's callback shows exactly one of them once
		// the result is known.
		hasgiftjifen.setVisibility(View.GONE);
		nogiftjifen.setVisibility(View.GONE);

		// Must be assigned before initMyScore, which passes context to the request and whose
		// callback stops when it is null.
		context = this;
		// isgift is still false here, so this first call takes the loading branch and opens the
		// gift panel.
		initMyScore();


	}

	
	/**
	 * @Title: initMyScore 
	 * @Description:  获取积分兑换物品
	 */
	private void initMyScore() {
		// Toggles the gift panel: when closed it sends the request, and when open it hides every
		// gift view and restores the down-arrow image.
		if (!isgift) { // 显示我可以兑换礼品
			mygift.setVisibility(View.VISIBLE);
			isgift = true;
			// Opening the gift panel clears isscore without hiding the score WebView.
			isscore = false;
			buttonmygiftbg.setBackgroundResource(R.drawable.shangla); // 设置背景图
			AllExchangeCom allExchangeCom = new AllExchangeCom(
					new HaitaoNetRequestTask.HaitaoNetCallback() {
						@Override
						public void onCanceled() {
						}

						@Override
						public void onFinished(HaitaoNetResponse result) {
							if (context == null) {
								return;
							}
							AllExchangeComManager aem = new AllExchangeComManager(
									context);
							aem.openDataBase();
							// The database result may be null; geneItems then adds nothing and the
							// empty branch below shows the no-gift view.
							mlistInfoTep = aem.fetchAllDatas();
							aem.closeDataBase();
							// Cleared before refilling so each reopening shows the fresh rows
							// instead of appending a second copy.
							mlistInfo.clear();// 先将之前缓存的数据清理掉
							geneItems();
							if (!mlistInfo.isEmpty()) {
								nogiftjifen.setVisibility(View.GONE);
								hasgiftjifen.setVisibility(View.VISIBLE);
								MyScoreAdapter myAdapter = new MyScoreAdapter(
										mlistInfo);
								mysrc_ListView.setAdapter(myAdapter);
								
				        		// The list is sized to its full content: each row is measured with
				        		// an unspecified spec and the divider gaps are added, e.g. three
				        		// 100 px rows with a 2 px divider give 300 + 2 × 2 = 304 px.
				        		int totalHeight = 0;
				        		int len = myAdapter.getCount();
				        		for (int i = 0; i < len; i++) {
				        			// Because the adapter caches one view per position, the views
				        			// measured here are the same instances the ListView later
				        			// displays.
				        			View listItem = myAdapter.getView(i, null, mysrc_ListView);
				        			listItem.measure(0, 0);
				        			totalHeight += listItem.getMeasuredHeight();
				        		}
				        		ViewGroup.LayoutParams params = mysrc_ListView.getLayoutParams();
				        		params.height = totalHeight + (mysrc_ListView.getDividerHeight() * (mysrc_ListView.getCount() - 1));
				        		mysrc_ListView.setLayoutParams(params);
				        		WaitLoadDialog.getInstance().dismissDialog();
							} else {
								WaitLoadDialog.getInstance().dismissDialog();
								hasgiftjifen.setVisibility(View.GONE);
								nogiftjifen.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onException(HaitaoNetException e) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(MyScoreActivity.this, "提示",
									e.getLocalizedMessage(), R.drawable.infoicon,
									null);
						}
					}, context, start + "", pageSize + "", intstart, intend,
					delAll);
			// Shown before execute() so the dismiss in either callback branch always has a dialog
			// to close.
			WaitLoadDialog.getInstance().showDialog(this, null, true);
			allExchangeCom.execute();

		} else {
			// Closing only hides views; mlistInfo keeps its rows until the next opening clears
			// them.
			mygift.setVisibility(View.GONE);
			hasgiftjifen.setVisibility(View.GONE);
			nogiftjifen.setVisibility(View.GONE);
			isgift = false;
			buttonmygiftbg.setBackgroundResource(R.drawable.xiala);
		}
	}

	
	/**
	 * @Title: addButtonEvent 
	 * @Description: 添加按钮监听事件 
	 */
	@SuppressLint("NewApi")
	public void addButtonEvent() {
		// 我的积分
		mysco_wdjf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("我的积分显示-----");
				// Toggles the score description: opening asks ScoreDes for an address and loads it
				// into the WebView, closing hides it and restores the down-arrow image.
				if (!isscore) {
					myscore.setVisibility(View.VISIBLE);
					isscore = true;
					isgift = false;
					buttonmyscorebg.setBackgroundResource(R.drawable.shangla); // 更改为上拉的图片
					ScoreDes scoreDes = new ScoreDes(new HaitaoNetRequestTask.HaitaoNetCallback() {

						@Override
						public void onCanceled() {

						}

						@Override
						public void onFinished(HaitaoNetResponse result) {
							WaitLoadDialog.getInstance().dismissDialog();
							if (result != null) {
								// The response payload is turned into a string and loaded as a
								// URL; a null result leaves the WebView as it was.
								String url = result.result.toString();
								myscore.loadUrl(url);
							}
						}

						@Override
						public void onException(HaitaoNetException e) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(MyScoreActivity.this, "提示",
									e.getLocalizedMessage(),
									R.drawable.infoicon, null);

						}
					}, context);
					WaitLoadDialog.getInstance().showDialog(
							MyScoreActivity.this, null, true);
					scoreDes.execute();
				} else {
					myscore.setVisibility(View.GONE);
					isscore = false;
					buttonmyscorebg.setBackgroundResource(R.drawable.xiala);// 更改为下拉的图片
				}
			}
		});

		// 我的积分
		buttonmyscorebg.setOnClickListener(new View.OnClickListener() {
			// Same toggle as the score header above, so clicking either the row or its arrow
			// behaves the same.
			@Override
			public void onClick(View v) {
				System.out.println("我的积分显示-----");
				if (!isscore) {
					myscore.setVisibility(View.VISIBLE);
					isscore = true;
					isgift = false;
					buttonmyscorebg.setBackgroundResource(R.drawable.shangla); // 更改为上拉的图片
					ScoreDes scoreDes = new ScoreDes(new HaitaoNetRequestTask.HaitaoNetCallback() {

						@Override
						public void onCanceled() {

						}

						@Override
						public void onFinished(HaitaoNetResponse result) {
							WaitLoadDialog.getInstance().dismissDialog();
							if (result != null) {
								String url = result.result.toString();
								myscore.loadUrl(url);
							}

						}

						@Override
						public void onException(HaitaoNetException e) {
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(MyScoreActivity.this, "提示",
									e.getLocalizedMessage(),
									R.drawable.infoicon, null);

						}
					}, context);
					WaitLoadDialog.getInstance().showDialog(
							MyScoreActivity.this, null, true);
					scoreDes.execute();
				} else {
					myscore.setVisibility(View.GONE);
					isscore = false;
					buttonmyscorebg.setBackgroundResource(R.drawable.xiala);// 更改为下拉的图片
				}
			}
		});
		// 我的邀请码
		buttonmylvcodebg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is read back from the label that initpc filled; removing the prefix
				// leaves the bare code, and a label holding only the prefix gives an empty string
				// and a toast.
				TextView wdyqms = (TextView) findViewById(R.id.wdyqms);
				String lvcode = wdyqms.getText().toString().replace("我的邀请码：", "");
				if("".equals(lvcode)){
					Toast.makeText(MyScoreActivity.this, "没有邀请码", Toast.LENGTH_SHORT).show();
				}else{
					// 复制邀请码到剪切板
					ClipboardManager clip=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); //获取剪切板管理器
					// Copies the bare invitation code to the system clipboard, then confirms with
					// a toast.
					clip.setText(lvcode);
					Toast.makeText(MyScoreActivity.this, "复制成功！！", Toast.LENGTH_SHORT).show();
				}
				
			}
		});

		// 我的兑换纪录
		mysco_wddhjl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("我的兑换记录-----");
				// While the request runs, the no-record view is shown; the callback swaps in the
				// list or keeps that view.
				if (!isrecode) {
					nojljifen.setVisibility(View.VISIBLE);
					hasjljifen.setVisibility(View.GONE);
					isrecode = true;
					isscore = false;
					isgift = false;
					buttonmyrecodebg.setBackgroundResource(R.drawable.shangla); // 更改背景图片
					QueryExchangeRecord queryExchangeRecord = new QueryExchangeRecord(
							new HaitaoNetRequestTask.HaitaoNetCallback() {

								@Override
								public void onCanceled() {

								}

								@Override
								public void onFinished(HaitaoNetResponse result) {
									if (context == null) {
										return;
									}
									QueryExchangeRecordManager qerm = new QueryExchangeRecordManager(
											context);
									qerm.openDataBase();
									// Replaced with whatever the manager returns; only null is
									// treated as having no records, so an empty list takes the
									// list branch.
									myscolp = qerm.fetchAllDatas();
									qerm.closeDataBase();
									if (myscolp != null) {
										nojljifen.setVisibility(View.GONE);
										hasjljifen.setVisibility(View.VISIBLE);
										MyScoreAdapter1 myScoreAdapter1 = new MyScoreAdapter1(
												myscolp);
										mysco_ListViewjl
												.setAdapter(myScoreAdapter1);
										
										// Same full-height sizing as the gift list: measured row
										// heights plus one divider between each pair of rows.
										int totalHeight = 0;
										int len = myScoreAdapter1.getCount();
										for (int i = 0; i < len; i++) {
											View listItem = myScoreAdapter1.getView(i, null, mysco_ListViewjl);
											listItem.measure(0, 0);
											totalHeight += listItem.getMeasuredHeight();
										}
										ViewGroup.LayoutParams params = mysco_ListViewjl.getLayoutParams();
										params.height = totalHeight + (mysco_ListViewjl.getDividerHeight() * (mysco_ListViewjl.getCount() - 1));
										mysco_ListViewjl.setLayoutParams(params);
										
										WaitLoadDialog.getInstance()
												.dismissDialog();
									} else {
										WaitLoadDialog.getInstance()
												.dismissDialog();
										hasjljifen.setVisibility(View.GONE);
										nojljifen.setVisibility(View.VISIBLE);
									}

								}

								@Override
								public void onException(HaitaoNetException e) {
									WaitLoadDialog.getInstance().dismissDialog();
									Utils.showDialog(MyScoreActivity.this, "提示",
											e.getLocalizedMessage(),
											R.drawable.infoicon, null);
								}
							}, context, userid);
					WaitLoadDialog.getInstance()
							.showDialog(MyScoreActivity.this, null, true);
					queryExchangeRecord.execute();

				} else {
					// Closing the record panel also hides the score WebView but leaves isscore as
					// it was.
					myscore.setVisibility(View.GONE);
					nojljifen.setVisibility(View.GONE);
					hasjljifen.setVisibility(View.GONE);
					isrecode = false;
					buttonmyrecodebg.setBackgroundResource(R.drawable.xiala); // 更改背景图片
				}
			}
		});

		// 我的兑换纪录
		buttonmyrecodebg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle as the record header above, so clicking the row or its arrow behaves
				// the same.
				System.out.println("我的兑换记录-----");
				if (!isrecode) {
					nojljifen.setVisibility(View.VISIBLE);
					hasjljifen.setVisibility(View.GONE);
					isrecode = true;
					isscore = false;
					isgift = false;
					buttonmyrecodebg.setBackgroundResource(R.drawable.shangla); // 更改背景图片
					QueryExchangeRecord queryExchangeRecord = new QueryExchangeRecord(
							new HaitaoNetRequestTask.HaitaoNetCallback() {

								@Override
								public void onCanceled() {

								}

								@Override
								public void onFinished(HaitaoNetResponse result) {
									if (context == null) {
										return;
									}
									QueryExchangeRecordManager qerm = new QueryExchangeRecordManager(
											context);
									qerm.openDataBase();
									myscolp = qerm.fetchAllDatas();
									qerm.closeDataBase();
									if (myscolp != null) {
										nojljifen.setVisibility(View.GONE);
										hasjljifen.setVisibility(View.VISIBLE);
										MyScoreAdapter1 myScoreAdapter1 = new MyScoreAdapter1(
												myscolp);
										mysco_ListViewjl
												.setAdapter(myScoreAdapter1);
										
										int totalHeight = 0;
										int len = myScoreAdapter1.getCount();
										for (int i = 0; i < len; i++) {
											View listItem = myScoreAdapter1.getView(i, null, mysco_ListViewjl);
											listItem.measure(0, 0);
											totalHeight += listItem.getMeasuredHeight();
										}
										ViewGroup.LayoutParams params = mysco_ListViewjl.getLayoutParams();
										params.height = totalHeight + (mysco_ListViewjl.getDividerHeight() * (mysco_ListViewjl.getCount() - 1));
										mysco_ListViewjl.setLayoutParams(params);
										
										WaitLoadDialog.getInstance()
												.dismissDialog();
									} else {
										WaitLoadDialog.getInstance()
												.dismissDialog();
										hasjljifen.setVisibility(View.GONE);
										nojljifen.setVisibility(View.VISIBLE);
									}

								}

								@Override
								public void onException(HaitaoNetException e) {
									WaitLoadDialog.getInstance().dismissDialog();
									Utils.showDialog(MyScoreActivity.this, "提示",
											e.getLocalizedMessage(),
											R.drawable.infoicon, null);
								}
							}, context, userid);
					WaitLoadDialog.getInstance()
							.showDialog(MyScoreActivity.this, null, true);
					queryExchangeRecord.execute();

				} else {
					myscore.setVisibility(View.GONE);
					nojljifen.setVisibility(View.GONE);
					hasjljifen.setVisibility(View.GONE);
					isrecode = false;
					buttonmyrecodebg.setBackgroundResource(R.drawable.xiala); // 更改背景图片
				}
			}
		});

		// 我要兑换的礼品
		mysco_wydhdlp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("我要兑换的礼品-----");
	        	// Both gift triggers call initMyScore, which opens or closes the panel according
	        	// to isgift.
	        	initMyScore();

			}
		});

		// 我要兑换的礼品
		buttonmygiftbg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("我要兑换的礼品-----");
	        	initMyScore();

			}
		});
	}

	/**
	 * Appends the latest database rows to the cleared mlistInfo; a null temporary list leaves it
	 * empty. It relies on mlistInfo being non-null, which holds because callbacks return early
	 * after clean().
	 */
	private void geneItems() {
		if (mlistInfoTep != null) {
			mlistInfo.addAll(mlistInfoTep);// 在后续添加
		}
		
	}
	
	/**
	 * 我的积分展示
	 */
	public class MyScoreAdapter extends BaseAdapter {
		/**
		 * One cached row view per position; its length is taken from the list given to the
		 * constructor and is what getCount returns.
		 */
		View[] itemViews;

		/**
		 * @param mlistInfo
		 */
		public MyScoreAdapter(List<AllExchangeComBean> mlistInfo) {
			itemViews = new View[mlistInfo.size()];
		}

		/**
		 * @param mlistInfo
		 */
		public void setList(List<AllExchangeComBean> mlistInfo) {
			// Only resizes the cache, dropping every cached row; the rows themselves still come
			// from the activity's mlistInfo.
			itemViews = new View[mlistInfo.size()];
		}

		@Override
		public int getCount() {
			return itemViews.length;
		}

		@Override
		public View getItem(int position) {
			// Returns the cached row view, which stays null until getView has built that position.
			return itemViews[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 填充一个礼品条目的内容
		 * 
		 * @param position
		 * @param mlistInfo
		 * @param convertView
		 * @return
		 */
		private View makeItemView(int position,
				List<AllExchangeComBean> mlistInfo, View convertView) {
			// The loader is initialised here on first use because nothing else in this class
			// initialises it before rows are built.
			if (!imageLoader.isInited()) {
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(context));
			}

			// 礼品展示图片
			ImageView spid = (ImageView) convertView.findViewById(R.id.spid);

			String url1 = mlistInfo.get(position).getCommodityURL();
			// A missing or empty picture URL leaves the image slot with a white background instead
			// of starting a load.
			if (url1 != null && !"".equals(url1)) {
				DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
				ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
				imageLoader.displayImage(url1, spid, options,
						animateFirstListener);
				spid.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				spid.setBackgroundColor(getResources().getColor(R.color.white));
			}
			
			final String commodityId = mlistInfo.get(position).getCommodityId();

			// Tapping the picture opens ShangPinShangQingActivity with this row's commodity id
			// under the key businessid.
			spid.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("businessid", commodityId);
					i.setClass(MyScoreActivity.this,
							ShangPinShangQingActivity.class);
					startActivity(i);

				}
			});

			TextView mygiftname = (TextView) convertView
					.findViewById(R.id.mygiftname);
			// Names longer than 25 characters are cut to 25 and given "..."; for example, a
			// 30-character name becomes 28 characters.
			String myname = mlistInfo.get(position).getCommodityName()
					.toString().trim();
			if (myname.length() > 25) {
				myname = myname.substring(0, 25) + "...";
			}
			mygiftname.setText(myname);

			TextView mygiftjifen = (TextView) convertView
					.findViewById(R.id.mygiftjifen);
			mygiftjifen.setText("积分要求："
					+ mlistInfo.get(position).getIntegrate().toString().trim());

			TextView mygiftleixing = (TextView) convertView
					.findViewById(R.id.mygiftleixing);
			String jifenguige = mlistInfo.get(position).getCompropertys()
					.toString().trim();
			if (jifenguige.contains("<br>")) {
				jifenguige.replace("<br>", "");
			}
			// The displayed property text is trimmed and has every "<br>" removed.
			mygiftleixing.setText(mlistInfo.get(position).getCompropertys()
					.toString().trim().replace("<br>", ""));

			TextView mygiftnum = (TextView) convertView
					.findViewById(R.id.mygiftnum);
			mygiftnum.setText("数量："
					+ mlistInfo.get(position).getAllcount().toString().trim());

			// 每个条目的兑换按钮使用自己的兑换id
			final String exchanageid = mlistInfo.get(position).getExchanageid();
			myexchanageid = exchanageid;
			Button jifenduihuan = (Button) convertView
					.findViewById(R.id.jifenduihuan);

			jifenduihuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("立即兑换");
					// An empty exchange id shows a dialog and sends no request.
					if (exchanageid.equals("")) {
						Utils.showDialog(MyScoreActivity.this.context, "提示",
								"没有要兑换的商品！！", R.drawable.infoicon,
								(android.content.DialogInterface.OnClickListener) null);
					} else {
						IntegralExchangeCommodity integralExchangeCommodity = new IntegralExchangeCommodity(
								new HaitaoNetRequestTask.HaitaoNetCallback() {

									@Override
									public void onCanceled() {

									}

									// The success dialog is shown as soon as the task finishes;
									// result is not inspected.
									@Override
									public void onFinished(
											HaitaoNetResponse result) {
										WaitLoadDialog.getInstance()
												.dismissDialog();
										Utils.showDialog(MyScoreActivity.this.context, "提示",
												"兑换成功！！", R.drawable.infoicon,
												(android.content.DialogInterface.OnClickListener) null);

									}

									@Override
									public void onException(
											HaitaoNetException e) {
										WaitLoadDialog.getInstance()
												.dismissDialog();
										Utils.showDialog(MyScoreActivity.this.context, "提示",
												e.getLocalizedMessage(), R.drawable.infoicon,
												(android.content.DialogInterface.OnClickListener) null);

									}

								}, context, exchanageid, userid);
						WaitLoadDialog.getInstance().showDialog(
								MyScoreActivity.this, null, true);
						integralExchangeCommodity.execute();

					}
				}
			});
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored; each position keeps its own inflated view, and makeItemView
			// refills it and re-binds its listeners on every call.
			View convertView1 = itemViews[position];
			if (convertView1 == null) {
				convertView1 = LayoutInflater.from(context).inflate(
						R.layout.activity_myscoresp, null);
				itemViews[position] = convertView1;
			}
			// Rows come from the activity's mlistInfo rather than the list passed to the
			// constructor; when it is null or empty, the bare inflated layout is returned.
			if (mlistInfo != null && mlistInfo.size() > 0) {

				convertView1 = makeItemView(position, mlistInfo, convertView1);
			}
			return convertView1;
		}
	}
	
	
	/**
	 * 这个类用来展示兑换记录的内容
	 */
	public class MyScoreAdapter1 extends BaseAdapter {
		/**
		 * One cached row view per exchange record; its length, fixed at construction, is the
		 * adapter's count.
		 */
		View[] itemViews;

		/**
		 * @param myscolp
		 */
		public MyScoreAdapter1(List<QueryExchangeRecordBean> myscolp) {
			itemViews = new View[myscolp.size()];
		}

		/**
		 * @param myscolp
		 */
		public void setList(List<QueryExchangeRecordBean> myscolp) {
			// Only resizes the cache; the records are always read from the activity's myscolp.
			itemViews = new View[myscolp.size()];
		}

		@Override
		public int getCount() {
			return itemViews.length;
		}

		@Override
		public View getItem(int position) {
			return itemViews[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 填充一个兑换记录条目的内容
		 * 
		 * @param position
		 * @param myscolp
		 * @param convertView
		 * @return
		 */
		private View makeItemView(int position,
				final List<QueryExchangeRecordBean> myscolp, View convertView) {
			// 初始化图片加载器
			ImageLoader imageLoader = ImageLoader.getInstance();
			// The loader is initialised lazily, in the same way as in MyScoreAdapter, so whichever
			// adapter builds a row first does the setup.
			if (!imageLoader.isInited()) {
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(context));
			}

			// 礼品展示图片
			final ImageView mysro_spid = (ImageView) convertView
					.findViewById(R.id.mysro_spid);

			String url1 = myscolp.get(position).getCommodityURL();// 图片下载地址
			// Records without a picture URL get a white image slot.
			if (url1 != null && !"".equals(url1)) {
				DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
				ImageLoadingListener animateFirstListener = new ImageUtil.AnimateFirstDisplayListener();
				imageLoader.displayImage(url1, mysro_spid, options,
						animateFirstListener);
				mysro_spid.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				mysro_spid.setBackgroundColor(getResources().getColor(
						R.color.white));
			}

			final String commodityId = myscolp.get(position).getCommodityId();
			// Tapping a record's picture opens the same commodity detail screen, keyed by
			// businessid.
			mysro_spid.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("businessid", commodityId);
					i.setClass(MyScoreActivity.this,
							ShangPinShangQingActivity.class);
					startActivity(i);
				}
			});

			TextView mysro_mygiftname = (TextView) convertView
					.findViewById(R.id.mysro_mygiftname);
			String giftname = myscolp.get(position).getCommodityName()
					.toString().trim();
			// Long gift names are shortened the same way as in the gift list, keeping 25
			// characters plus "...".
			if (giftname.length() > 25) {
				giftname = giftname.substring(0, 25) + "...";
			}
			mysro_mygiftname.setText(giftname);

			TextView mysco_mygiftjifen = (TextView) convertView
					.findViewById(R.id.mysco_mygiftjifen);
			mysco_mygiftjifen.setText(myscolp.get(position).getPayIntegral());

			TextView mysco_mygiftnum = (TextView) convertView
					.findViewById(R.id.mysco_mygiftnum);
			mysco_mygiftnum.setText(myscolp.get(position).getExchanageNum());

			TextView mysco_scotime = (TextView) convertView
					.findViewById(R.id.mysco_scotime);
			mysco_scotime.setText(myscolp.get(position).getExtime());

			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the cached view for each position and refills it from myscolp on every call,
			// ignoring convertView.
			View convertView1 = itemViews[position];
			if (convertView1 == null) {
				// 这要获取组件，所以要采用inflate
				convertView1 = LayoutInflater.from(context).inflate(
						R.layout.activity_myscorejl, null);
				itemViews[position] = convertView1;
			}
			if (myscolp != null && myscolp.size() > 0) {
				convertView1 = makeItemView(position, myscolp, convertView1);

			}
			return convertView1;
		}
	}

	/**
	 * 当Activity不用的时候，我们通知垃圾回收器进行回收资源 清理图片加载器所需做的清理操作请注意!!!!!!!!
	 */
	@Override
	public void onDestroy() {
		// The superclass teardown runs first, then clean() drops this screen's references.
		super.onDestroy();
		clean();// 清理代码
	}

	/**
	 * 清理代码
	 */
	private void clean() {
		mysco_wdjf = null;
		myscore = null;
		mylvcode = null;
		mysco_wddhjl = null;
		mysco_wydhdlp = null;
		mygift = null;
		loadBitmap = null;
		bitmap = null;
		buttonmyscorebg = null;
		buttonmylvcodebg = null;
		buttonmyrecodebg = null;
		buttonmygiftbg = null;
		nogiftjifen = null;
		hasgiftjifen = null;
		// With context null, any request still in flight returns at its null check instead of
		// updating destroyed views.
		context = null;
		mysrc_ListView = null;
		mysco_ListViewjl = null;
		// Both lists are nulled here; getView in MyScoreAdapter checks mlistInfo for null before
		// building a row.
		mlistInfo = null;
		mlistInfoTep = null;

		// ImageLoader.getInstance() is a process-wide singleton, so only its memory cache is
		// cleared here; the loader and its disk cache stay for every other screen that uses it.
		if (imageLoader != null && imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
		}
	}

	@Override
	protected int getViewId() {
		// Layout resource supplied to BaseActivity for this screen.
		return R.layout.activity_myscore;
	}

	@Override
	protected String getPageTitle() {
		return "我的积分";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

}
