package com.quaverio.haitao.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.AddressActivity;
import com.quaverio.haitao.android.activity.AddressAddActivity;
import com.quaverio.haitao.android.activity.GouWuDaiActivity;
import com.quaverio.haitao.android.activity.KefuActivity;
import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.MyMessageActivity;
import com.quaverio.haitao.android.activity.MyScoreActivity;
import com.quaverio.haitao.android.activity.MyWalletActivity;
import com.quaverio.haitao.android.activity.MyWishActivity;
import com.quaverio.haitao.android.activity.MyWuLiuActivity;
import com.quaverio.haitao.android.activity.NoteDetailActivity;
import com.quaverio.haitao.android.activity.OrderDetailActivity;
import com.quaverio.haitao.android.activity.OrderManageNewActivity;
import com.quaverio.haitao.android.activity.OrderTrackActivity;
import com.quaverio.haitao.android.activity.PayActivity;
import com.quaverio.haitao.android.activity.PayResultActivity;
import com.quaverio.haitao.android.activity.QueRenJieSuanActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.fragment.Fragment_AllCom;
import com.quaverio.haitao.android.fragment.Fragment_Login;
import com.quaverio.haitao.android.util.Utils;
import com.quaverio.haitao.server.ShopServer;
import com.unionpay.UPPayAssistEx;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs from the bag to the orders: the bag, checkout, paying, the order list, an order
 * line's logistics and its return, each followed through the app's own screens against the shop
 * server's replacement; and the login that the order screens open for a logged-out user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderJobsTest {

	static final int GREEN = Color.rgb(0x2E, 0x7D, 0x32), BLUE = Color.rgb(0x15, 0x65, 0xC0);

	@After
	public void unpaid() throws Exception {
		App.settle();
		UPPayAssistEx.setAnswerForTest(UPPayAssistEx.PAY_FAIL);
	}

	/** The bag: quantity up and down with the server's totals, the login when logged out, delete, the empty bag. */
	@Test
	public void bag() throws Exception {
		MainActivity home = App.home();
		Activity product = product(home);
		App.tap(product.findViewById(R.id.spxq_tv_tijiao));
		ok("加入购物袋成功");
		App.tap(product.findViewById(R.id.bag_back));
		Activity bag = next();
		until(bag, "到手价");
		View row = ((ViewGroup) bag.findViewById(R.id.gouwudai_lin_yes)).getChildAt(0);
		String one = App.text(bag, R.id.gwd_tv_daoshoujia);
		assertTotals(bag, row, "", "1");
		App.tap(row.findViewById(R.id.gwd_ib_view_jia));
		until(row, R.id.gwd_tv_shuliang, "2");
		assertTotals(bag, row, "", "2");
		assertFalse(one.equals(App.text(bag, R.id.gwd_tv_daoshoujia)));
		App.tap(row.findViewById(R.id.gwd_ib_view__jian));
		until(row, R.id.gwd_tv_shuliang, "1");
		assertEquals(one, App.text(bag, R.id.gwd_tv_daoshoujia));
		// not below one: no request, the server keeps one
		App.tap(row.findViewById(R.id.gwd_ib_view__jian));
		assertEquals("商品数量不能继续减少!", ShadowToast.getTextOfLatestToast());
		assertTotals(bag, row, "", "1");

		// logged out, submitting leads to the login, where the new user signs up
		App.tap(bag.findViewById(R.id.gwd_bt_tijiao));
		ok("请先登录");
		MainActivity main = (MainActivity) next();
		Fragment pc = register(main, App.shown(main, Fragment_Login.class));
		// what the device put in the bag is now the user's: its badge and the bag show it
		until(pc.getView().findViewById(R.id.bag_bagImage).getParent(), "1");
		App.tap(pc.getView().findViewById(R.id.bag));
		bag = next();
		until(bag, "到手价");
		row = ((ViewGroup) bag.findViewById(R.id.gouwudai_lin_yes)).getChildAt(0);
		assertTotals(bag, row, App.userid(), "1");
		App.tap(row.findViewById(R.id.gwd_ib_view_shanchu));
		ok("确定要删除该商品？");
		until(bag, "购物袋是空的");
		assertEquals(0, post("clickbag_app", "userid", App.userid(), "token", Utils.getPhoneId()).getJSONArray("data").length());
		// the empty bag shows two notes and leads to all products
		final ViewGroup notes = (ViewGroup) bag.findViewById(R.id.gwd_tl_qitashangpin);
		App.until(() -> notes.getChildCount() > 0 && ((ViewGroup) notes.getChildAt(0)).getChildCount() == 2);
		// a note opened and closed: the bag reloads its notes in place of the earlier row
		final View covers = notes.getChildAt(0);
		App.tap(((ViewGroup) covers).getChildAt(0));
		BrowseJobsTest.next(NoteDetailActivity.class);
		App.back(bag);
		App.until(() -> notes.getChildAt(notes.getChildCount() - 1) != covers);
		assertEquals(1, notes.getChildCount());
		// the note's shirt in size M goes into the bag: back on the bag its line shows, the empty view does not
		App.tap(((ViewGroup) notes.getChildAt(0)).getChildAt(0));
		NoteDetailActivity note = BrowseJobsTest.next(NoteDetailActivity.class);
		WebView web = ProductJobsTest.webView(note);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ProductJobsTest.links(shadowOf(web).getLastLoadedUrl()).get(0));
		Activity shirt = ProductJobsTest.page();
		BrowseJobsTest.tap(shirt, "M");
		App.tap(shirt.findViewById(R.id.spxq_tv_tijiao));
		ok("加入购物袋成功");
		App.back(bag);
		until(bag, "Maple 牛津纺衬衫");
		assertTrue(bag.findViewById(R.id.gwd_bt_tijiao).isShown());
		assertFalse(bag.findViewById(R.id.gwd_bt_suoyoushangpin).isShown());
		// emptied again, the bag leads to all products
		App.tap(bag.findViewById(R.id.gwd_ib_view_shanchu));
		ok("确定要删除该商品？");
		until(bag, "购物袋是空的");
		App.tap(bag.findViewById(R.id.gwd_bt_suoyoushangpin));
		App.shown((MainActivity) next(), Fragment_AllCom.class);
	}

	/**
	 * Checkout: the default address, then another picked in the address list; a voucher from the
	 * wallet (ComputePrice); a wrong then no invite code, a remark; the order is made and PayActivity opens.
	 */
	@Test
	public void checkout() throws Exception {
		MainActivity main = App.home();
		Fragment pc = register(main, menuLogin(main));
		// a voucher in the wallet
		App.tap(pc.getView().findViewById(R.id.grzx_bt_wdqb));
		Activity wallet = next();
		((EditText) wallet.findViewById(R.id.mywallet_vouchers)).setText("HAITAO50");
		App.tap(wallet.findViewById(R.id.mywallet));
		ok("绑定成功");
		App.tap(wallet.findViewById(R.id.lback_back));
		assertTrue(wallet.isFinishing());
		// three shirts in the bag, found by the home screen's search
		Activity product = ProductJobsTest.product(main, "T恤", "Aurora 纯棉圆领T恤 白色");
		ProductJobsTest.searchDialog().dismiss();
		App.tap(product.findViewById(R.id.spxq_ib_jia));
		until(product, R.id.spxq_tv_shangpinshuliang, "2");
		App.tap(product.findViewById(R.id.spxq_ib_jia));
		until(product, R.id.spxq_tv_shangpinshuliang, "3");
		App.tap(product.findViewById(R.id.spxq_tv_tijiao));
		ok("加入购物袋成功");
		App.tap(product.findViewById(R.id.bag_back));
		Activity bag = next();
		until(bag, "到手价");
		App.tap(bag.findViewById(R.id.gwd_bt_tijiao));
		Activity checkout = next();
		until(checkout, "添加地址");
		String sum = post("clickbag_app", "userid", App.userid()).getString("PriceSum");
		until(checkout, R.id.qrjs_tv_daoshoujia, sum);
		App.tap(checkout.findViewById(R.id.qrjs_bt_tijiao));
		assertEquals("请选择收货人信息!", ShadowToast.getTextOfLatestToast());

		// no address yet: the address list leads to the add form; back at checkout the new one shows as the default
		App.tap(checkout.findViewById(R.id.qrjs_lin_ghdz));
		next();
		Activity none = next();
		App.tap(none.findViewById(R.id.addressnewButton));
		Activity form = next();
		fillAddress(form, "河北省", "保定市", "莲池区", "东风路1号", "071000", "张三", "130602199001011234", "13800000000");
		App.tap(form.findViewById(R.id.add_updatebutton));
		ok("添加成功");
		Activity list = next();
		until(list, "东风路1号");
		App.tap(list.findViewById(R.id.lback_back));
		App.back(checkout);
		until(checkout, "河北省保定市莲池区东风路1号");
		assertEquals("张三", App.text(checkout, R.id.qrjs_tv_lianxiren));
		// another address, added and picked in the address list
		App.tap(checkout.findViewById(R.id.qrjs_lin_ghdz));
		list = next();
		until(list, "东风路1号");
		list = addSecondAddress(list);
		App.tap(row((ListView) list.findViewById(R.id.xListView), 1).findViewById(R.id.add_old_but_use));
		assertTrue(list.isFinishing());
		App.back(checkout);
		until(checkout, "北京市北京市朝阳区建国路1号");
		assertEquals("13900000000", App.text(checkout, R.id.qrjs_tv_dianhua));

		// the voucher picked in the wallet takes its credit off the total the server computes
		App.tap(checkout.findViewById(R.id.qrjs_layout_djj));
		wallet = next();
		assertEquals(sum, wallet.getIntent().getStringExtra("money"));
		App.tap(row((ListView) wallet.findViewById(R.id.mywallet_xListView), 0).findViewById(R.id.mywalletbeg));
		assertTrue(wallet.isFinishing());
		shadowOf(checkout).receiveResult(wallet.getIntent(), shadowOf(wallet).getResultCode(), shadowOf(wallet).getResultIntent());
		App.back(checkout);
		until(checkout, R.id.qrjs_layout_djj_money, "-￥50");
		String voucher = shadowOf(wallet).getResultIntent().getStringExtra("discountid");
		String less = post("computePrice_app", "userid", App.userid(), "discountid", voucher).getString("PriceSum");
		assertEquals(less, App.text(checkout, R.id.qrjs_tv_daoshoujia));
		assertEquals(money(sum) - 50, money(less), 0.001);
		// back from the address list the screen is not left under a wait dialog
		App.tap(checkout.findViewById(R.id.qrjs_lin_ghdz));
		list = next();
		until(list, "李四");
		App.tap(list.findViewById(R.id.lback_back));
		App.back(checkout);
		assertFalse(MemberJobsTest.waiting());

		// a wrong invite code is refused; without one, the order is made and paying opens
		((EditText) checkout.findViewById(R.id.qrjs_et_yaoqingma)).setText("HT9999");
		App.tap(checkout.findViewById(R.id.qrjs_bt_tijiao));
		ok("邀请码无效");
		((EditText) checkout.findViewById(R.id.qrjs_et_yaoqingma)).setText("");
		((EditText) checkout.findViewById(R.id.qrjs_et_beizhu)).setText("周末送货");
		App.tap(checkout.findViewById(R.id.qrjs_bt_tijiao));
		Activity pay = next();
		assertTrue(pay instanceof PayActivity);
		String id = pay.getIntent().getStringExtra("TOPAY_ORDERID");
		assertEquals(id, App.text(pay, R.id.pay_orderid));
		JSONObject order = post("orderdetailsearch_app", "userid", App.userid(), "orderid", id);
		assertEquals("北京市北京市朝阳区建国路1号", order.getString("address"));
		assertEquals(less, order.getString("expensesSum"));
		assertEquals(voucher, order.getJSONObject("discount").getString("discountid"));
		assertEquals("周末送货", post("ordersearch_app", "userid", App.userid(), "orderState", "0").getJSONArray("data")
				.getJSONObject(0).getString("Remark"));
		assertEquals(0, post("clickbag_app", "userid", App.userid()).getJSONArray("data").length());
		// back on the bag the order emptied: only the empty view shows, not the old lines and totals
		App.back(bag);
		until(bag, "购物袋是空的");
		String shown = App.texts(bag);
		assertFalse(shown, shown.contains("去结算"));
		assertFalse(shown, shown.contains("到手价"));
	}

	/** Paying an unpaid order from the order list: unpaid shows the failure, paid the success and the order is paid. */
	@Test
	public void pay() throws Exception {
		MainActivity main = App.home();
		Fragment pc = register(main, menuLogin(main));
		String id = order("12", "", "2");
		App.tap(pc.getView().findViewById(R.id.grzx_lin_ddgl));
		Activity orders = next();
		Activity result = payFromList(orders, id);
		assertEquals("支付失败", App.text(result, R.id.paytype_result));
		assertEquals(id, App.text(result, R.id.paytype_orderid));
		assertTrue(result.findViewById(R.id.f_1).isShown() && !result.findViewById(R.id.success).isShown());
		assertEquals("0", state(id));

		UPPayAssistEx.setAnswerForTest(UPPayAssistEx.PAY_SUCCESS);
		App.tap(result.findViewById(R.id.back_Image));
		result = payFromList(next(), id);
		assertEquals("支付成功", App.text(result, R.id.paytype_result));
		assertTrue(result.findViewById(R.id.success).isShown() && !result.findViewById(R.id.f_1).isShown());
		assertEquals("1", state(id));
		// the order list shows it among the paid ones
		App.tap(result.findViewById(R.id.back_Image));
		ListView list = tab(next(), R.id.order_but_pay, 1);
		View row = row(list, 0);
		assertEquals(id, ((TextView) row.findViewById(R.id.order_no)).getText().toString());
		assertEquals("已支付", ((TextView) row.findViewById(R.id.order_pay)).getText().toString());
	}

	/**
	 * The order list: tabs with their counts, paging, putting a cancelled order back in the bag and
	 * deleting it, an unpaid order's page (cancel) and a paid one's lines.
	 */
	@Test
	public void orders() throws Exception {
		MainActivity main = App.home();
		Fragment pc = register(main, menuLogin(main));
		String paid = order("11", "2:202", "1");
		post("payupdate_app", "orderid", paid);
		String cancelled = order("13", "3:301", "2");
		post("cancelorder_app", "userid", App.userid(), "orderid", cancelled);
		for (int i = 0; i < 20; i++) {
			order("11", "2:201", "1");
		}
		App.tap(pc.getView().findViewById(R.id.grzx_lin_ddgl));
		Activity orders = next();
		ListView list = (ListView) orders.findViewById(R.id.xListView);
		until(list, 20);
		assertEquals("未支付", ((TextView) row(list, 0).findViewById(R.id.order_pay)).getText().toString());
		badges(orders, "22", "20", "1", "1");
		// all orders: a page of twenty, then the rest
		tab(orders, R.id.order_but_all, 20);
		App.tap(((ViewGroup) row(list, 20)).getChildAt(0));
		until(list, 22);

		// a cancelled order's lines go back in the bag, then it is deleted
		tab(orders, R.id.order_but_cancel, 1);
		View row = row(list, 0);
		assertEquals(cancelled, ((TextView) row.findViewById(R.id.order_no)).getText().toString());
		App.tap(row.findViewById(R.id.order_but_tracy));
		ok("加入购物袋成功!");
		Activity bag = next();
		assertTrue(bag instanceof GouWuDaiActivity);
		until(bag, "丝绒口红");
		App.back(orders);
		App.tap(row(list, 0).findViewById(R.id.order_delete));
		ok("确定删除订单么？");
		until(list, 0);
		badges(orders, "21", "20", "1", "0");

		// an unpaid order's page shows it, and cancels it
		tab(orders, R.id.order_but_noPay, 20);
		String unpaid = ((TextView) row(list, 0).findViewById(R.id.order_no)).getText().toString();
		App.tap(row(list, 0).findViewById(R.id.order_but_tracy));
		Activity track = next();
		assertTrue(track instanceof OrderTrackActivity);
		until(track, R.id.order_detail_no, unpaid);
		until(track, "东风路1号");
		assertEquals("周末送货", App.text(track, R.id.order_beizhu));
		App.tap(track.findViewById(R.id.bagback_text));
		orders = next();
		assertEquals("2", state(unpaid));
		badges(orders, "21", "19", "1", "1");

		// a paid order's page lists its lines
		list = tab(orders, R.id.order_but_pay, 1);
		App.tap(row(list, 0).findViewById(R.id.order_but_tracy));
		Activity detail = next();
		assertTrue(detail instanceof OrderDetailActivity);
		until(detail, "保湿面霜");
		assertEquals(paid, App.text(detail, R.id.order_detail_no));
	}

	/** Logistics of a paid order's line: the product and its tracking lines. */
	@Test
	public void logistics() throws Exception {
		Activity detail = paidOrderPage("6", "1:137", "2");
		App.tap(detailRow(detail).findViewById(R.id.order_detail_goods));
		Activity track = next();
		assertTrue(track instanceof MyWuLiuActivity);
		until(track, "订单已支付");
		String texts = App.texts(track);
		assertTrue(texts, texts.contains("Nordlys 轻跑运动鞋 白色") && texts.contains("数量：2") && texts.contains("颜色："));
		assertTrue(texts, texts.contains("海外仓备货中") && texts.contains("订单已提交"));
	}

	/** A return of a paid order's line: the server's reasons, the form's checks, two pictures uploaded; the line then awaits review. */
	@Test
	public void returns() throws Exception {
		Activity detail = paidOrderPage("4", "1:101", "1");
		App.tap(detailRow(detail).findViewById(R.id.order_detail_goods_back));
		Activity form = next();
		final ViewGroup reasons = (ViewGroup) form.findViewById(R.id.backapply_backreason_1);
		App.until(() -> reasons.getChildCount() == 4);
		App.tap(form.findViewById(R.id.backapply_submit));
		assertEquals("请选择您的退回原因。", ShadowToast.getTextOfLatestToast());
		App.tap(reasons.getChildAt(1));
		App.tap(form.findViewById(R.id.backapply_submit));
		assertEquals("请填写您的退回原因。", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.backapply_backreason_2)).setText("开线了");
		// one picture from the gallery, one from the camera: each is uploaded, and shows as the server keeps it
		picture(form, R.id.backapply_image1, false, GREEN);
		shows((ImageView) form.findViewById(R.id.backapply_image1), GREEN);
		picture(form, R.id.backapply_image2, true, BLUE);
		shows((ImageView) form.findViewById(R.id.backapply_image2), BLUE);
		App.tap(form.findViewById(R.id.backapply_submit));
		App.until(() -> form.isFinishing());
		assertEquals("提交成功。", ShadowToast.getTextOfLatestToast());
		// the line awaits review; its logistics tell of the return
		App.back(detail);
		final ListView lines = (ListView) detail.findViewById(R.id.order_detail_listView);
		App.until(() -> lines.getChildAt(0) != null
				&& "退货审核中".equals(((TextView) lines.getChildAt(0).findViewById(R.id.order_detail_goods_back)).getText()));
		App.tap(detailRow(detail).findViewById(R.id.order_detail_goods));
		Activity track = next();
		until(track, "退货申请已提交");
		assertTrue(App.texts(track).contains("原因：商品有质量问题"));
	}

	/** Logged out, the order, address and member screens (and checkout) send the user to the login. */
	@Test
	public void loggedOutScreensLeadToLogin() throws Exception {
		if (App.server != null) {
			App.server.stop();
		}
		App.server = ShopServer.start();
		Context c = RuntimeEnvironment.getApplication();
		Intent[] screens = { new Intent(c, QueRenJieSuanActivity.class),
				new Intent(c, OrderManageNewActivity.class).putExtra("adduseType", "0"),
				new Intent(c, OrderTrackActivity.class).putExtra("orderid", "HT1").putExtra("Remark", ""),
				new Intent(c, OrderDetailActivity.class).putExtra("orderid", "HT1").putExtra("Remark", ""),
				new Intent(c, MyWuLiuActivity.class).putExtra("orderdetailId", "1"),
				new Intent(c, AddressActivity.class).putExtra("adduseType", "1"),
				new Intent(c, AddressAddActivity.class).putExtra("Addresstype", 1), new Intent(c, MyWishActivity.class),
				new Intent(c, MyMessageActivity.class), new Intent(c, MyScoreActivity.class),
				new Intent(c, MyWalletActivity.class), new Intent(c, KefuActivity.class) };
		for (Intent screen : screens) {
			Activity a = open(screen);
			if (a instanceof AddressAddActivity) {
				fillAddress(a, "北京市", "北京市", "朝阳区", "建国路1号", "100000", "李四", "110101199001011234", "13900000000");
				App.tap(a.findViewById(R.id.add_updatebutton));
			}
			App.shown((MainActivity) next(), Fragment_Login.class);
		}
	}

	// ---------------------------------------------------------------- paths shared by the jobs

	/** Opens the screen as Android would: the intent travels as a parcel. */
	static Activity open(Intent intent) throws Exception {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return App.open(copy);
	}

	/** Waits for the next screen the app starts, and opens it. */
	static Activity next() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		return open(App.until(() -> shadowOf(app).getNextStartedActivity()));
	}

	/** The home screen's featured product, its page loaded. */
	static Activity product(MainActivity home) throws Exception {
		final View buy = home.findViewById(R.id.index_buy);
		App.until(() -> buy.isShown());
		App.tap(buy);
		Activity product = next();
		until(product, "¥");
		return product;
	}

	/** The slide menu's login. */
	static Fragment menuLogin(MainActivity main) throws Exception {
		App.menu(main, R.id.button_login);
		return App.shown(main, Fragment_Login.class);
	}

	/** From the login, a new user signs up (the captcha as the server sent it); returns the personal centre. */
	static Fragment register(MainActivity main, Fragment login) throws Exception {
		Fragment pc = App.register(main, login, "buyer@example.com");
		until(pc.getView(), "HT");
		return pc;
	}

	/** A new user's paid order of a SKU, its page opened from the order list's paid tab. */
	static Activity paidOrderPage(String com, String pv, String n) throws Exception {
		MainActivity main = App.home();
		Fragment pc = register(main, menuLogin(main));
		post("payupdate_app", "orderid", order(com, pv, n));
		App.tap(pc.getView().findViewById(R.id.grzx_lin_ddgl));
		ListView list = tab(next(), R.id.order_but_pay, 1);
		App.tap(row(list, 0).findViewById(R.id.order_but_tracy));
		Activity detail = next();
		until(detail, "物流");
		return detail;
	}

	static View detailRow(Activity detail) throws Exception {
		final ListView lines = (ListView) detail.findViewById(R.id.order_detail_listView);
		return App.until(() -> lines.getChildAt(0));
	}

	/** From the order list: the unpaid order's 去支付, its page's pay button, then paying; returns the result screen. */
	static Activity payFromList(Activity orders, String id) throws Exception {
		ListView list = (ListView) orders.findViewById(R.id.xListView);
		until(list, 1);
		View row = row(list, 0);
		assertEquals(id, ((TextView) row.findViewById(R.id.order_no)).getText().toString());
		App.tap(row.findViewById(R.id.order_but_tracy));
		Activity track = next();
		until(track, R.id.order_detail_no, id);
		App.tap(track.findViewById(R.id.order_ButtonToPays));
		Activity pay = next();
		assertEquals(id, App.text(pay, R.id.pay_orderid));
		App.tap(pay.findViewById(R.id.pay_mobilepay));
		Activity result = next();
		assertTrue(result instanceof PayResultActivity);
		return result;
	}

	/** The address list's 添加 leads to the form, where 李四's Beijing address is saved; returns the list then shown. */
	static Activity addSecondAddress(Activity list) throws Exception {
		App.tap(list.findViewById(R.id.bagback_text));
		Activity form = next();
		fillAddress(form, "北京市", "北京市", "朝阳区", "建国路1号", "100000", "李四", "110101199001011234", "13900000000");
		App.tap(form.findViewById(R.id.add_updatebutton));
		ok("添加成功");
		Activity shown = next();
		until(shown, "建国路1号");
		return shown;
	}

	/** Fills the address form: province and city picked in their lists, then the fields. */
	@SuppressWarnings("unchecked")
	static void fillAddress(Activity form, String prov, String city, String... fields) {
		android.widget.Spinner p = (android.widget.Spinner) form.findViewById(R.id.spin_province);
		p.setSelection(((android.widget.ArrayAdapter<String>) p.getAdapter()).getPosition(prov));
		App.idle();
		android.widget.Spinner c = (android.widget.Spinner) form.findViewById(R.id.spin_city);
		c.setSelection(((android.widget.ArrayAdapter<String>) c.getAdapter()).getPosition(city));
		App.idle();
		int[] ids = { R.id.spin_county, R.id.addedittext, R.id.addemail, R.id.addaccname, R.id.addidcard, R.id.addtel };
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(fields[i]);
		}
	}

	/**
	 * Picks a picture for an image slot through the photo_view popup, from the gallery or the
	 * camera, answering the started intent with a real image file of that colour; returns the file.
	 */
	static File picture(Activity a, int slot, boolean camera, int color) throws Exception {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			// the chooser the address form leaves open: a tap outside it closes it
			popup.dismiss();
		}
		App.tap(a.findViewById(slot));
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		App.tap(popup.getContentView().findViewById(camera ? R.id.photo_paizhao : R.id.photo_shangchuan));
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		File file;
		Intent data = null;
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
			file = new File(App.Gallery.path);
		} else {
			assertEquals(Intent.ACTION_PICK, started.getAction());
			file = new File(Utils.getAlbumDir(), "picked" + color + ".png");
			App.Gallery.path = file.getPath();
			data = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"));
		}
		App.picture(file, 40, 30, color);
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
		App.idle();
		return file;
	}

	/** Waits until the image view shows a picture of that colour. */
	static void shows(final ImageView image, final int color) throws Exception {
		App.until(() -> {
			Drawable d = image.getDrawable();
			if (!(d instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap b = ((BitmapDrawable) d).getBitmap();
			return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == color;
		});
	}

	// ---------------------------------------------------------------- the server's side, as the app's requests ask it

	/** A request to the server, in the app's form (fields neither encoded nor escaped). */
	static JSONObject post(String name, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(kv[i + 1]);
		}
		return App.post(name, b.toString());
	}

	/**
	 * An order placed earlier by the signed-up user, with the server's own endpoints as the app
	 * calls them: n pieces of a SKU in the bag, the user's address (added once), remark 周末送货.
	 */
	static String order(String com, String pv, String n) throws Exception {
		String uid = App.userid();
		post("joinbag_app", "userid", uid, "commodityId", com, "propertyids", pv, "commiditynum", n);
		JSONArray a = post("addresssearch_app", "userid", uid).getJSONArray("data");
		if (a.length() == 0) {
			post("addaddress_app", "userid", uid, "Prov", "河北省", "City", "保定市", "County", "莲池区", "Address", "东风路1号",
					"Zipcode", "071000", "Name", "张三", "Tel", "13800000000", "IdentityCard", "130602199001011234");
			a = post("addresssearch_app", "userid", uid).getJSONArray("data");
		}
		return post("inorder_app", "userid", uid, "addressid", a.getJSONObject(0).getString("Autoid"), "userremark",
				"周末送货").getString("orderid");
	}

	/** The order's state on the server. */
	static String state(String id) throws Exception {
		JSONArray all = post("ordersearch_app", "userid", App.userid(), "orderState", "9999", "pageSize", "100").getJSONArray("data");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("OrderId").equals(id)) {
				return all.getJSONObject(i).getString("OrderState");
			}
		}
		return null;
	}

	/** The bag screen's row and totals are those the server computes for this bag. */
	static void assertTotals(Activity bag, View row, String uid, String count) throws Exception {
		JSONObject s = post("clickbag_app", "userid", uid, "token", Utils.getPhoneId());
		JSONObject line = s.getJSONArray("data").getJSONObject(0);
		assertEquals(count, line.getString("sum"));
		assertEquals(count, ((TextView) row.findViewById(R.id.gwd_tv_shuliang)).getText().toString());
		assertEquals(line.getString("Name"), ((TextView) row.findViewById(R.id.gwd_tv_view_shangpinmingcheng)).getText().toString());
		String[][] totals = { { "PriceSum", "" + R.id.gwd_tv_daoshoujia }, { "ComtotalFel", "" + R.id.gwd_tv_shangpinzongjia },
				{ "SeasFreight", "" + R.id.gwd_tv_guojiyunfei }, { "InnerFreight", "" + R.id.gwd_tv_guoneiyunfei },
				{ "FreightCountFel", "" + R.id.gwd_tv_wuliuzongjia }, { "Taxfel", "" + R.id.gwd_tv_haiguanshui },
				{ "Guanshui", "" + R.id.gwd_tv_yuguguanshui } };
		for (String[] t : totals) {
			assertEquals(t[0], s.getString(t[0]), App.text(bag, Integer.parseInt(t[1])));
		}
	}

	static double money(String s) {
		return Double.parseDouble(s.replaceAll("[^0-9.]", ""));
	}

	// ---------------------------------------------------------------- screens

	/** The shown alert whose message holds the text. */
	static AlertDialog dialog(final String text) throws Exception {
		return App.until(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && d.isShowing()
						&& String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)) {
					return (AlertDialog) d;
				}
			}
			return null;
		});
	}

	/** Confirms the alert whose message holds the text. */
	static void ok(String text) throws Exception {
		dialog(text).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	static void until(final Object screen, final String text) throws Exception {
		App.until(() -> (screen instanceof Activity ? App.texts((Activity) screen) : App.texts((View) screen)).contains(text));
	}

	static void until(final Object screen, final int id, final String text) throws Exception {
		App.until(() -> {
			View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
			return ((TextView) v).getText().toString().equals(text);
		});
	}

	/** Waits until the list holds that many rows (headers and footers aside). */
	static void until(final ListView list, final int rows) throws Exception {
		App.until(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
		App.idle();
	}

	/** The list's row at that position (headers aside), scrolled into view. */
	static View row(final ListView list, int position) throws Exception {
		final int at = position + list.getHeaderViewsCount();
		list.setSelection(at);
		return App.until(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (list.getPositionForView(list.getChildAt(i)) == at) {
					return list.getChildAt(i);
				}
			}
			return null;
		});
	}

	/** Taps a tab of the order list and waits for its rows, which come after a refresh's delay. */
	static ListView tab(Activity orders, int tab, int rows) throws Exception {
		final ListView list = (ListView) orders.findViewById(R.id.xListView);
		App.until(() -> list.getAdapter() != null);
		final Object shown = list.getAdapter();
		App.tap(orders.findViewById(tab));
		App.until(() -> list.getAdapter() != shown);
		until(list, rows);
		return list;
	}

	/** The order list's tab badges: all, unpaid, paid, cancelled. */
	static void badges(Activity orders, final String... counts) throws Exception {
		final int[] tabs = { R.id.order_but_all, R.id.order_but_noPay, R.id.order_but_pay, R.id.order_but_cancel };
		final Activity a = orders;
		App.until(() -> {
			for (int i = 0; i < tabs.length; i++) {
				ViewGroup frame = (ViewGroup) a.findViewById(tabs[i]).getParent();
				if (!counts[i].equals(((TextView) frame.getChildAt(1)).getText().toString())) {
					return false;
				}
			}
			return true;
		});
	}
}
