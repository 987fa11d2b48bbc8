/*
 * Runs the order-confirmation step for the shopping bag. It loads the signed-in user, fills in a
 * delivery address and the price breakdown, lets the user pick a voucher, submits the order and
 * then opens the payment screen. Each request (GetExtensionId, AddressSearch, ClickBag,
 * DiscountListSearch, InOrder, ComputePrice, GetExplainMsg) gets a callback, and in the shown code
 * these callbacks ignore the response object and read the outcome back from a matching local
 * database manager. onCreate wires the views and the invitation-code lookup, while onResume takes
 * any address stored for use and calls initData to refresh the address, prices and vouchers. The
 * fields defaultaddressbean, defaultValuesMap, discountid and isFromWallet carry state between
 * these callbacks, the voucher result and the submit button.
 */
package com.quaverio.haitao.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaverio.haitao.android.bean.AddressBean;
import com.quaverio.haitao.android.bean.ClickBagBean;
import com.quaverio.haitao.android.bean.DiscountListSearchBean;
import com.quaverio.haitao.android.bean.GetExplainBean;
import com.quaverio.haitao.android.bean.GetExtensionIdBean;
import com.quaverio.haitao.android.bean.InOrderBean;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.AddressSearchManager;
import com.quaverio.haitao.android.data.AddressUseManager;
import com.quaverio.haitao.android.data.ClickBagManager;
import com.quaverio.haitao.android.data.DiscountListSearchManager;
import com.quaverio.haitao.android.data.GetExplainManager;
import com.quaverio.haitao.android.data.GetExtensionIdManager;
import com.quaverio.haitao.android.data.InOrderManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.net.AddressSearch;
import com.quaverio.haitao.android.net.ClickBag;
import com.quaverio.haitao.android.net.ComputePrice;
import com.quaverio.haitao.android.net.DiscountListSearch;
import com.quaverio.haitao.android.net.GetExplainMsg;
import com.quaverio.haitao.android.net.GetExtensionId;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask.HaitaoNetCallback;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.InOrder;
import com.quaverio.haitao.android.tools.WaitLoadDialog;
import com.quaverio.haitao.android.util.CommonRef;
import com.quaverio.haitao.android.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueRenJieSuanActivity extends BaseActivity {

	/**
	 * WenXinTiShiInit flips this once during onCreate, so it is false and the tip text is hidden
	 * when the screen first shows; every later tap on the tip row flips it again.
	 */
	boolean istishi = true; // 是否显示温馨提示

	private TextView qrjs_tv_dizhi;
	private TextView qrjs_tv_lianxiren;
	private TextView qrjs_tv_dianhua;
	private LinearLayout qrjs_lin_ghdz;
	private TextView qrjs_bt_ghdz;
	private TextView qrjs_tv_guojiyunfei;
	private TextView qrjs_tv_guoneiyunfei;
	private TextView qrjs_tv_haiguanshui;
	private TextView qrjs_tv_shangpinzongjia;
	private TextView qrjs_tv_wuliuzongjia;
	private TextView qrjs_tv_yuguguanshui;
	private TextView qrjs_tv_daoshoujia;
	private Button qrjs_bt_tijiao;
	private EditText qrjs_et_yaoqingma;
	private EditText qrjs_et_beizhu;
	private RelativeLayout qrjs_layout_djj; // 选择电金巻
	private TextView qrjs_layout_djj_count; // 已选代金卷
	private TextView qrjs_layout_djj_money; // 代金卷面值

	/**
	 * Stays empty when no stored user is found, and every request built afterwards is given that
	 * empty id.
	 */
	private String userID = "";
	/**
	 * Sent only with the ClickBag request, alongside userID.
	 */
	private String token = Utils.getPhoneId();

	String yaoqingma = ""; // 邀请码

	private List<ClickBagBean> clickbagbeanList;
	private Map<String, String> defaultValuesMap;
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		// The manager must be opened before fetchAllDatas and closed after it; the same
		// open-fetch-close pattern is used for every manager in this class.
		UserManager user = new UserManager(this);
		user.openDataBase();
		UserBean userbean = user.fetchAllDatas();
		user.closeDataBase();
		// Without a stored user id, MainActivity is started with a login fragment. This activity
		// is not finished, so init still runs with userID empty.
		if (userbean != null && userbean.getUserid() != null) {
			userID = userbean.getUserid();
		} else {
			Intent intent = new Intent(QueRenJieSuanActivity.this, MainActivity.class);
			intent.putExtra("FRAGMENT", new Fragment_Trains());
			intent.putExtra("title", "登录");
			QueRenJieSuanActivity.this.startActivity(intent);
		}
		init();

		// 显示温馨提示
		WenXinTiShiInit();
	}

	private void init() {
		qrjs_tv_dizhi = (TextView) findViewById(R.id.qrjs_tv_dizhi);
		qrjs_tv_lianxiren = (TextView) findViewById(R.id.qrjs_tv_lianxiren);
		qrjs_tv_dianhua = (TextView) findViewById(R.id.qrjs_tv_dianhua);

		qrjs_lin_ghdz = (LinearLayout) findViewById(R.id.qrjs_lin_ghdz);
		qrjs_bt_ghdz = (TextView) findViewById(R.id.qrjs_bt_ghdz);

		qrjs_tv_guojiyunfei = (TextView) findViewById(R.id.qrjs_tv_guojiyunfei);
		qrjs_tv_guoneiyunfei = (TextView) findViewById(R.id.qrjs_tv_guoneiyunfei);
		qrjs_tv_haiguanshui = (TextView) findViewById(R.id.qrjs_tv_haiguanshui);
		qrjs_tv_shangpinzongjia = (TextView) findViewById(R.id.qrjs_tv_shangpinzongjia);
		qrjs_tv_wuliuzongjia = (TextView) findViewById(R.id.qrjs_tv_wuliuzongjia);
		qrjs_tv_yuguguanshui = (TextView) findViewById(R.id.qrjs_tv_yuguguanshui);
		qrjs_tv_daoshoujia = (TextView) findViewById(R.id.qrjs_tv_daoshoujia);
		qrjs_bt_tijiao = (Button) findViewById(R.id.qrjs_bt_tijiao);
		qrjs_et_yaoqingma = (EditText) findViewById(R.id.qrjs_et_yaoqingma);
		qrjs_et_beizhu = (EditText) findViewById(R.id.qrjs_et_beizhu);

		qrjs_layout_djj = (RelativeLayout) findViewById(R.id.qrjs_layout_djj);
		qrjs_layout_djj_count = (TextView) findViewById(R.id.qrjs_layout_djj_count);
		qrjs_layout_djj_money = (TextView) findViewById(R.id.qrjs_layout_djj_money);

		// The constructor receives userID as it is at this point. A stored extension-id bean on
		// finish means the user already has an invitation code, so that code is kept and the input
		// is hidden.
		GetExtensionId getExtensionId = new GetExtensionId(new HaitaoNetCallback() {

			@Override
			public void onFinished(HaitaoNetResponse result) {
				GetExtensionIdManager icm = new GetExtensionIdManager(QueRenJieSuanActivity.this);
				icm.openDataBase();
				GetExtensionIdBean bean = icm.fetchAllDatas();
				icm.closeDataBase();
				if (bean != null) {
					yaoqingma = bean.getUseextensionid();
					qrjs_et_yaoqingma.setVisibility(View.GONE);
				} 

			}

			@Override
			public void onException(HaitaoNetException e) {
				Utils.showDialog(QueRenJieSuanActivity.this, "提示", e.getMessage(), R.drawable.infoicon, null);

			}

			@Override
			public void onCanceled() {

			}
		}, this, userID);
		getExtensionId.execute();
	}

	/**
	 * Set either by onResume from an address stored for use, or by the AddressSearch loop below;
	 * the submit button refuses to place an order while it is null.
	 */
	private AddressBean defaultaddressbean;

	/**
	 * Called from every onResume, so returning from the address, voucher or any other screen
	 * re-runs the address lookup and, unless a voucher was applied, the bag reload.
	 */
	private void initData() {
		// A known address only fills the views. Otherwise up to the requested page of addresses is
		// fetched, with "0" and "10000" as arguments, and scanned for the default.
		if (defaultaddressbean != null) {
			qrjs_tv_dizhi
					.setText(defaultaddressbean.getProv() + defaultaddressbean.getCity() + defaultaddressbean.getCounty() + defaultaddressbean.getAddress());
			// The address id is kept as a tag on the address text under qrxd_dizhi_id, alongside
			// the bean itself.
			qrjs_tv_dizhi.setTag(R.id.qrxd_dizhi_id, defaultaddressbean.getAutoid());

			qrjs_tv_lianxiren.setText(defaultaddressbean.getName());
			qrjs_tv_dianhua.setText(defaultaddressbean.getTel());
			qrjs_lin_ghdz.setOnClickListener(new MyOnClickListener());
		} else {
			AddressSearch getdefaultaddress = new AddressSearch(new HaitaoNetCallback() {
				@Override
				public void onFinished(HaitaoNetResponse result) {

					AddressSearchManager getdefaddmanager = new AddressSearchManager(QueRenJieSuanActivity.this);
					getdefaddmanager.openDataBase();
					List<AddressBean> addressbeanList = getdefaddmanager.fetchAllDatas();
					getdefaddmanager.closeDataBase();

					// A null or empty list, like a network error, relabels the change-address
					// button as an add-address prompt; every path still makes the address row open
					// AddressActivity.
					if (addressbeanList != null && addressbeanList.size() > 0) {
						qrjs_lin_ghdz.setOnClickListener(new MyOnClickListener());
						for (int i = 0; i < addressbeanList.size(); i++) {
							AddressBean addressbean = addressbeanList.get(i);

							// Only an entry whose IsDefault is exactly "1" is used, and the first
							// one found ends the loop. A non-empty list with no such entry leaves
							// the address fields unset.
							if ("1".equals(addressbean.getIsDefault())) {
								defaultaddressbean = addressbean;

								qrjs_tv_dizhi.setText(defaultaddressbean.getProv() + defaultaddressbean.getCity() + defaultaddressbean.getCounty()
										+ defaultaddressbean.getAddress());
								qrjs_tv_dizhi.setTag(R.id.qrxd_dizhi_id, addressbean.getAutoid());

								qrjs_tv_lianxiren.setText(addressbean.getName());
								qrjs_tv_dianhua.setText(addressbean.getTel());
								qrjs_lin_ghdz.setOnClickListener(new MyOnClickListener());
								break;
							}
						}
					} else {
						qrjs_bt_ghdz.setText("添加地址");
						qrjs_lin_ghdz.setOnClickListener(new MyOnClickListener());
					}
				}

				@Override
				public void onException(HaitaoNetException e) {
					qrjs_bt_ghdz.setText("添加地址");
					qrjs_lin_ghdz.setOnClickListener(new MyOnClickListener());
					Utils.showDialog(QueRenJieSuanActivity.this, "提示", e.getMessage(), R.drawable.infoicon, null);
				}

				@Override
				public void onCanceled() {
				}
			}, QueRenJieSuanActivity.this, userID, "0", "10000", "");
			getdefaultaddress.execute();
		}
		// onActivityResult sets this on a successful voucher pick, and that runs before onResume.
		// The bag reload is then skipped so it cannot overwrite the prices ComputePrice just
		// showed. Nothing resets it, so later resumes in this activity skip the reload too.
		if (!isFromWallet) {
			ClickBag clickbag = new ClickBag(new HaitaoNetCallback() {
				@Override
				public void onFinished(HaitaoNetResponse result) {

					ClickBagManager clickbagmanager = new ClickBagManager(QueRenJieSuanActivity.this);
					clickbagmanager.openDataBase();
					clickbagbeanList = clickbagmanager.fetchAllDatas();
					clickbagmanager.closeDataBase();

					if (clickbagbeanList != null && clickbagbeanList.size() > 0) {
						// Only the first bag bean supplies the totals. The map holds display
						// strings, and its PriceSum entry is what the voucher search and the
						// voucher-screen launch send as the order amount.
						defaultValuesMap = new HashMap<String, String>();
						ClickBagBean tempbean = clickbagbeanList.get(0);
						defaultValuesMap.put("InnerFreight", tempbean.getInnerFreight()); // 国内运费
						defaultValuesMap.put("PriceSum", tempbean.getPriceSum()); // 到手价
						defaultValuesMap.put("ComtotalFel", tempbean.getComtotalFel()); // 商品总价
						defaultValuesMap.put("SeasFreight", tempbean.getSeasFreight()); // 国际运费
						defaultValuesMap.put("FreightCountFel", tempbean.getFreightCountFel()); // 物流总价
						defaultValuesMap.put("Taxfel", tempbean.getTaxfel()); // 海关税
						defaultValuesMap.put("Guanshui", tempbean.getGuanshui()); // 预估关税

						qrjs_tv_wuliuzongjia.setText(defaultValuesMap.get("FreightCountFel"));
						qrjs_tv_shangpinzongjia.setText(defaultValuesMap.get("ComtotalFel"));
						qrjs_tv_haiguanshui.setText(defaultValuesMap.get("Taxfel"));
						qrjs_tv_guoneiyunfei.setText(defaultValuesMap.get("InnerFreight"));
						qrjs_tv_guojiyunfei.setText(defaultValuesMap.get("SeasFreight"));
						qrjs_tv_daoshoujia.setText(defaultValuesMap.get("PriceSum"));
						qrjs_tv_yuguguanshui.setText(defaultValuesMap.get("Guanshui"));

						/*
						 * 代金卷搜索
						 */
						DiscountListSearch discountListSearch = new DiscountListSearch(new HaitaoNetCallback() {
							@Override
							public void onFinished(HaitaoNetResponse result) {
								DiscountListSearchManager discountListSearchManager = new DiscountListSearchManager(QueRenJieSuanActivity.this);
								discountListSearchManager.openDataBase();

								// Replaces the list each time. A null or empty result disables the
								// voucher row and shows the no-voucher text, while a non-empty
								// result leaves the row enabled.
								mlistInfo = discountListSearchManager.fetchAllDatas();
								discountListSearchManager.closeDataBase();
								if (mlistInfo == null || mlistInfo.size() <= 0) {
									qrjs_layout_djj_count.setText("没有可用代金券"); // 已选代金卷
									qrjs_layout_djj.setEnabled(false);
								}
							}

							@Override
							public void onException(HaitaoNetException e) {
								WaitLoadDialog.getInstance().dismissDialog();
								Utils.showDialog(QueRenJieSuanActivity.this, "提示", e.getLocalizedMessage(), R.drawable.infoicon, null);
							}

							@Override
							public void onCanceled() {
							}
						}, QueRenJieSuanActivity.this, userID, "999", defaultValuesMap.get("PriceSum"));
						// The wait dialog shown here is dismissed at the end of the enclosing bag
						// callback, right after this search starts; only its exception path
						// dismisses again.
						WaitLoadDialog.getInstance().showDialog(QueRenJieSuanActivity.this, null, true);
						discountListSearch.execute();
						// The submit handler is attached only when the bag has items, so with an
						// empty bag the button does nothing. Each initData run sets a new handler,
						// replacing the old one.
						qrjs_bt_tijiao.setOnClickListener(new OnClickListener() {
							// 去支付
							@Override
							public void onClick(View v) {
								// An address is required because its autoid is the delivery
								// reference sent with the order.
								if (defaultaddressbean == null) {
									errormsg("请选择收货人信息!");
								} else {
									// A code stored by GetExtensionId takes precedence, and its
									// input field is hidden. While the field shows, the typed code
									// is read on every tap, so a corrected code is sent.
									if (qrjs_et_yaoqingma.getVisibility() == View.VISIBLE) {
										yaoqingma = qrjs_et_yaoqingma.getText().toString();
									}
									String beizhu = qrjs_et_beizhu.getText().toString();
									// discountid is empty unless a voucher came back with
									// RESULT_OK, so orders without a voucher send an empty
									// discount id.
									InOrder inorder = new InOrder(new HaitaoNetCallback() {
										@Override
										public void onFinished(HaitaoNetResponse result) {
											WaitLoadDialog.getInstance().dismissDialog();
											InOrderManager inordermanager = new InOrderManager(QueRenJieSuanActivity.this);
											inordermanager.openDataBase();
											InOrderBean inorderbean = inordermanager.fetchAllDatas();
											inordermanager.closeDataBase();
											// A missing order bean is treated as failure and shows
											// a toast. Otherwise the order id and the notify URL
											// go to PayActivity.
											if (inorderbean == null) {
												errormsg("提交失败,稍后再试!");
											} else {
												Intent i = new Intent();
												i.setClass(QueRenJieSuanActivity.this, PayActivity.class);
												i.putExtra("TOPAY_ORDERID", inorderbean.getOrderid());
												i.putExtra("TOPAY_RESURL", inorderbean.getAlipaynotifyurl());
												startActivity(i);
											}
										}

										@Override
										public void onException(HaitaoNetException e) {
											WaitLoadDialog.getInstance().dismissDialog();
											Utils.showDialog(QueRenJieSuanActivity.this, "提示", e.getMessage(), R.drawable.infoicon, null);
										}

										@Override
										public void onCanceled() {
										}
									}, QueRenJieSuanActivity.this, userID, defaultaddressbean.getAutoid(), yaoqingma, beizhu, discountid);
									// The non-cancelable dialog is dismissed in onFinished and
									// onException but not in onCanceled.
									WaitLoadDialog.getInstance().showDialog(QueRenJieSuanActivity.this, null, false);
									inorder.execute();
								}
							}
						});
					} else {
						// An empty bag gets this message, and the submit button and voucher row
						// stay inert because defaultValuesMap remains null.
						Utils.showDialog(QueRenJieSuanActivity.this, "提示", "购物袋没有商品,请重试!", R.drawable.infoicon, null);
					}
					// Closes the dialog shown just after clickbag.execute(), whichever branch ran.
					WaitLoadDialog.getInstance().dismissDialog();
				}

				@Override
				public void onException(HaitaoNetException e) {
					WaitLoadDialog.getInstance().dismissDialog();
					Utils.showDialog(QueRenJieSuanActivity.this, "提示", e.getMessage(), R.drawable.infoicon, null);
				}

				@Override
				public void onCanceled() {
				}
			}, this, "0", "10000", userID, token);
			// The arguments are start "0", size "10000", userID and the phone token.
			clickbag.execute();
			WaitLoadDialog.getInstance().showDialog(this, null, false);
		}
		// The early return keeps the voucher screen closed until bag prices are loaded. The
		// current PriceSum is passed as "money" with request code 0, and the pick comes back
		// through onActivityResult.
		qrjs_layout_djj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (defaultValuesMap == null) {
					return;
				}
				// 跳转代金卷
				Intent intent = new Intent();
				intent.setClass(QueRenJieSuanActivity.this, MyWalletActivity.class);
				intent.putExtra("money", defaultValuesMap.get("PriceSum"));
				startActivityForResult(intent, 0);

			}
		});
	}

	/**
	 * Filled by the voucher search. In the shown code it is only read for the empty check.
	 */
	private List<DiscountListSearchBean> mlistInfo = new ArrayList<DiscountListSearchBean>();

	/*
	 * 选择代金卷页面返回参数
	 */
	private String discountid = "";
	/**
	 * 来自电子代金卷
	 */
	private boolean isFromWallet = false;

	/**
	 * Switches on resultCode alone and ignores requestCode, so any child returning RESULT_OK takes
	 * this path. data is assumed to carry "discountid" and "discountcredit".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			isFromWallet = true;
			Bundle b = data.getExtras(); // data为B中回传的Intent
			discountid = b.getString("discountid");
			String discountcredit = b.getString("discountcredit");
			// The server recomputes the price with the chosen voucher, and the bag is then re-read
			// locally. For example, discountcredit "20" shows as "-￥20" with the label for one
			// selected voucher.
			ComputePrice computePrice = new ComputePrice(new HaitaoNetCallback() {
				@Override
				public void onFinished(HaitaoNetResponse result) {
					ClickBagManager clickbagmanager = new ClickBagManager(QueRenJieSuanActivity.this);
					clickbagmanager.openDataBase();
					clickbagbeanList = clickbagmanager.fetchAllDatas();
					clickbagmanager.closeDataBase();
					WaitLoadDialog.getInstance().dismissDialog();
					// On success the price views and defaultValuesMap are rebuilt exactly as in
					// initData, so a later voucher pick sends the discounted PriceSum.
					if (clickbagbeanList != null && clickbagbeanList.size() > 0) {
						defaultValuesMap = new HashMap<String, String>();
						ClickBagBean tempbean = clickbagbeanList.get(0);
						defaultValuesMap.put("InnerFreight", tempbean.getInnerFreight()); // 国内运费
						defaultValuesMap.put("PriceSum", tempbean.getPriceSum()); // 到手价
						defaultValuesMap.put("ComtotalFel", tempbean.getComtotalFel()); // 商品总价
						defaultValuesMap.put("SeasFreight", tempbean.getSeasFreight()); // 国际运费
						defaultValuesMap.put("FreightCountFel", tempbean.getFreightCountFel()); // 物流总价
						defaultValuesMap.put("Taxfel", tempbean.getTaxfel()); // 海关税
						defaultValuesMap.put("Guanshui", tempbean.getGuanshui()); // 预估关税

						qrjs_tv_wuliuzongjia.setText(defaultValuesMap.get("FreightCountFel"));
						qrjs_tv_shangpinzongjia.setText(defaultValuesMap.get("ComtotalFel"));
						qrjs_tv_haiguanshui.setText(defaultValuesMap.get("Taxfel"));
						qrjs_tv_guoneiyunfei.setText(defaultValuesMap.get("InnerFreight"));
						qrjs_tv_guojiyunfei.setText(defaultValuesMap.get("SeasFreight"));
						qrjs_tv_daoshoujia.setText(defaultValuesMap.get("PriceSum"));
						qrjs_tv_yuguguanshui.setText(defaultValuesMap.get("Guanshui"));
						qrjs_layout_djj_count.setText("已选代金卷1张"); // 已选代金卷
						qrjs_layout_djj_money.setText("-￥" + discountcredit);

					} else {
						Utils.showDialog(QueRenJieSuanActivity.this, "提示", "重新计算商品价格异常,请重试!", R.drawable.infoicon, null);
					}
				}

				@Override
				public void onException(HaitaoNetException e) {
					WaitLoadDialog.getInstance().dismissDialog();
					Utils.showDialog(QueRenJieSuanActivity.this, "提示", "重新计算商品价格异常,请重试!", R.drawable.infoicon, null);
				}

				@Override
				public void onCanceled() {
					WaitLoadDialog.getInstance().dismissDialog();
				}
			}, this, userID, discountid);
			computePrice.execute();
			break;
		}

	}

	// 显示温馨提示
	private void WenXinTiShiInit() {
		// Hides the tip text at startup by flipping istishi, then fetches the "Reminder"
		// explanation. A tap handler is attached only when that explanation bean exists.
		final ImageView qrjs_iv_tishi = (ImageView) findViewById(R.id.qrjs_iv_tishi);

		/*
		 * 温馨提示
		 */
		final LinearLayout qrjs_lin_tishi = (LinearLayout) findViewById(R.id.qrjs_lin_tishi);
		final TextView webview = (TextView) findViewById(R.id.qrjs_wv_tishi);
		if (istishi) {
			webview.setVisibility(View.GONE);
			istishi = false;
		} else {
			webview.setVisibility(View.VISIBLE);
			istishi = true;
		}

		/*
		 * 获取温馨提示
		 */
		GetExplainMsg getexplainmsg = new GetExplainMsg(new HaitaoNetCallback() {

			@Override
			public void onFinished(HaitaoNetResponse result) {
				GetExplainManager getexplainmanager = new GetExplainManager(QueRenJieSuanActivity.this);
				getexplainmanager.openDataBase();
				final GetExplainBean bean = getexplainmanager.fetchAllDatas();
				getexplainmanager.closeDataBase();
				if (bean != null) {

					qrjs_lin_tishi.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// A null or empty message gives a toast and leaves visibility and
							// istishi unchanged.
							if(bean.getMsg()==null ||"".equals(bean.getMsg())){
								errormsg("获取温馨提示失败");
								return;
							}
							// Each literal "(br)" marker becomes a line break; for example
							// "a(br)b" shows as two lines.
							String str = bean.getMsg().replaceAll("\\(br\\)", "\n");
							webview.setText(str);
							
							// Both branches play the same tip animation, whose fillAfter keeps its
							// end state, and they swap the arrow between the shangla and xiala
							// drawables to match the new visibility.
							if (istishi) {
								webview.setVisibility(View.GONE);
								Animation rotateAnimation = AnimationUtils.loadAnimation(qrjs_iv_tishi.getContext(), R.anim.tip);
								rotateAnimation.setFillAfter(true);
								qrjs_iv_tishi.startAnimation(rotateAnimation);
								qrjs_iv_tishi.setBackgroundResource(R.drawable.shangla);
								istishi = false;
							} else {
								webview.setVisibility(View.VISIBLE);
								Animation rotateAnimation = AnimationUtils.loadAnimation(qrjs_iv_tishi.getContext(), R.anim.tip);
								rotateAnimation.setFillAfter(true);
								qrjs_iv_tishi.startAnimation(rotateAnimation);
								qrjs_iv_tishi.setBackgroundResource(R.drawable.xiala);
								istishi = true;
							}
						}
					});

				}
			}

			@Override
			public void onException(HaitaoNetException e) {
				errormsg(e.getMessage());
			}

			@Override
			public void onCanceled() {

			}
		}, this, "Reminder");
		getexplainmsg.execute();

	}

	/**
	 * Shows a short toast and is used by the submit, order and tip paths.
	 */
	public void errormsg(String errormsg) {
		Toast.makeText(QueRenJieSuanActivity.this, errormsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// 收货地址点击事件
	class MyOnClickListener implements OnClickListener {
		public MyOnClickListener() {
		}

		@Override
		public void onClick(View v) {
			// onResume reads the AddressUseManager table when this screen returns, and that is how
			// a stored address becomes defaultaddressbean.
			Intent i = new Intent(QueRenJieSuanActivity.this, AddressActivity.class);
			i.putExtra("addType", "2");
			i.putExtra(CommonRef.Address_adduseType, CommonRef.adduseType_true);
			startActivity(i);
		}

	}

	@Override
	protected int getViewId() {
		return R.layout.activity_querenjiesuan;
	}

	@Override
	protected String getPageTitle() {
		return "确认下单";
	}

	@Override
	protected boolean notShowBag() {
		return false;
	}

	@Override
	protected void onResume() {

		// The rows are deleted right after reading, so a stored address is applied on one resume
		// only; if several exist, the first is used.
		AddressUseManager pchManager = new AddressUseManager(this);
		pchManager.openDataBase();
		List<AddressBean> listaddressbean = pchManager.fetchAllDatas();
		pchManager.deleteAllDatas();
		pchManager.closeDataBase();
		if (listaddressbean != null && listaddressbean.size() > 0) {
			defaultaddressbean = listaddressbean.get(0);
		}
		// Runs before super.onResume, so the address chosen above is already in place when
		// initData decides between filling views and searching.
		initData();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clean();
	}

	/**
	 * Drops view references and order state after destroy. The voucher views, mlistInfo and
	 * discountid are left as they are.
	 */
	private void clean() {
		qrjs_tv_dizhi = null;
		qrjs_tv_lianxiren = null;
		qrjs_tv_dianhua = null;
		qrjs_lin_ghdz = null;
		qrjs_bt_ghdz = null;
		qrjs_tv_guojiyunfei = null;
		qrjs_tv_guoneiyunfei = null;
		qrjs_tv_haiguanshui = null;
		qrjs_tv_shangpinzongjia = null;
		qrjs_tv_wuliuzongjia = null;
		qrjs_tv_yuguguanshui = null;
		qrjs_tv_daoshoujia = null;
		qrjs_bt_tijiao = null;
		qrjs_et_yaoqingma = null;
		qrjs_et_beizhu = null;
		clickbagbeanList = null;
		defaultValuesMap = null;
		defaultaddressbean = null;
		bundle = null;
	}
}
