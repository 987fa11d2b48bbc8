/*
 * Shows the shopping bag page: it loads the stored user, then on each resume asks the server for
 * the bag contents and reads them back from the local ClickBagManager store. A non-empty list goes
 * to showyesSP, which builds one row per item and fills the price summary from the first bean. An
 * empty list goes to shownoSP, which loads notes for the empty-bag layout. Each row's minus and
 * plus buttons send a quantity change and then fetch the bag again. The delete button sends a
 * removal and then reruns the full non-empty or empty decision. Every request follows the same
 * pattern: show the shared wait dialog, execute the task, then read results from a local manager
 * inside the callback.
 */
package com.quaverio.haitao.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.quaverio.haitao.android.bean.ClickBagBean;
import com.quaverio.haitao.android.bean.GetExplainBean;
import com.quaverio.haitao.android.bean.GetNoteBean;
import com.quaverio.haitao.android.bean.ShoppingCart_nochangeBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.ClickBagManager;
import com.quaverio.haitao.android.data.GetExplainManager;
import com.quaverio.haitao.android.data.GetNoteManager;
import com.quaverio.haitao.android.data.ShoppingCart_nochangeManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.ClickBag;
import com.quaverio.haitao.android.net.GetExplainMsg;
import com.quaverio.haitao.android.net.GetNote;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask.HaitaoNetCallback;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.ShoppingCart_Check;
import com.quaverio.haitao.android.net.ShoppingCart_delete;
import com.quaverio.haitao.android.net.ShoppingCart_nochange;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.ImageUtil;
import com.quaverio.haitao.android.util.ImageUtil.AnimateFirstDisplayListener;
import com.quaverio.haitao.android.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GouWuDaiActivity extends BaseActivity
{
	// 购物袋为空时的ScrollView
	private ScrollView noSP;
	// 购物袋有商品时的ScrollView
	private ScrollView yesSP;
	/**
	 * Replaced after every bag refresh. showyesSP reads index 0 for the summary totals, so this
	 * list must be non-empty whenever that method runs; every caller checks size() > 0 first.
	 */
	private List<ClickBagBean> clickbagbeanList;

	// 没有商品时，所有商品按钮
	private Button gwd_bt_suoyoushangpin;

	private final int WC = -2;// ViewGroup.LayoutParams.WRAP_CONTENT, 自适应
	private final int FP = -1;// ViewGroup.LayoutParams.FILL_PARENT
	private Resources r;
	private UserBean userbean;
	private Map<String, String> defaultValuesMap;// 预估关税默认的属性
	/**
	 * Keyed by commodity id and rebuilt on each showyesSP call, so two beans with the same id
	 * leave only the later one in the map.
	 */
	private Map<String, ClickBagBean> defaultMap;

	// 标签
	private TextView gwd_tv_daoshoujia;// 预估到手价
	private TextView gwd_tv_yuguguanshui;// 预估关税
	private TextView gwd_tv_wuliuzongjia;// 预估物流总价
	private TextView gwd_tv_shangpinzongjia;// 预估商品总价
	private TextView gwd_tv_haiguanshui;// 预估海关税
	private TextView gwd_tv_guoneiyunfei;// 预估国内运费
	private TextView gwd_tv_guojiyunfei;// 预估国际运费
	private Button gwd_bt_tijiao;
	private LayoutInflater mInflater;
	LinearLayout lin;// 包裹商品的LinearLayout
	private LinearLayout lin_100;

	// 温馨提示
	boolean iswxts = false;

	/**
	 * Starts empty and is passed to every ClickBag, quantity and delete request. Handlers
	 * overwrite it only when the stored user has a non-empty id, so otherwise it keeps its
	 * previous value.
	 */
	private String userID = "";
	/**
	 * Computed once when the activity is constructed and sent with every bag and quantity request
	 * for the life of this page.
	 */
	private String token = Utils.getPhoneId();

	/**
	 * Holds the ImageLoader singleton; it is fetched again before each image display rather than
	 * cached once.
	 */
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 加载布局
		setContentView();
		// Kept so createNoSP can read the screen width from the display metrics later.
		r = getResources();

		// 取出本地存储的数据
		UserManager user = new UserManager(this);
		// The store must be opened before fetchAllDatas and closed afterwards; every local manager
		// in this class uses the same open/fetch/close order.
		user.openDataBase();
		userbean = user.fetchAllDatas();
		user.closeDataBase();

		// 获得用户id
		if (userbean != null)
		{
			// This can set userID to null if the stored id is null. The later handlers copy only
			// non-empty ids, so such a null would stay.
			userID = userbean.getUserid();
		}

		// All three containers start hidden. onResume runs after onCreate in the Activity
		// lifecycle, so its request decides which container becomes visible.
		noSP = (ScrollView) findViewById(R.id.gwd_sl_1);
		noSP.setVisibility(View.GONE);
		yesSP = (ScrollView) findViewById(R.id.gwd_sl_2);
		yesSP.setVisibility(View.GONE);
		lin_100 = (LinearLayout) findViewById(R.id.gwd_lin_100);
		lin_100.setVisibility(View.GONE);
	}

	/**
	 * 有商品
	 * 
	 */
	private void showyesSP()
	{
		lin_100.setVisibility(View.VISIBLE);
		// 先将购物袋页面展示
		yesSP.setVisibility(View.VISIBLE);
		noSP.setVisibility(View.GONE);

		// Fresh maps on each call, so a rebuild after a delete or resume does not keep entries for
		// items that are gone.
		defaultMap = new HashMap<String, ClickBagBean>();
		defaultValuesMap = new HashMap<String, String>();

		// 标签设置属性
		ClickBagBean tempbean = clickbagbeanList.get(0);
		// The summary totals are read only from the first bean; the other beans are used for their
		// own row but not for these labels.
		defaultValuesMap.put("InnerFreight", tempbean.getInnerFreight());
		defaultValuesMap.put("PriceSum", tempbean.getPriceSum());
		defaultValuesMap.put("ComtotalFel", tempbean.getComtotalFel());
		defaultValuesMap.put("SeasFreight", tempbean.getSeasFreight());
		defaultValuesMap.put("FreightCountFel", tempbean.getFreightCountFel());
		defaultValuesMap.put("Taxfel", tempbean.getTaxfel());
		defaultValuesMap.put("Guanshui", tempbean.getGuanshui());

		gwd_tv_daoshoujia = (TextView) findViewById(R.id.gwd_tv_daoshoujia);
		gwd_tv_yuguguanshui = (TextView) findViewById(R.id.gwd_tv_yuguguanshui);
		gwd_tv_wuliuzongjia = (TextView) findViewById(R.id.gwd_tv_wuliuzongjia);
		gwd_tv_shangpinzongjia = (TextView) findViewById(R.id.gwd_tv_shangpinzongjia);
		gwd_tv_haiguanshui = (TextView) findViewById(R.id.gwd_tv_haiguanshui);
		gwd_tv_guoneiyunfei = (TextView) findViewById(R.id.gwd_tv_guoneiyunfei);
		gwd_tv_guojiyunfei = (TextView) findViewById(R.id.gwd_tv_guojiyunfei);
		gwd_bt_tijiao = (Button) findViewById(R.id.gwd_bt_tijiao);

		gwd_tv_daoshoujia.setText(defaultValuesMap.get("PriceSum"));
		gwd_tv_yuguguanshui.setText(defaultValuesMap.get("Guanshui"));
		gwd_tv_wuliuzongjia.setText(defaultValuesMap.get("FreightCountFel"));
		gwd_tv_shangpinzongjia.setText(defaultValuesMap.get("ComtotalFel"));
		gwd_tv_haiguanshui.setText(defaultValuesMap.get("Taxfel"));
		gwd_tv_guoneiyunfei.setText(defaultValuesMap.get("InnerFreight"));
		gwd_tv_guojiyunfei.setText(defaultValuesMap.get("SeasFreight"));
		// lin is null on the first build. On later builds it still points at the same container,
		// so its old rows are cleared before new ones are inflated.
		if (lin != null)
		{
			lin.removeAllViews();
		}
		lin = (LinearLayout) findViewById(R.id.gouwudai_lin_yes);

		mInflater = LayoutInflater.from(this);

		// 动态加载包裹商品的布局
		for (int i = 0; i < clickbagbeanList.size(); i++)
		{
			// Declared final so that the click listeners below capture this bean and this row's
			// views.
			final ClickBagBean clickbagbean = clickbagbeanList.get(i);
			// Inflating with attachToRoot false returns the row view itself, which is added to lin
			// only after all its listeners are set.
			final View view = mInflater.inflate(R.layout.activity_gouwudai_view, lin, false);
			TextView spName = (TextView) view.findViewById(R.id.gwd_tv_view_shangpinmingcheng);
			spName.setText(clickbagbean.getName());
			// Each view in the row carries the commodity id under this tag key; the image click
			// handler reads it back as the detail page's id.
			spName.setTag(R.id.gwd_shangpin_id, clickbagbean.getCommodityId());
			final TextView gwd_tv_gnjiage = (TextView) view.findViewById(R.id.gwd_tv_gnjiage);
			gwd_tv_gnjiage.setTag(R.id.gwd_shangpin_id, clickbagbean.getCommodityId());
			gwd_tv_gnjiage.setText(clickbagbean.getPriceCNY());
			final TextView gwd_tv_gwjiage = (TextView) view.findViewById(R.id.gwd_tv_gwjiage);
			gwd_tv_gwjiage.setTag(R.id.gwd_shangpin_id, clickbagbean.getCommodityId());
			gwd_tv_gwjiage.setText(" (" + clickbagbean.getPrice() + ")");
			final TextView gwd_tv_shuliang = (TextView) view.findViewById(R.id.gwd_tv_shuliang);
			gwd_tv_shuliang.setTag(R.id.gwd_shangpin_id, clickbagbean.getCommodityId());
			gwd_tv_shuliang.setText(clickbagbean.getSum());

			// 数量减少
			final ImageButton jian = (ImageButton) view.findViewById(R.id.gwd_ib_view__jian);
			jian.setTag(R.id.gwd_shangpin_id, clickbagbean.getCommodityId());
			jian.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					// The current count is taken from the displayed text, not from the bean, so it
					// reflects the last successful update on this row.
					int i = Integer.parseInt(gwd_tv_shuliang.getText().toString());

					// The count stays at least 1: a displayed "3" sends "2", while a displayed "1"
					// only shows a toast and sends nothing.
					if (i > 1)
					{
						final String spNum = (i - 1) + "";

						final String bagid = clickbagbean.getBagid();

						// Takes the latest id from the user bean before sending; otherwise the
						// earlier userID value is reused.
						if (userbean != null && userbean.getUserid() != null && !"".equals(userbean.getUserid()))
						{
							userID = userbean.getUserid();
						}
						// A two-step update: first the new quantity is sent for this bag id, then
						// the bag is fetched again to get the recalculated prices and totals.
						ShoppingCart_nochange nochange = new ShoppingCart_nochange(new HaitaoNetCallback()
						{

							@Override
							public void onFinished(HaitaoNetResponse result_updatenum)
							{
								// An empty or null list in the nochange store is treated as a
								// failed quantity change, and the bag is not fetched again.
								final ShoppingCart_nochangeManager nochangemanager = new ShoppingCart_nochangeManager(GouWuDaiActivity.this);
								nochangemanager.openDataBase();
								final List<ShoppingCart_nochangeBean> nochangebeanList = nochangemanager.fetchAllDatas();
								nochangemanager.closeDataBase();

								// 判断接口是否请求成功
								if (nochangebeanList != null && nochangebeanList.size() > 0)
								{

									// 重新请求显示页面的数据
									ClickBag clickbag = new ClickBag(new HaitaoNetCallback()
									{

										@Override
										public void onFinished(HaitaoNetResponse result)
										{
											WaitLoadDialog.getInstance().dismissDialog();
											// Replaces the shared list so that later rebuilds, for
											// example after a delete, use the fresh data.
											ClickBagManager clickbagmanager = new ClickBagManager(GouWuDaiActivity.this);
											clickbagmanager.openDataBase();
											clickbagbeanList = clickbagmanager.fetchAllDatas();
											clickbagmanager.closeDataBase();

											// 判断接口是否请求成功
											if (clickbagbeanList != null && clickbagbeanList.size() > 0)
											{
												// The row's new unit prices come from the first
												// nochange bean, and the page totals come from the
												// first bag bean.
												ClickBagBean tempbean = clickbagbeanList.get(0);
												ShoppingCart_nochangeBean nochangebean = nochangebeanList.get(0);

												// 人民币价格
												final String CurComPriceCNY = nochangebean.getCurComPriceCNY();
												// 当前商品单价
												final String CurComPrice = nochangebean.getCurComPrice();
												// 国际运费
												final String SeasFreight = tempbean.getSeasFreight();
												// 跨境商品的国内运费
												final String InnerFreight = tempbean.getInnerFreight();
												final String Taxfel = tempbean.getTaxfel();
												final String ComtotalFel = tempbean.getComtotalFel();
												final String FreightCountFel = tempbean.getFreightCountFel();
												final String Guanshui = tempbean.getGuanshui();
												final String PriceSum = tempbean.getPriceSum();
												final String Num = nochangebean.getNum();

												// Only the tapped row and the summary labels change
												// here; other rows keep the text they were built
												// with.
												gwd_tv_gnjiage.setText(CurComPriceCNY);
												gwd_tv_gwjiage.setText(" (" + CurComPrice + ")");

												gwd_tv_daoshoujia.setText(PriceSum);
												gwd_tv_yuguguanshui.setText(Guanshui);
												gwd_tv_wuliuzongjia.setText(FreightCountFel);
												gwd_tv_shangpinzongjia.setText(ComtotalFel);
												gwd_tv_haiguanshui.setText(Taxfel);
												gwd_tv_guoneiyunfei.setText(InnerFreight);
												gwd_tv_guojiyunfei.setText(SeasFreight);
												// The count text changes only after both requests
												// succeed, so a failure leaves the old number and
												// the next tap recomputes from it.
												gwd_tv_shuliang.setText(spNum);
											}
											WaitLoadDialog.getInstance().dismissDialog();
										}

										@Override
										public void onException(HaitaoNetException e)
										{
											WaitLoadDialog.getInstance().dismissDialog();
											Utils.showDialog(GouWuDaiActivity.this, "提示", e.getMessage(), R.drawable.infoicon, null);

										}

										@Override
										public void onCanceled()
										{

										}
									}, GouWuDaiActivity.this, "0", "10000", userID, token);

									// Executed from inside the first request's callback, so the
									// refresh always runs after the quantity change has finished.
									clickbag.execute();

								}
								else
								{
									// The wait dialog must be dismissed on this branch as well,
									// because no second request follows to dismiss it.
									WaitLoadDialog.getInstance().dismissDialog();
									errormsg("减商品失败,请重试!");
								}

							}

							@Override
							public void onException(HaitaoNetException e)
							{
								WaitLoadDialog.getInstance().dismissDialog();
								Utils.showDialog(GouWuDaiActivity.this, "提示", e.getMessage(), R.drawable.infoicon, null);

							}

							@Override
							public void onCanceled()
							{
							}
						}, GouWuDaiActivity.this, bagid, spNum, userID, token);

						// The dialog is shown before execute so that it is already up when any of
						// the callbacks dismiss it.
						WaitLoadDialog.getInstance().showDialog(GouWuDaiActivity.this, null, true);
						nochange.execute();

					}
					else
					{
						errormsg("商品数量不能继续减少!");

					}

				}
			});

			ImageButton jia = (ImageButton) view.findViewById(R.id.gwd_ib_view_jia);
			jia.setTag(R.id.gwd_shangpin_id, clickbagbean.getCommodityId());
			jia.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					// Same flow as the minus button. Here the displayed count plus one is sent
					// with no bound check, so "3" sends "4".
					int i = Integer.parseInt(gwd_tv_shuliang.getText().toString());
					final String spNum = (i + 1) + "";
					final String bagid = clickbagbean.getBagid();

					if (userbean != null && userbean.getUserid() != null && !"".equals(userbean.getUserid()))
					{
						userID = userbean.getUserid();
					}
					// On success this reads the nochange store and then fetches the bag again,
					// exactly as the minus handler does.
					ShoppingCart_nochange nochange = new ShoppingCart_nochange(new HaitaoNetCallback()
					{
						@Override
						public void onFinished(HaitaoNetResponse result_updatenum)
						{
							final ShoppingCart_nochangeManager nochangemanager = new ShoppingCart_nochangeManager(GouWuDaiActivity.this);
							nochangemanager.openDataBase();
							final List<ShoppingCart_nochangeBean> nochangebeanList = nochangemanager.fetchAllDatas();
							nochangemanager.closeDataBase();

							// 判断接口是否请求成功
							if (nochangebeanList != null && nochangebeanList.size() > 0)
							{

								// 重新请求显示页面的数据
								ClickBag clickbag = new ClickBag(new HaitaoNetCallback()
								{

									@Override
									public void onFinished(HaitaoNetResponse result)
									{
										WaitLoadDialog.getInstance().dismissDialog();
										ClickBagManager clickbagmanager = new ClickBagManager(GouWuDaiActivity.this);
										clickbagmanager.openDataBase();
										clickbagbeanList = clickbagmanager.fetchAllDatas();
										clickbagmanager.closeDataBase();

										// 判断接口是否请求成功
										if (clickbagbeanList != null && clickbagbeanList.size() > 0)
										{
											ClickBagBean tempbean = clickbagbeanList.get(0);
											ShoppingCart_nochangeBean nochangebean = nochangebeanList.get(0);

											// 人民币价格
											final String CurComPriceCNY = nochangebean.getCurComPriceCNY();
											// 当前商品单价
											final String CurComPrice = nochangebean.getCurComPrice();
											// 国际运费
											final String SeasFreight = tempbean.getSeasFreight();
											// 跨境商品的国内运费
											final String InnerFreight = tempbean.getInnerFreight();
											final String Taxfel = tempbean.getTaxfel();
											final String ComtotalFel = tempbean.getComtotalFel();
											final String FreightCountFel = tempbean.getFreightCountFel();
											final String Guanshui = tempbean.getGuanshui();
											final String PriceSum = tempbean.getPriceSum();
											final String Num = nochangebean.getNum();

											gwd_tv_gnjiage.setText(CurComPriceCNY);
											gwd_tv_gwjiage.setText(" (" + CurComPrice + ")");

											gwd_tv_daoshoujia.setText(PriceSum);
											gwd_tv_yuguguanshui.setText(Guanshui);
											gwd_tv_wuliuzongjia.setText(FreightCountFel);
											gwd_tv_shangpinzongjia.setText(ComtotalFel);
											gwd_tv_haiguanshui.setText(Taxfel);
											gwd_tv_guoneiyunfei.setText(InnerFreight);
											gwd_tv_guojiyunfei.setText(SeasFreight);
											gwd_tv_shuliang.setText(spNum);
										}
										WaitLoadDialog.getInstance().dismissDialog();
									}

									@Override
									public void onException(HaitaoNetException e)
									{
										WaitLoadDialog.getInstance().dismissDialog();
										Utils.showDialog(GouWuDaiActivity.this, "提示", e.getMessage(), R.drawable.infoicon, null);

									}

									@Override
									public void onCanceled()
									{

									}
								}, GouWuDaiActivity.this, "0", "10000", userID, token);

								// The bag refresh starts only after the quantity change has
								// returned a non-empty result.
								clickbag.execute();

							}
							else
							{
								WaitLoadDialog.getInstance().dismissDialog();
								errormsg("减商品失败,请重试!");

							}

						}

						@Override
						public void onException(HaitaoNetException e)
						{
							WaitLoadDialog.getInstance().dismissDialog();
							Utils.showDialog(GouWuDaiActivity.this, "提示", e.getMessage(), R.drawable.infoicon, null);

						}

						@Override
						public void onCanceled()
						{
						}
					}, GouWuDaiActivity.this, bagid, spNum, userID, token);
					// Shown before the request so that the callbacks' dismiss calls close it.
					WaitLoadDialog.getInstance().showDialog(GouWuDaiActivity.this, null, true);
					nochange.execute();
				}
			});

			ImageButton shanchu = (ImageButton) view.findViewById(R.id.gwd_ib_view_shanchu);
			shanchu.setTag(R.id.gwd_shangpin_id, clickbagbean.getCommodityId());
			shanchu.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					// The bag id is captured when the button is clicked and passed on to DeleteSp
					// through the confirm dialog.
					final String bagid = clickbagbean.getBagid();
					if (userbean != null && userbean.getUserid() != null && !"".equals(userbean.getUserid()))
					{
						userID = userbean.getUserid();
					}
					// Nothing is sent until the user confirms; the negative button just closes the
					// dialog.
					new AlertDialog.Builder(GouWuDaiActivity.this).setTitle("温馨提示").setMessage("确定要删除该商品？").setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// DeleteSp rebuilds the whole page from a fresh fetch, unlike the
							// quantity buttons, which update only one row.
							DeleteSp(view, bagid, userID, token);
						}
					}).setNegativeButton("返回", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{

						}
					}).show();
				}
			});

			final TextView gwd_shangpin_shuxing = (TextView) view.findViewById(R.id.gwd_shangpin_shuxing);
			final String propertydes = clickbagbean.getPropertydes();
			// Shows only the names from the encoded property string, one per line; see getshuxing.
			gwd_shangpin_shuxing.setText(getshuxing(propertydes));

			final ImageView gwd_iv_shangpin = (ImageView) view.findViewById(R.id.gwd_iv_shangpin);
			gwd_iv_shangpin.setTag(R.id.gwd_shangpin_id, clickbagbean.getCommodityId());
			gwd_iv_shangpin.setScaleType(ScaleType.FIT_XY);

			// displayImage needs an initialised loader. If no earlier page has initialised the
			// singleton, a default configuration is created here.
			imageLoader = ImageLoader.getInstance();
			if (!imageLoader.isInited())
			{
				imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			}
			DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
			ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

			// The loader fetches the image asynchronously; the listener comes from ImageUtil and
			// is handed to each display call.
			imageLoader.displayImage(clickbagbean.getCheadPic(), gwd_iv_shangpin, options, animateFirstListener);

			gwd_iv_shangpin.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent i = new Intent();
					// Reads the commodity id tag set on this image view and sends it as the
					// "businessid" extra.
					i.putExtra("businessid", v.getTag(R.id.gwd_shangpin_id).toString());
					i.setClass(GouWuDaiActivity.this, com.quaverio.haitao.android.activity.ShangPinShangQingActivity.class);
					startActivity(i);

				}
			});

			// Entries are added in list order, so a later bean with the same commodity id replaces
			// an earlier one.
			defaultMap.put(clickbagbean.getCommodityId(), clickbagbean);
			// Rows are added in the same order as clickbagbeanList.
			lin.addView(view);
		}

		// 温馨提示
		WenXinTiShiInit();

		// A new listener replaces the old one on every rebuild; it does not read the bag list.
		gwd_bt_tijiao.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 判断用户信息是否存在

				// 取出本地存储的数据
				UserManager user = new UserManager(GouWuDaiActivity.this);
				// The user is read again at click time, so a login or logout on another page since
				// onCreate is seen here.
				user.openDataBase();
				userbean = user.fetchAllDatas();
				user.closeDataBase();

				if (userbean != null)
				{
					userID = userbean.getUserid();
					// The checkout check is sent with the current user id only.
					ShoppingCart_Check shoppingcartCheck = new ShoppingCart_Check(new HaitaoNetCallback()
					{

						@Override
						public void onFinished(HaitaoNetResponse result)
						{
							WaitLoadDialog.getInstance().dismissDialog();

							// The confirm page opens whenever the check finishes without an
							// exception; the response object is not inspected here.
							Intent i = new Intent();
							i.setClass(GouWuDaiActivity.this, QueRenJieSuanActivity.class);
							startActivity(i);

						}

						@Override
						public void onException(HaitaoNetException e)
						{
							WaitLoadDialog.getInstance().dismissDialog();
							errormsg(e.getMessage());
						}

						@Override
						public void onCanceled()
						{
						}
					}, GouWuDaiActivity.this, userID);

					WaitLoadDialog.getInstance().showDialog(GouWuDaiActivity.this, null, true);
					shoppingcartCheck.execute();
				}
				else
				{
					// With no stored user, chongxindenglu clears the user store and offers to go
					// to the login page.
					chongxindenglu("请先登录!");

				}

			}
		});

	}

	/**
	 * 没有商品
	 */
	private void shownoSP()
	{
		// Fetches notes for the empty-bag page, and the callback reads them back from the
		// GetNoteManager store.
		GetNote getnote = new GetNote(new HaitaoNetCallback()
		{

			@Override
			public void onException(HaitaoNetException e)
			{
				Utils.showDialog(GouWuDaiActivity.this, "提示", e.getMessage(), R.drawable.infoicon, null);

			}

			@Override
			public void onFinished(HaitaoNetResponse result)
			{

				// 取出本地存储的数据
				GetNoteManager getnotemanager = new GetNoteManager(GouWuDaiActivity.this);
				getnotemanager.openDataBase();
				List<GetNoteBean> getnotebeanList = getnotemanager.fetchAllDatas();
				getnotemanager.closeDataBase();

				// 判断接口是否请求成功
				if (getnotebeanList != null && getnotebeanList.size() > 0)
				{

					// Builds the note grid only when the store returned at least one note.
					createNoSP(getnotebeanList);
				}
				else
				{
					// An empty or null note list shows an info dialog instead of the grid.
					Utils.showDialog(GouWuDaiActivity.this, "提示", "加载笔记失败获取到0笔!", R.drawable.infoicon, null);
				}

			}

			@Override
			public void onCanceled()
			{

			}
		}, this, "0", "2");

		getnote.execute();

		// The listener is re-attached each time the empty state is shown.
		gwd_bt_suoyoushangpin = (Button) findViewById(R.id.gwd_bt_suoyoushangpin);
		gwd_bt_suoyoushangpin.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 展示所有商品页面
				for (int i = 0; i < Utils.fragmentActivityList.size(); i++)
				{
					// Finishes every activity in the shared list before opening the main page with
					// the product list fragment.
					Utils.fragmentActivityList.get(i).finish();
				}

				Intent intent = new Intent(GouWuDaiActivity.this, MainActivity.class);
				intent.putExtra("FRAGMENT", new Fragment_Trains());
				intent.putExtra("title", "所有商品");
				startActivity(intent);
				// This page is finished explicitly as well, in addition to the activities in the
				// list.
				finish();
			}
		});

	}

	/**
	 * 创建没有商品的布局
	 * 
	 * @param getnotebeanList
	 */
	private void createNoSP(List<GetNoteBean> getnotebeanList)
	{
		DisplayMetrics dm = new DisplayMetrics();
		// The new DisplayMetrics object is replaced at once by the resources' metrics; only
		// widthPixels is used.
		dm = r.getDisplayMetrics();
		int screenWidth = dm.widthPixels;

		TableLayout tableLayout = (TableLayout) findViewById(R.id.gwd_tl_qitashangpin);
		// Clearing first stops repeated empty-state loads from stacking rows.
		tableLayout.removeAllViews();
		tableLayout.setStretchAllColumns(true);

		int i = 0;
		// Only one row of at most two notes is built, so the grid shows no more than the first two
		// notes; i advances in the inner loop and ends either loop early when the list runs out.
		for (int row = 0; row < 1 && i < getnotebeanList.size(); row++)
		{
			TableRow tableRow = new TableRow(this);
			for (int col = 0; col < 2 && i < getnotebeanList.size(); col++, i++)
			{
				final GetNoteBean getnotebean = getnotebeanList.get(i);
				// 笔记封面图
				ImageView imag = new ImageView(this);

				// The cell size comes from the screen width with integer division. Example: a 1080
				// px width gives 1080/3 = 360 px wide and 1080*2/3 = 720 px tall.
				TableRow.LayoutParams layoutparams = new TableRow.LayoutParams(screenWidth / 3, screenWidth * 2 / 3);

				// These margins are raw pixels, not dp, so the gap looks different on screens of
				// different density.
				layoutparams.rightMargin = 5;
				layoutparams.leftMargin = 5;
				layoutparams.topMargin = 5;
				layoutparams.bottomMargin = 5;
				imag.setLayoutParams(layoutparams);
				imag.setScaleType(ScaleType.FIT_XY);

				// 设置网络图片

				imageLoader = ImageLoader.getInstance();
				if (!imageLoader.isInited())
				{
					imageLoader.init(ImageLoaderConfiguration.createDefault(this));
				}
				DisplayImageOptions options = ImageUtil.getDisplayImageOptions();
				ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

				imageLoader.displayImage(getnotebean.getNoteFace(), imag, options, animateFirstListener);

				imag.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						// 跳转
						Intent i = new Intent();
						i.setClass(GouWuDaiActivity.this, com.quaverio.haitao.android.activity.NoteDetailActivity.class);
						// The note's HTML, its id and a fixed display name are handed to the
						// detail page as extras.
						i.putExtra("NOTEDETAIL", getnotebean.getNoteHtml());
						i.putExtra("NOTEDETAIL_ID", getnotebean.getNoteId());
						i.putExtra("NOTEDETAIL_NAME", "STYLER达人");
						startActivity(i);
					}
				});
				tableRow.addView(imag);
			}

			// The row fills the table width and wraps its own height.
			tableLayout.addView(tableRow, new TableLayout.LayoutParams(FP, WC));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected int getViewId()
	{
		// Supplies this page's layout resource to BaseActivity.
		return R.layout.activity_gouwudai;
	}

	@Override
	protected String getPageTitle()
	{
		return "购物袋";
	}

	@Override
	protected boolean notShowBag()
	{
		return false;
	}

	/**
	 * 获取商品属性
	 * 
	 * @param propertyDes
	 * @return 返回购物袋显示的属性
	 */
	private String getshuxing(String propertyDes)
	{
		// Builds the text from the first "|"-separated field of each "#"-separated part. Example:
		// "Color|Red#Size|M" gives "Color\nSize". An empty part or empty name adds an extra line
		// break once the result is non-empty.
		String returnStr = "";
		// 按#拆分属性
		String[] propertyParts = propertyDes.split("#");
		if (propertyParts != null && propertyParts.length > 0)
		{
			for (int i = 0; i < propertyParts.length; i++)
			{
				String nameValue_str = propertyParts[i];
				// 只用到属性中name部分
				String[] nameValueParts = nameValue_str.split("\\|");
				if (nameValueParts != null && nameValueParts.length > 0)
				{
					String name = nameValueParts[0];
					// 设置显示内容
					if ("".equals(returnStr))
					{
						// The first name has no leading newline, and each later name is preceded
						// by one.
						returnStr = name;
					}
					else
					{
						returnStr = returnStr + "\n" + name;
					}
				}

			}
			return returnStr;
		}
		else
		{
			return returnStr;
		}
	}

	/**
	 * Each call sets the tip text's visibility from iswxts without changing it. It starts false,
	 * so the first call hides the text. The tip is fetched under "Reminder", and the click listener is attached only
	 * when a bean was stored locally.
	 */
	private void WenXinTiShiInit()
	{
		// 箭头
		final ImageView gwd_iv_wenxintishi = (ImageView) findViewById(R.id.gwd_iv_wenxintishi);
		// 温馨提示线性布局
		final LinearLayout gwd_lin_wenxintishi = (LinearLayout) findViewById(R.id.gwd_lin_wenxintishi);
		final TextView webview = (TextView) findViewById(R.id.gwd_wv_wenxintishi);
		// Sets the tip text's starting visibility before the request completes.
		if (!iswxts)
		{
			webview.setVisibility(View.GONE);
		}
		else
		{
			webview.setVisibility(View.VISIBLE);
		}

		// 获取tip
		GetExplainMsg getexplainmsg = new GetExplainMsg(new HaitaoNetCallback()
		{
			@Override
			public void onFinished(HaitaoNetResponse result)
			{
				// 取出本地存储的数据

				GetExplainManager getexplainmanager = new GetExplainManager(GouWuDaiActivity.this);
				getexplainmanager.openDataBase();

				// Read from the GetExplainManager store once the "Reminder" request has finished.
				final GetExplainBean bean = getexplainmanager.fetchAllDatas();

				getexplainmanager.closeDataBase();
				if (bean != null)
				{
					gwd_lin_wenxintishi.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// 判断接口是否请求成功
							if (bean.getMsg() != null && !"".equals(bean.getMsg()))
							{
								// "(br)" markers become newlines, with the parentheses escaped for
								// the regex. Example: "a(br)b" becomes "a\nb". The text is set
								// again on every click.
								String text = bean.getMsg().replaceAll("\\(br\\)", "\n");

								webview.setText(text);
								// Each click flips iswxts and the text's visibility, and swaps the
								// arrow image between shangla and xiala.
								if (iswxts)
								{
									webview.setVisibility(View.GONE);
									Animation rotateAnimation = AnimationUtils.loadAnimation(gwd_iv_wenxintishi.getContext(), R.anim.tip);
									// fillAfter keeps the arrow in its end rotation after the
									// animation finishes instead of snapping back.
									rotateAnimation.setFillAfter(true);
									gwd_iv_wenxintishi.startAnimation(rotateAnimation);
									gwd_iv_wenxintishi.setBackgroundResource(R.drawable.shangla);
									iswxts = false;

								}
								else
								{
									webview.setVisibility(View.VISIBLE);
									Animation rotateAnimation = AnimationUtils.loadAnimation(gwd_iv_wenxintishi.getContext(), R.anim.tip);
									rotateAnimation.setFillAfter(true);
									gwd_iv_wenxintishi.startAnimation(rotateAnimation);
									gwd_iv_wenxintishi.setBackgroundResource(R.drawable.xiala);
									iswxts = true;
								}

							}
							else
							{
								// An empty or null message shows a toast, and the open or closed
								// state stays as it is.
								errormsg("获取温馨提示失败");
							}

						}
					});
				}

			}

			@Override
			public void onCanceled()
			{

			}

			@Override
			public void onException(HaitaoNetException e)
			{
				errormsg(e.getMessage());

			}
		}, this, "Reminder");

		getexplainmsg.execute();
	}

	public void errormsg(String errormsg)
	{
		// Used throughout this class for short, non-blocking error messages.
		Toast.makeText(this, errormsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @Title: DeleteSp
	 * @Description: 删除有商品的某个包裹下的某个商品
	 */
	private void DeleteSp(View view, String bagid, String userid, String token)
	{
		// Deleting is also a two-step flow: remove the bag entry, then fetch the bag and rerun the
		// non-empty or empty decision used in onResume.
		ShoppingCart_delete delete = new ShoppingCart_delete(new HaitaoNetCallback()
		{

			@Override
			public void onFinished(HaitaoNetResponse result)
			{

				// The delete's dialog is dismissed here, and a second dialog covers the refresh
				// request.
				WaitLoadDialog.getInstance().dismissDialog();

				// 重新请求购物袋信息
				ClickBag clickbag = new ClickBag(new HaitaoNetCallback()
				{

					@Override
					public void onFinished(HaitaoNetResponse result)
					{
						WaitLoadDialog.getInstance().dismissDialog();

						ClickBagManager clickbagmanager = new ClickBagManager(GouWuDaiActivity.this);
						clickbagmanager.openDataBase();
						clickbagbeanList = clickbagmanager.fetchAllDatas();
						clickbagmanager.closeDataBase();

						// 判断接口是否请求成功
						if (clickbagbeanList != null && clickbagbeanList.size() > 0)
						{
							// showyesSP clears and rebuilds every row, so the deleted item's view
							// disappears with the rebuild.
							showyesSP();
						}
						else
						{
							// When the last item is deleted, the page switches to the empty layout
							// and loads notes.
							yesSP.setVisibility(View.GONE);
							lin_100.setVisibility(View.GONE);
							noSP.setVisibility(View.VISIBLE);
							shownoSP();
						}

					}

					@Override
					public void onException(HaitaoNetException e)
					{
						WaitLoadDialog.getInstance().dismissDialog();
						Utils.showDialog(GouWuDaiActivity.this, "提示", e.getMessage(), R.drawable.infoicon, null);

					}

					@Override
					public void onCanceled()
					{

					}
				}, GouWuDaiActivity.this, "0", "10000", userID, token);

				WaitLoadDialog.getInstance().showDialog(GouWuDaiActivity.this, null, false);
				clickbag.execute();
			}

			@Override
			public void onException(HaitaoNetException e)
			{
				WaitLoadDialog.getInstance().dismissDialog();
				Utils.showDialog(GouWuDaiActivity.this, "提示", e.getMessage(), R.drawable.infoicon, null);
			}

			@Override
			public void onCanceled()
			{
			}
		}, this, bagid);
		// Shown before execute so that the delete callbacks can dismiss it.
		WaitLoadDialog.getInstance().showDialog(this, null, true);
		delete.execute();
	}

	/**
	 * @Title: chongxindenglu
	 * @Description: 重新登录
	 */
	private void chongxindenglu(String msg)
	{
		// 清空用户信息
		UserManager icm = new UserManager(this);
		icm.openDataBase();
		// The stored user is deleted before the dialog appears, so it stays cleared even if the
		// user chooses 返回.
		icm.deleteAllDatas();
		icm.closeDataBase();

		new AlertDialog.Builder(this).setTitle(" ").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// 关闭所有打开的页面
				for (int i = 0; i < Utils.fragmentActivityList.size(); i++)
				{
					// Finishes the activities in the shared list, then opens the main page with
					// the login title.
					Utils.fragmentActivityList.get(i).finish();
				}

				// 跳转登录页面
				Intent intent = new Intent(GouWuDaiActivity.this, MainActivity.class);
				// CommonRef.gwdToLogin is set to "true" just before the start to mark that the
				// login page was reached from the bag.
				intent.putExtra("FRAGMENT", new Fragment_Trains());
				intent.putExtra("title", "登录");
				// 标记从购物袋跳转登录
				CommonRef.gwdToLogin = "true";
				startActivity(intent);
			}
		}).setNegativeButton("返回", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		}).show();
	}

	@Override
	protected void onResume()
	{
		// 重新请求数据
		ClickBag clickbag = new ClickBag(new HaitaoNetCallback()
		{

			@Override
			public void onFinished(HaitaoNetResponse result)
			{
				WaitLoadDialog.getInstance().dismissDialog();
				ClickBagManager clickbagmanager = new ClickBagManager(GouWuDaiActivity.this);
				clickbagmanager.openDataBase();
				clickbagbeanList = clickbagmanager.fetchAllDatas();
				clickbagmanager.closeDataBase();

				// 判断接口是否请求成功
				if (clickbagbeanList != null && clickbagbeanList.size() > 0)
				{
					showyesSP();
				}
				else
				{
					yesSP.setVisibility(View.GONE);
					lin_100.setVisibility(View.GONE);
					noSP.setVisibility(View.VISIBLE);
					shownoSP();
				}
			}

			@Override
			public void onException(HaitaoNetException e)
			{
				WaitLoadDialog.getInstance().dismissDialog();
				Utils.showDialog(GouWuDaiActivity.this, "提示", e.getMessage(), R.drawable.infoicon, null);
			}

			@Override
			public void onCanceled()
			{

			}
		}, this, "0", "10000", userID, token);
		// Shown before the request so that onFinished or onException can dismiss it.
		WaitLoadDialog.getInstance().showDialog(this, null, false);
		clickbag.execute();
		// The bag request is started before super.onResume(), so every return to this page fetches
		// the bag again.
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// clean runs after the base class has finished its own teardown.
		clean();
	}

	/**
	 * Runs from onDestroy. It drops view references and this page's reference to the ImageLoader
	 * singleton, which stays initialised with its caches for other pages. Every image display in
	 * this class still checks isInited() and initialises first if needed.
	 */
	private void clean()
	{
		noSP = null;
		yesSP = null;
		lin_100 = null;
		gwd_bt_suoyoushangpin = null;
		clickbagbeanList = null;
		userbean = null;
		defaultValuesMap = null;
		gwd_tv_daoshoujia = null;
		gwd_tv_yuguguanshui = null;
		gwd_tv_wuliuzongjia = null;
		gwd_tv_shangpinzongjia = null;
		gwd_tv_haiguanshui = null;
		gwd_tv_guoneiyunfei = null;
		gwd_tv_guojiyunfei = null;
		gwd_bt_tijiao = null;
		mInflater = null;
		lin = null;

		imageLoader = null;

	}

}
