/*
 * Robolectric tests that log a new member in through the app's own screens and then work the
 * member pages: wish list, paged messages with deletion and read state, push polling, points and
 * gifts, vouchers in the wallet and at checkout, customer service and want-to-buy requests, the
 * about-us pages, and the screens' refusals. Each test that needs a member registers one through
 * member with its own email address before it starts. ask and net seed data by sending requests
 * through the app's own request classes and waiting for their callback. rows and row map adapter
 * positions onto XListView's laid-out children, which sit among its header and footer views.
 */
package com.quaverio.haitao.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.MessageDetaActivity;
import com.quaverio.haitao.android.activity.PayActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.bean.AllCommodityBean;
import com.quaverio.haitao.android.data.AllCommodityManager;
import com.quaverio.haitao.android.fragment.Fragment_AboutUs;
import com.quaverio.haitao.android.fragment.Fragment_AllCom;
import com.quaverio.haitao.android.fragment.Fragment_Login;
import com.quaverio.haitao.android.fragment.Fragment_PeopleCenter;
import com.quaverio.haitao.android.fragment.Fragment_WantBuy;
import com.quaverio.haitao.android.fragment.HomeFrameFragment;
import com.quaverio.haitao.android.layout.XListView;
import com.quaverio.haitao.android.net.AddAddress;
import com.quaverio.haitao.android.net.CustomServiceApply;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.HaitaoNetResultParams;
import com.quaverio.haitao.android.net.MessageService;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The member's jobs, each from Welcome through the app's own screens against the shop
 * server's replacement: wish list, messages, points and gifts, wallet, customer service, want to
 * buy, about us.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberJobsTest {

	@After
	public void settle() throws Exception {
		// Settles after every test; wishList also waits for its last list to load, so none of its
		// answers arrive in the next test.
		App.settle();
	}

	/** A product on the home page: its heart adds it to the wish list; deleting it leaves the suggestions. */
	@Test
	public void wishList() throws Exception {
		MainActivity main = member("wish@example.com");
		App.menu(main, R.id.layout_home);
		View home = App.shown(main, HomeFrameFragment.class).getView();
		final TextView newest = (TextView) home.findViewById(R.id.home_comname);
		// The new-product name fills in once the index data arrives; only then does index_buy open
		// a product.
		App.until(() -> newest.getText().length() > 0);
		Activity product = open(home.findViewById(R.id.index_buy));
		final View heart = product.findViewById(R.id.spxq_iv_shoucang);
		// The heart gets its listener only after the product request answers, so waiting for it
		// avoids a tap that does nothing.
		App.until(() -> heart.hasOnClickListeners());
		String name = ((TextView) product.findViewById(R.id.spxq_tv_shangpinmingcheng)).getText().toString();
		String price = ((TextView) product.findViewById(R.id.spxq_tv_jiage)).getText().toString();
		App.tap(heart);
		App.until(() -> "加入愿望清单成功".equals(ShadowToast.getTextOfLatestToast()));

		App.menu(main, R.id.layout_peoplecenter);
		final Activity wish = open(App.shown(main, Fragment_PeopleCenter.class).getView().findViewById(R.id.grzx_lin_ywqd));
		final View list = wish.findViewById(R.id.wishLayout);
		// Wish rows are expected to show the first 15 characters of the name, so only that prefix
		// is checked; a shorter name is checked whole.
		App.until(() -> list.isShown() && App.texts(list).contains(name.substring(0, Math.min(15, name.length()))));
		assertTrue(App.texts(list) + price, App.texts(list).contains(price));

		// 删除：确认后重新加载，空了就显示推荐商品和"所有商品"
		App.tap(list.findViewById(R.id.ic1));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除该数据？", shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final View empty = wish.findViewById(R.id.nowishLayout);
		final View suggestion = wish.findViewById(R.id.mywish_imageView1);
		// Once the list is empty it is replaced by nowishLayout and the suggestion image gets its
		// listener; both are awaited together.
		App.until(() -> empty.isShown() && suggestion.hasOnClickListeners());
		assertEquals(View.GONE, list.getVisibility());
		// The suggestion must be the first product in the app's local all-commodity store, read
		// here straight from that database.
		AllCommodityManager m = new AllCommodityManager(wish);
		m.openDataBase();
		AllCommodityBean first = m.fetchAllDatas().get(0);
		m.closeDataBase();
		App.tap(suggestion);
		Activity shown = App.next();
		// The opened screen carries that product's id under businessid.
		assertEquals(first.getCommodityId(), shown.getIntent().getStringExtra("businessid"));
		App.tap(wish.findViewById(R.id.buttonWish));
		// buttonWish finishes the wish screen and opens a MainActivity showing all products.
		assertTrue(wish.isFinishing());
		MainActivity all = (MainActivity) App.next();
		final ListView products = (ListView) App.shown(all, Fragment_AllCom.class).getView().findViewById(R.id.xListView);
		// its list loaded, so no request of this test answers into the next one
		App.until(() -> products.getAdapter() != null && products.getCount() > 2);
	}

	/**
	 * Messages: the first page, the next page, a delete of the selected rows, one message opened; on
	 * a second visit the next page again follows the first.
	 */
	@Test
	public void messages() throws Exception {
		MainActivity main = member("mail@example.com");
		// 22 条客服咨询，连同欢迎消息共 23 条：一页 20 条
		for (int i = 1; i <= 22; i++) {
			// Each question files one message on the server; the newest comes first, so row 0 is
			// 问题22.
			ask(main, "问题" + i);
		}
		View pc = App.shown(main, Fragment_PeopleCenter.class).getView();
		Activity box = open(pc.findViewById(R.id.grzx_lin_wdxx));
		final XListView list = (XListView) box.findViewById(R.id.mymes_xListView);
		// rows counts only the wrapped adapter, so 20 is exactly one page with header and footer
		// left aside.
		App.until(() -> rows(list) == 20);
		assertTrue(App.texts(row(list, 0)).startsWith("咨询：问题22\n"));

		// 下一页：共 23 条
		loadMore(list);
		App.until(() -> rows(list) == 23);
		// Back to the top so the first rows are laid out as children before their checkboxes are
		// tapped; row finds only rows on screen.
		list.setSelection(0);
		App.idle();

		// 删除勾选的两条（最新的两条）：已显示的各条仍在
		App.tap(row(list, 0).findViewById(R.id.cbCheckBox));
		App.tap(row(list, 1).findViewById(R.id.cbCheckBox));
		App.tap(box.findViewById(R.id.btnDelete));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除该数据？", shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// With 问题22 and 问题21 deleted, 问题20 heads the list and 23 minus 2 leaves 21 rows, so the
		// second page loaded earlier is still there.
		App.until(() -> App.texts(row(list, 0)).startsWith("咨询：问题20\n"));
		assertEquals(21, rows(list));
		// Position 21 brings the oldest message, the welcome one, on screen.
		list.setSelection(21);
		App.idle();
		assertTrue(App.texts(list), App.texts(list).contains("欢迎加入海淘"));

		// 打开一条：标为已读，详情页显示其内容
		list.setSelection(0);
		App.idle();
		View first = row(list, 0);
		// Row 0 starts unread; after its detail screen opens, the same row view hides its
		// new-message marker.
		assertEquals(View.VISIBLE, first.findViewById(R.id.newMsg).getVisibility());
		Activity detail = open(first.findViewById(R.id.tvTitle));
		assertEquals("系统消息：您的咨询已收到，客服将在24小时内回复。",
				((TextView) detail.findViewById(R.id.messagedel)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.newMsg).getVisibility());

		// 再次进入，翻页仍从第 21 条接着取
		box = open(pc.findViewById(R.id.grzx_lin_wdxx));
		final XListView again = (XListView) box.findViewById(R.id.mymes_xListView);
		// A fresh visit loads the first 20 again; row 0 keeps its read state while row 1 is still
		// unread.
		App.until(() -> rows(again) == 20);
		// 服务端记下了已读
		assertEquals(View.GONE, row(again, 0).findViewById(R.id.newMsg).getVisibility());
		assertEquals(View.VISIBLE, row(again, 1).findViewById(R.id.newMsg).getVisibility());
		loadMore(again);
		// One more row makes the 21 left after the delete, so the second page starts where the
		// first ended, skipping and repeating nothing.
		App.until(() -> rows(again) == 21);
		again.setSelection(21);
		App.idle();
		assertTrue(App.texts(again), App.texts(again).contains("欢迎加入海淘"));
	}

	/**
	 * Push: the home screen starts MessageService; its thread polls GetPushMsg with this device's
	 * token, page by page, and keeps every message for its notifications. The thread sleeps five
	 * real minutes before each poll and posts the notifications after it, so the test drives the
	 * poll through the thread's own member and checks what it gathered.
	 */
	@Test
	public void push() throws Exception {
		MainActivity main = member("push@example.com");
		// peekNextStartedService leaves the intent queued; its component must be MessageService.
		Intent started = shadowOf(main.getApplication()).peekNextStartedService();
		assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
		ask(main, "有货吗");

		// The service is built by Robolectric with that same intent and started, which gives it
		// the polling thread kept in messageThread.
		final MessageService service = Robolectric.buildService(MessageService.class, started).create()
				.startCommand(0, 1).get();
		Thread thread = (Thread) field(service, "messageThread");
		assertTrue(thread.isAlive());
		// The poll step is called through reflection on the test's thread, so it runs now instead
		// of after the thread's sleep.
		Method poll = thread.getClass().getDeclaredMethod("getPushMsgtt");
		poll.setAccessible(true);
		poll.invoke(thread);
		// 服务端为这台设备排的：五条推送，再加这位用户的新消息，各发一条通知
		final ShadowNotificationManager nm = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
		// Six notifications: five queued by the server for the device and, last at index 5, the
		// member's question, which opens MessageDetaActivity with its text under con.
		App.until(() -> nm.size() == 6);
		List<Notification> posted = nm.getAllNotifications();
		Intent open = shadowOf(posted.get(5).contentIntent).getSavedIntent();
		assertEquals(MessageDetaActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("咨询：有货吗", open.getStringExtra("con"));
		// 线程停下，不再等五分钟
		Field running = thread.getClass().getField("isRunning");
		// The flag is cleared and the thread interrupted so it wakes from its sleep and sees the
		// flag off rather than outliving the test.
		running.setAccessible(true);
		running.set(thread, false);
		thread.interrupt();
	}

	/** Points: balance and level, the invite code and its copy, how to earn, a gift exchanged, its record. */
	@Test
	public void points() throws Exception {
		MainActivity main = member("points@example.com");
		View pc = App.shown(main, Fragment_PeopleCenter.class).getView();
		final Activity score = open(pc.findViewById(R.id.grzx_lin_jfjl));
		final ListView gifts = (ListView) score.findViewById(R.id.mysco_ListView);
		// Three gift rows and the balance line must both be present before anything is read.
		App.until(() -> gifts.getChildCount() == 3 && App.text(score, R.id.myscore1).length() > 0);
		// A new member holds 200 points at the ordinary level; the three spaces are part of the
		// shown text.
		assertEquals("200   普通会员", App.text(score, R.id.myscore1));
		String code = App.text(score, R.id.mylvcode1);
		// The invite code is HT followed by digits, and the same code appears in the label and on
		// the clipboard.
		assertTrue(code, code.matches("HT\\d+"));
		assertEquals("我的邀请码：" + code, App.text(score, R.id.wdyqms));

		App.tap(score.findViewById(R.id.buttonmylvcodebg));
		assertEquals(code, clipboard(score));
		assertEquals("复制成功！！", ShadowToast.getTextOfLatestToast());

		// 如何获取积分：服务端说明页
		App.tap(score.findViewById(R.id.mysco_wdjf));
		final WebView how = (WebView) score.findViewById(R.id.myscore);
		// The page's URL is awaited from the WebView's shadow, then the page is fetched directly
		// to check its text.
		String url = App.until(() -> shadowOf(how).getLastLoadedUrl());
		assertTrue(url, url.startsWith(App.server.base));
		assertTrue(App.fetchText(url), App.fetchText(url).contains("注册赠送200积分"));

		// 兑换第一件礼品（100 积分），兑换记录里有它
		View gift = gifts.getChildAt(0);
		// The first gift costs 100 of the 200 points, so the exchange succeeds and the balance
		// later reads 100.
		assertEquals("积分要求：100", App.text(gift, R.id.mygiftjifen));
		String giftName = App.text(gift, R.id.mygiftname);
		App.tap(gift.findViewById(R.id.jifenduihuan));
		assertEquals("兑换成功！！", App.alertMessage(false));
		App.tap(score.findViewById(R.id.mysco_wddhjl));
		final ListView records = (ListView) score.findViewById(R.id.mysco_ListViewjl);
		App.until(() -> records.getChildCount() == 1);
		View record = records.getChildAt(0);
		assertEquals(giftName, App.text(record, R.id.mysro_mygiftname));
		assertEquals("100", App.text(record, R.id.mysco_mygiftjifen));
		// The record shows the gift, its 100-point cost and a quantity of 1.
		assertEquals("1", App.text(record, R.id.mysco_mygiftnum));

		// 再进积分页：余额少了 100
		final Activity again = open(pc.findViewById(R.id.grzx_lin_jfjl));
		App.until(() -> App.text(again, R.id.myscore1).length() > 0);
		assertEquals("100   普通会员", App.text(again, R.id.myscore1));
	}

	/**
	 * Wallet: codes bound, the vouchers listed; from checkout the wallet lists those the order can
	 * use, and the one picked comes back to the checkout's total; the order placed uses it up.
	 */
	@Test
	public void wallet() throws Exception {
		final MainActivity main = member("wallet@example.com");
		View pc = App.shown(main, Fragment_PeopleCenter.class).getView();
		final Activity wallet = open(pc.findViewById(R.id.grzx_bt_wdqb));
		final ListView list = (ListView) wallet.findViewById(R.id.mywallet_xListView);
		// bind returns the message of the alert the tap raises; both codes are accepted for a new
		// member.
		assertEquals("绑定成功！！！", bind(wallet, "SPRING20"));
		assertEquals("绑定成功！！！", bind(wallet, "HAITAO50"));
		// The newest binding comes first: HAITAO50's 50 voucher lists above SPRING20's 20 one.
		App.until(() -> list.getChildCount() == 2);
		assertFalse("the wait dialog is gone", waiting());
		// The collection date is today's, formatted yyyy-MM-dd with the US locale to match the row
		// text.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		assertEquals("新人50元代金卷\n(" + today + "领取)\n有效期:2015-01-01至2099-12-31\n", App.texts(list.getChildAt(0)));
		assertEquals("春季20元代金卷\n(" + today + "领取)\n有效期:2015-03-01至2099-12-31\n", App.texts(list.getChildAt(1)));

		// 一件商品进购物袋，去结算
		net(cb -> new AddAddress(cb, main, App.userid(), "上海", "上海市", "浦东新区", "世纪大道1号", "200120", "王芳",
				"13800000000", "", "", "", ""));
		// Back on home, the newest product is opened and put into the bag.
		App.menu(main, R.id.layout_home);
		View home = App.shown(main, HomeFrameFragment.class).getView();
		final TextView newest = (TextView) home.findViewById(R.id.home_comname);
		App.until(() -> newest.getText().length() > 0);
		final Activity product = open(home.findViewById(R.id.index_buy));
		App.until(() -> product.findViewById(R.id.spxq_tv_tijiao).hasOnClickListeners());
		App.tap(product.findViewById(R.id.spxq_tv_tijiao));
		assertEquals("加入购物袋成功", App.alertMessage(false));
		final Activity bag = open(product.findViewById(R.id.bag_back));
		App.until(() -> bag.findViewById(R.id.gwd_bt_tijiao).hasOnClickListeners());
		final Activity checkout = open(bag.findViewById(R.id.gwd_bt_tijiao));
		// Checkout's total is read once it is filled and no wait dialog remains.
		App.until(() -> App.text(checkout, R.id.qrjs_tv_daoshoujia).length() > 0 && !waiting());
		String total = App.text(checkout, R.id.qrjs_tv_daoshoujia);
		// substring(1) drops the leading currency sign: "¥129.00" gives 129.0.
		double sum = Double.parseDouble(total.substring(1));

		// 代金券一行：钱包只列出这张订单用得上的（满 99 减 20；满 299 减 50）
		Activity pick = open(checkout.findViewById(R.id.qrjs_layout_djj));
		final ListView usable = (ListView) pick.findViewById(R.id.mywallet_xListView);
		// The vouchers need spends of 99 and 299: a total of 299 or more makes both usable,
		// otherwise only the 20 one, which sits last in either case.
		App.until(() -> usable.getChildCount() == (sum >= 299 ? 2 : 1));
		View spring = usable.getChildAt(usable.getChildCount() - 1);
		assertTrue(App.texts(spring), App.texts(spring).startsWith("春季20元代金卷"));
		App.tap(spring.findViewById(R.id.mywalletbeg));
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// The picker's result code and intent are handed to checkout through its shadow's
		// receiveResult.
		shadowOf(checkout).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		App.until(() -> !App.text(checkout, R.id.qrjs_tv_daoshoujia).equals(total));
		// The total drops by exactly 20: a sum of 129.00 reads ¥109.00.
		assertEquals(String.format(Locale.US, "¥%.2f", sum - 20), App.text(checkout, R.id.qrjs_tv_daoshoujia));
		assertEquals("-￥20", App.text(checkout, R.id.qrjs_layout_djj_money));

		// 下单：代金券用掉了
		App.tap(checkout.findViewById(R.id.qrjs_bt_tijiao));
		// Placing the order starts PayActivity; its intent is only taken from the queue, not
		// launched.
		Intent pay = App.until(() -> shadowOf(main.getApplication()).getNextStartedActivity());
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		App.menu(main, R.id.layout_peoplecenter);
		final Activity after = open(App.shown(main, Fragment_PeopleCenter.class).getView().findViewById(R.id.grzx_bt_wdqb));
		final ListView mine = (ListView) after.findViewById(R.id.mywallet_xListView);
		App.until(() -> mine.getChildCount() == 2);
		// In the wallet again, row 1 (SPRING20) shows the used drawable, while row 0 (HAITAO50)
		// has no background and so is still unused.
		assertEquals(R.drawable.use_06a_03a, shadowOf(mine.getChildAt(1).findViewById(R.id.isuse).getBackground()).getCreatedFromResId());
		assertEquals(null, mine.getChildAt(0).findViewById(R.id.isuse).getBackground());
	}

	/** Customer service: the WeChat ids from the server and their copy buttons; a question sent is filed as a message. */
	@Test
	public void customerService() throws Exception {
		MainActivity main = member("kefu@example.com");
		View pc = App.shown(main, Fragment_PeopleCenter.class).getView();
		final Activity kefu = open(pc.findViewById(R.id.grzx_lin_wdkf));
		// The ids come from a server request, so the screen is read only after they appear.
		App.until(() -> App.text(kefu, R.id.kf_weixintxtsv).contains("haitao"));
		assertEquals("   微信号服务号:haitao_kefu", App.text(kefu, R.id.kf_weixintxt));
		assertEquals("   微信号订阅号:haitao_shop", App.text(kefu, R.id.kf_weixintxtsv));
		// Each copy button puts only the id on the clipboard, without its label text.
		App.tap(kefu.findViewById(R.id.kf_fuzhi));
		assertEquals("haitao_kefu", clipboard(kefu));
		App.tap(kefu.findViewById(R.id.kf_fuzhi2));
		assertEquals("haitao_shop", clipboard(kefu));
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

		((EditText) kefu.findViewById(R.id.kf_pinglun)).setText("什么时候发货？");
		App.tap(kefu.findViewById(R.id.kf_fabiao));
		assertEquals("发表成功，请等待回复！", App.alertMessage(false));
		// The question sent is filed with the 咨询： prefix and heads the message list.
		assertEquals("咨询：什么时候发货？", firstMessage(pc));
	}

	/** Want to buy (slide menu): the two ids copied without their labels; a request sent is filed as a message. */
	@Test
	public void wantToBuy() throws Exception {
		MainActivity main = member("want@example.com");
		App.menu(main, R.id.layout_wantby);
		final View want = App.shown(main, Fragment_WantBuy.class).getView();
		App.until(() -> App.text(want, R.id.wxm_weixintxt).length() > 0);
		// Want-to-buy shows the same ids after a tab and a full-width colon; copying still yields
		// only the id, and the toast repeats it.
		assertEquals("\t微信号服务号：haitao_kefu", App.text(want, R.id.wxm_weixintxt1));
		assertEquals("\t微信号订阅号：haitao_shop", App.text(want, R.id.wxm_weixintxt));
		App.tap(want.findViewById(R.id.wxm_fuzhi1));
		assertEquals("haitao_kefu", clipboard(main));
		assertEquals("复制成功:haitao_kefu", ShadowToast.getTextOfLatestToast());
		App.tap(want.findViewById(R.id.wxm_fuzhi));
		assertEquals("haitao_shop", clipboard(main));

		((EditText) want.findViewById(R.id.wxm_pinglun)).setText("想买 Terra 托特手提包 棕色");
		App.tap(want.findViewById(R.id.wxm_fabiao));
		assertEquals("发表成功！", App.alertMessage(false));
		App.menu(main, R.id.layout_peoplecenter);
		// Requests are filed with the 求购： prefix.
		assertEquals("求购：想买 Terra 托特手提包 棕色", firstMessage(App.shown(main, Fragment_PeopleCenter.class).getView()));
	}

	/** About us (slide menu, no login): each row opens its page with the server's text. */
	@Test
	public void aboutUs() throws Exception {
		MainActivity main = App.home();
		App.menu(main, R.id.layout_aboutus);
		View about = App.shown(main, Fragment_AboutUs.class).getView();
		// The expected texts come straight from the server's seed file, read relative to the
		// working directory.
		JSONObject explain = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()),
				"UTF-8")).getJSONObject("explain");
		// rows, keys and titles are parallel arrays: the i-th row must open a page titled with the
		// i-th string and showing the i-th explain entry.
		int[] rows = { R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6 };
		String[] keys = { "AboutUs", "Shopping", "PoliciesAndRegulations", "ConfidentialityAgreement",
				"After-SalesService", "BusinessCooperation" };
		int[] titles = { R.string.but1, R.string.but2, R.string.but3, R.string.but4, R.string.but5, R.string.but6 };
		for (int i = 0; i < rows.length; i++) {
			final Activity page = open(about.findViewById(rows[i]));
			// Nothing is left queued after the page, so each row starts exactly one screen.
			assertEquals(null, shadowOf(main.getApplication()).peekNextStartedActivity());
			assertEquals(main.getString(titles[i]), App.text(page, R.id.home_title_text_back));
			App.until(() -> App.text(page, R.id.chile_txt).length() > 0);
			// The server text marks line breaks as (br), which the page shows as real line breaks.
			assertEquals(explain.getString(keys[i]).replace("(br)", "\n"), App.text(page, R.id.chile_txt));
		}
	}

	/**
	 * The screens' own checks and the server's refusals: nothing selected to delete, too few points,
	 * wrong, expired and used voucher codes, an empty question, an empty or too long request.
	 */
	@Test
	public void checks() throws Exception {
		MainActivity main = member("checks@example.com");
		View pc = App.shown(main, Fragment_PeopleCenter.class).getView();

		final Activity box = open(pc.findViewById(R.id.grzx_lin_wdxx));
		final XListView list = (XListView) box.findViewById(R.id.mymes_xListView);
		// A new member has a single message, the welcome one.
		App.until(() -> rows(list) == 1);
		CheckBox all = (CheckBox) box.findViewById(R.id.btnSelectAll);
		App.tap(all);
		// Select-all switches its own label between 全选 and 全不选 and checks the rows; after the
		// second tap nothing is selected, so delete is refused.
		assertEquals("  全不选", all.getText().toString());
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.cbCheckBox)).isChecked());
		App.tap(all);
		assertEquals("  全选", all.getText().toString());
		App.tap(box.findViewById(R.id.btnDelete));
		assertEquals("请选择要删除的消息", App.alertMessage(false));

		// 200 积分换不了 300 积分的礼品
		final Activity score = open(pc.findViewById(R.id.grzx_lin_jfjl));
		final ListView gifts = (ListView) score.findViewById(R.id.mysco_ListView);
		App.until(() -> gifts.getChildCount() == 3);
		assertEquals("积分要求：300", App.text(gifts.getChildAt(1), R.id.mygiftjifen));
		App.tap(gifts.getChildAt(1).findViewById(R.id.jifenduihuan));
		// The expected refusal is looked up from HaitaoNetResultParams by result code 8.
		assertEquals(HaitaoNetResultParams.getResultMsg("8"), App.alertMessage(false));

		Activity wallet = open(pc.findViewById(R.id.grzx_bt_wdqb));
		// NOSUCHCODE, WINTER30 and a second HAITAO50 are each refused with the message for code 7,
		// while the first HAITAO50 binds.
		String refused = HaitaoNetResultParams.getResultMsg("7");
		assertEquals(refused, bind(wallet, "NOSUCHCODE"));
		assertEquals(refused, bind(wallet, "WINTER30"));
		assertEquals("绑定成功！！！", bind(wallet, "HAITAO50"));
		assertEquals(refused, bind(wallet, "HAITAO50"));

		Activity kefu = open(pc.findViewById(R.id.grzx_lin_wdkf));
		((EditText) kefu.findViewById(R.id.kf_pinglun)).setText("   ");
		App.tap(kefu.findViewById(R.id.kf_fabiao));
		// Input of spaces counts as empty.
		assertEquals("请输入您要咨询的内容", App.alertMessage(false));

		App.menu(main, R.id.layout_wantby);
		View want = App.shown(main, Fragment_WantBuy.class).getView();
		// An empty request is refused with a toast, not an alert.
		App.tap(want.findViewById(R.id.wxm_fabiao));
		assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) want.findViewById(R.id.wxm_pinglun)).setText(new String(new char[101]).replace('\0', '买'));
		// The text built just above has 101 characters, one over the limit of 100.
		App.tap(want.findViewById(R.id.wxm_fabiao));
		assertEquals("评论内容不能超过100个字符!", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ 帮手

	/** A new user's first start, then the slide menu's login, its register page, and the personal centre it ends on. */
	static MainActivity member(String email) throws Exception {
		// Registers through the login screen; the personal centre counts as ready once its points
		// text is filled.
		final MainActivity main = App.home();
		App.menu(main, R.id.button_login);
		Fragment pc = App.register(main, App.shown(main, Fragment_Login.class), email);
		final TextView points = (TextView) pc.getView().findViewById(R.id.grzx_tv_jifen1);
		App.until(() -> points.getText().length() > 0);
		return main;
	}

	/** A question to customer service, as KefuActivity sends it: the server files a message for it. */
	static void ask(Activity a, String content) throws Exception {
		// a is the context the request runs in, and App.userid supplies the logged-in member's id.
		net(cb -> new CustomServiceApply(cb, a, content, App.userid()));
	}

	/** Runs one of the app's requests (for a test's data) and waits for its answer. */
	static void net(Function<HaitaoNetRequestTask.HaitaoNetCallback, HaitaoNetRequestTask> task) throws Exception {
		// A one-element array lets the anonymous callback set the flag that the wait below reads.
		final boolean[] done = { false };
		task.apply(new HaitaoNetRequestTask.HaitaoNetCallback() {
			public void onFinished(HaitaoNetResponse r) {
				done[0] = true;
			}

			public void onException(HaitaoNetException e) {
				// A network error fails the test by throwing out of the callback.
				throw new AssertionError(e.getMessage());
			}

			// A cancel leaves done false, so the wait below ends in a failure.
			public void onCanceled() {
			}
		}).execute();
		// The wait ends only when onFinished has set the flag.
		App.until(() -> done[0]);
	}

	/** The rows the list's own adapter holds (header and footer aside). */
	static int rows(XListView list) {
		// Once set, the adapter is a HeaderViewListAdapter; -1 marks that no adapter is set yet,
		// which differs from an empty list.
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The shown row of that adapter position. */
	static View row(XListView list, int i) {
		// Children are only the laid-out rows, counted from the first visible position with header
		// views included: with one header and first visible 0, position 0 is child 1. A row off
		// screen gives null.
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Scrolls to the list's end and taps its footer ("查看更多"). */
	static void loadMore(XListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		App.idle();
		// After scrolling, the last child must be the footer; its first child is the one tapped.
		View last = list.getChildAt(list.getChildCount() - 1);
		assertTrue(App.texts(last), App.texts(last).contains("查看更多"));
		App.tap(((ViewGroup) last).getChildAt(0));
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField searches only the object's own class, not its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Reads the first item of the primary clip as text.
	 */
	static String clipboard(Context c) {
		return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0)
				.getText().toString();
	}

	/** Types the code into the wallet and taps bind; returns the dialog's message. */
	static String bind(Activity wallet, String code) throws Exception {
		((EditText) wallet.findViewById(R.id.mywallet_vouchers)).setText(code);
		App.tap(wallet.findViewById(R.id.mywallet));
		return App.alertMessage(false);
	}

	/** Whether the app's wait dialog (not an info dialog) is showing. */
	static boolean waiting() {
		// ShadowDialog lists every dialog shown so far, so isShowing filters out the ones already
		// dismissed.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && !(d instanceof AlertDialog)) {
				return true;
			}
		}
		return false;
	}

	/** Opens the personal centre's messages and returns the title of the newest. */
	static String firstMessage(View pc) throws Exception {
		Activity box = open(pc.findViewById(R.id.grzx_lin_wdxx));
		final XListView list = (XListView) box.findViewById(R.id.mymes_xListView);
		App.until(() -> rows(list) > 0);
		// Only the first line of the title's text is returned.
		return App.texts(row(list, 0).findViewById(R.id.tvTitle)).split("\n")[0];
	}

	/** Taps the view and opens the screen it starts. */
	static Activity open(View v) throws Exception {
		App.tap(v);
		// The screen returned is whatever App.next reports as started next; callers check or cast
		// it.
		return App.next();
	}
}
