package com.quaverio.haitao.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.bean.AllCommodityBean;
import com.quaverio.haitao.android.bean.GetPushMsgBean;
import com.quaverio.haitao.android.data.AllCommodityManager;
import com.quaverio.haitao.android.data.IdentifyCodeManager;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_AllCom;
import com.quaverio.haitao.android.fragment.Fragment_Login;
import com.quaverio.haitao.android.fragment.Fragment_PeopleCenter;
import com.quaverio.haitao.android.fragment.Fragment_Register;
import com.quaverio.haitao.android.fragment.HomeFrameFragment;
import com.quaverio.haitao.android.layout.XListView;
import com.quaverio.haitao.android.net.CustomServiceApply;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.net.MessageService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The member's jobs of issue 8, each from Welcome through the app's own screens against the shop
 * server's replacement: wish list, messages, points and gifts, wallet, customer service, want to
 * buy, about us.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberJobsTest {

	/** A product on the home page: its heart adds it to the wish list; deleting it leaves the suggestions. */
	@Test
	public void wishList() throws Exception {
		MainActivity main = member("wish@example.com");
		menu(main, R.id.layout_home);
		View home = shown(main, HomeFrameFragment.class).getView();
		final TextView newest = (TextView) home.findViewById(R.id.home_comname);
		App.until(() -> newest.getText().length() > 0);
		Activity product = open(home.findViewById(R.id.index_buy));
		final View heart = product.findViewById(R.id.spxq_iv_shoucang);
		App.until(() -> heart.hasOnClickListeners());
		String name = ((TextView) product.findViewById(R.id.spxq_tv_shangpinmingcheng)).getText().toString();
		String price = ((TextView) product.findViewById(R.id.spxq_tv_jiage)).getText().toString();
		App.tap(heart);
		App.until(() -> "加入愿望清单成功".equals(ShadowToast.getTextOfLatestToast()));

		menu(main, R.id.layout_peoplecenter);
		final Activity wish = open(shown(main, Fragment_PeopleCenter.class).getView().findViewById(R.id.grzx_lin_ywqd));
		final View list = wish.findViewById(R.id.wishLayout);
		App.until(() -> list.isShown() && App.texts(list).contains(name.substring(0, Math.min(15, name.length()))));
		assertTrue(App.texts(list) + price, App.texts(list).contains(price));

		// 删除：确认后重新加载，空了就显示推荐商品和"所有商品"
		App.tap(list.findViewById(R.id.ic1));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除该数据？", shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final View empty = wish.findViewById(R.id.nowishLayout);
		final View suggestion = wish.findViewById(R.id.mywish_imageView1);
		App.until(() -> empty.isShown() && suggestion.hasOnClickListeners());
		assertEquals(View.GONE, list.getVisibility());
		AllCommodityManager m = new AllCommodityManager(wish);
		m.openDataBase();
		AllCommodityBean first = m.fetchAllDatas().get(0);
		m.closeDataBase();
		App.tap(suggestion);
		Activity shown = App.next();
		assertEquals(first.getCommodityId(), shown.getIntent().getStringExtra("businessid"));
		App.tap(wish.findViewById(R.id.buttonWish));
		assertTrue(wish.isFinishing());
		MainActivity all = (MainActivity) App.next();
		shown(all, Fragment_AllCom.class);
	}


	/**
	 * Messages: the first page, a delete of the selected rows, the next page, one message opened; a
	 * second visit pages on from the same place.
	 */
	@Test
	public void messages() throws Exception {
		MainActivity main = member("mail@example.com");
		// 22 条客服咨询，连同欢迎消息共 23 条：一页 20 条
		for (int i = 1; i <= 22; i++) {
			ask(main, "问题" + i);
		}
		View pc = shown(main, Fragment_PeopleCenter.class).getView();
		Activity box = open(pc.findViewById(R.id.grzx_lin_wdxx));
		final XListView list = (XListView) box.findViewById(R.id.mymes_xListView);
		App.until(() -> rows(list) == 20);
		assertTrue(App.texts(row(list, 0)).startsWith("咨询：问题22\n"));

		// 删除勾选的两条（最新的两条）
		App.tap(row(list, 0).findViewById(R.id.cbCheckBox));
		App.tap(row(list, 1).findViewById(R.id.cbCheckBox));
		App.tap(box.findViewById(R.id.btnDelete));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除该数据？", shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.until(() -> App.texts(row(list, 0)).startsWith("咨询：问题20\n"));
		assertEquals(20, rows(list));

		// 下一页：剩下的 21 条
		loadMore(list);
		App.until(() -> rows(list) == 21);
		list.setSelection(21);
		App.idle();
		assertTrue(App.texts(list), App.texts(list).contains("欢迎加入海淘"));

		// 打开一条：标为已读，详情页显示其内容
		list.setSelection(0);
		App.idle();
		View first = row(list, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.newMsg).getVisibility());
		Activity detail = open(first.findViewById(R.id.tvTitle));
		assertEquals("系统消息：您的咨询已收到，客服将在24小时内回复。",
				((TextView) detail.findViewById(R.id.messagedel)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.newMsg).getVisibility());

		// 再次进入，翻页仍从第 21 条接着取
		box = open(pc.findViewById(R.id.grzx_lin_wdxx));
		final XListView again = (XListView) box.findViewById(R.id.mymes_xListView);
		App.until(() -> rows(again) == 20);
		loadMore(again);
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
		Intent started = shadowOf(main.getApplication()).peekNextStartedService();
		assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
		ask(main, "有货吗");

		final MessageService service = Robolectric.buildService(MessageService.class, started).create()
				.startCommand(0, 1).get();
		Thread thread = (Thread) field(service, "messageThread");
		assertTrue(thread.isAlive());
		Method poll = thread.getClass().getDeclaredMethod("getPushMsgtt");
		poll.setAccessible(true);
		poll.invoke(thread);
		// 服务端为这台设备排的：五条推送，再加这位用户的新消息
		final List<String> texts = new ArrayList<String>();
		App.until(() -> {
			texts.clear();
			for (Object b : (List<?>) field(service, "getPushMsgBeanList")) {
				texts.add(((GetPushMsgBean) b).getData());
			}
			return texts.size() == 6;
		});
		assertEquals("海淘春季新品已上架", texts.get(0));
		assertEquals("咨询：有货吗", texts.get(5));
		// 线程停下，不再等五分钟
		Field running = thread.getClass().getField("isRunning");
		running.setAccessible(true);
		running.set(thread, false);
		thread.interrupt();
	}

	// ------------------------------------------------------------------ 帮手

	/** A new user's first start, then the slide menu's login, its register page, and the personal centre it ends on. */
	static MainActivity member(String email) throws Exception {
		final MainActivity main = App.home();
		menu(main, R.id.button_login);
		App.tap(shown(main, Fragment_Login.class).getView().findViewById(R.id.denglu_button2));
		View v = shown(main, Fragment_Register.class).getView();
		((EditText) v.findViewById(R.id.zhuce_youxiang)).setText(email);
		((EditText) v.findViewById(R.id.zhuce_mima)).setText("secret1");
		((EditText) v.findViewById(R.id.zhuce_mima2)).setText("secret1");
		// 验证码图片的值，注册页自己也从这张表读
		String code = App.until(() -> {
			IdentifyCodeManager m = new IdentifyCodeManager(main);
			m.openDataBase();
			String c = m.fetchAllDatas() == null ? null : m.fetchAllDatas().getPVALUE();
			m.closeDataBase();
			return c;
		});
		((EditText) v.findViewById(R.id.zhuce_yanzhengma)).setText(code);
		App.tap(v.findViewById(R.id.zhuce_button2));
		final TextView points = (TextView) shown(main, Fragment_PeopleCenter.class).getView().findViewById(R.id.grzx_tv_jifen1);
		App.until(() -> points.getText().length() > 0);
		return main;
	}

	/** The title bar's menu button of the shown fragment, then the item. */
	static void menu(MainActivity main, int item) throws Exception {
		App.tap(main.getSupportFragmentManager().findFragmentById(R.id.fl_Container).getView().findViewById(R.id.lback));
		App.tap(main.findViewById(R.id.menu_frame).findViewById(item));
	}

	static Fragment shown(MainActivity main, final Class<?> type) throws Exception {
		final FragmentManager fm = main.getSupportFragmentManager();
		return App.until(new Callable<Fragment>() {
			public Fragment call() {
				Fragment f = fm.findFragmentByTag(type.getName());
				return f != null && f.isVisible() ? f : null;
			}
		});
	}

	/** A question to customer service, as KefuActivity sends it: the server files a message for it. */
	static void ask(Activity a, String content) throws Exception {
		UserManager um = new UserManager(a);
		um.openDataBase();
		String userid = um.fetchAllDatas().getUserid();
		um.closeDataBase();
		final boolean[] done = { false };
		new CustomServiceApply(new HaitaoNetRequestTask.HaitaoNetCallback() {
			public void onFinished(HaitaoNetResponse r) {
				done[0] = true;
			}

			public void onException(HaitaoNetException e) {
			}

			public void onCanceled() {
			}
		}, a, content, userid).execute();
		App.until(() -> done[0]);
	}

	/** The rows the list's own adapter holds (header and footer aside). */
	static int rows(XListView list) {
		return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The shown row of that adapter position. */
	static View row(XListView list, int i) {
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Scrolls to the list's end and taps its footer ("查看更多"). */
	static void loadMore(XListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		App.idle();
		View last = list.getChildAt(list.getChildCount() - 1);
		assertTrue(App.texts(last), App.texts(last).contains("查看更多"));
		App.tap(((ViewGroup) last).getChildAt(0));
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Taps the view and opens the screen it starts. */
	static Activity open(View v) throws Exception {
		App.tap(v);
		return App.next();
	}
}
