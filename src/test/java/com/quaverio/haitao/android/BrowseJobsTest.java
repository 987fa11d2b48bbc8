/*
 * Robolectric tests that drive the shopping app from its home screen through browsing: the home
 * index and the screens it opens, the update check, the all-products list with its tabs and
 * paging, the category screens with their filters, and brand and keyword search. Each test starts
 * with App.home and moves by tapping views found by id or by shown text, then waits with App.until
 * for the server's answers to reach the screen. The static helpers find text views, open the
 * expected next screen, switch the slide menu's fragments and read two-per-row product lists. Some
 * tests change static app state (page size, the version-check flag, the search dialog singleton),
 * which they restore in a finally block or clear before use.
 */
package com.quaverio.haitao.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.AllComForButActivity;
import com.quaverio.haitao.android.activity.GoodsClassActivity;
import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.NoteDetailActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.activity.SearchCommodityActivity;
import com.quaverio.haitao.android.activity.ShangPinShangQingActivity;
import com.quaverio.haitao.android.activity.StylerActivity;
import com.quaverio.haitao.android.bean.AllCommodityBean;
import com.quaverio.haitao.android.bean.IndexNewComBean;
import com.quaverio.haitao.android.config.Constants;
import com.quaverio.haitao.android.data.IndexAppManager;
import com.quaverio.haitao.android.fragment.Fragment_AllCom;
import com.quaverio.haitao.android.fragment.Fragment_ComType;
import com.quaverio.haitao.android.fragment.HomeFrameFragment;
import com.quaverio.haitao.android.tools.SearchDialog;
import com.quaverio.haitao.android.util.CommonRef;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The browsing jobs from Welcome: the home screen, all products, categories and search,
 * against the shop server's replacement. The helpers here serve ProductJobsTest too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseJobsTest {

	@After
	public void settle() throws Exception {
		// Runs after every test; the tests here leave requests answering late on purpose through
		// leftBeforeItAnswers, and these must not reach the next test's app.
		App.settle();
	}
	/** Like App.next, checking the screen's class. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Class<T> type) throws Exception {
		// Takes the screen App.next reports as started and fails unless its class is exactly the
		// one asked for; a subclass does not match, because the classes are compared with equals.
		Activity a = App.next();
		assertEquals(type, a.getClass());
		return (T) a;
	}

	/** The shown text view whose trimmed text is this. */
	static View byText(View v, String text) {
		// A match needs all three: a TextView, shown on screen, and text equal after trimming, so
		// hidden copies of a label are passed over and surrounding spaces do not matter.
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString().trim())) {
			return v;
		}
		// Depth-first over the children in index order: the first match wins, so when a label is
		// duplicated the earliest one in the tree is returned.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = byText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		// Null when nothing in this subtree matches; tap turns that into a failure whose message
		// is the missing text.
		return null;
	}

	static void tap(Activity a, String text) {
		// The search starts at the activity window's decor view, so views in a dialog's own window
		// are not found here.
		View v = byText(a.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		App.tap(v);
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
		// Idles after the change, so listeners that react to typing (such as the search dialog's
		// brand filter) have run before the caller reads the result.
		App.idle();
	}

	/** The title bar's menu button of the shown fragment, then the menu item; waits for its screen. */
	static Fragment menu(MainActivity main, int item, Class<? extends Fragment> type) throws Exception {
		// Taps the lback button of every shown child of the container; hidden children left from
		// earlier screens are skipped, so a stale view is never tapped.
		ViewGroup c = (ViewGroup) main.findViewById(R.id.fl_Container);
		for (int i = 0; i < c.getChildCount(); i++) {
			if (c.getChildAt(i).isShown()) {
				App.tap(c.getChildAt(i).findViewById(R.id.lback));
			}
		}
		// The item is then looked up inside menu_frame, and shown waits until the fragment of the
		// requested class is visible.
		App.tap(main.findViewById(R.id.menu_frame).findViewById(item));
		return shown(main, type);
	}

	static Fragment shown(MainActivity main, Class<? extends Fragment> type) throws Exception {
		final FragmentManager fm = main.getSupportFragmentManager();
		// Fragments are found by their class name used as the tag; the fallback below covers a
		// fragment in the container that was added without a tag.
		final String tag = type.getName();
		return App.until(() -> {
			Fragment f = fm.findFragmentByTag(tag);
			if (f == null && fm.findFragmentById(R.id.fl_Container) != null
					&& fm.findFragmentById(R.id.fl_Container).getClass() == type) {
				// MainActivity 的 FRAGMENT 放进来的那个没有 tag
				f = fm.findFragmentById(R.id.fl_Container);
			}
			// Returning null while the fragment is missing or not yet visible keeps App.until
			// waiting; the visible fragment becomes its result.
			return f != null && f.isVisible() ? f : null;
		});
	}

	/**
	 * The menu's screen is left for home before its requests answer; their late answers then
	 * arrive and must not build on the screen left (the test fails on what they throw).
	 */
	static void leftBeforeItAnswers(MainActivity main, int item, Class<? extends Fragment> type) throws Exception {
		final List<Runnable> held = new ArrayList<Runnable>();
		// While overridden, each AsyncTask the menu's screen starts is stored in held instead of
		// running, so none of its requests has answered when the screen is left.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		menu(main, item, type);
		// Normal execution is restored before going home, so the home screen's own tasks run as
		// usual.
		ShadowPausedAsyncTask.reset();
		menu(main, R.id.layout_home, HomeFrameFragment.class);
		// Each held request then runs on its own thread, after its screen has already been
		// replaced by home, like a network answer arriving late.
		for (Runnable request : held) {
			new Thread(request).start();
		}
		// Settles so the late answers, and anything they post back, are finished before the caller
		// reopens the screen.
		App.settle();
	}

	/** The product names of a two-per-row list, in order. */
	static List<String> names(ListView list) {
		List<String> r = new ArrayList<String>();
		// The adapter check is part of the loop condition, so a list not filled yet gives an empty
		// result instead of a failure.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			// Each adapter item is a row list of beans and items of any other type are skipped;
			// with two per row the names come out left then right, row by row.
			if (row instanceof List) {
				for (Object b : (List<?>) row) {
					r.add(((AllCommodityBean) b).getName());
				}
			}
		}
		return r;
	}

	/** Waits until the list holds exactly these products. */
	static void waitFor(final ListView list, String... products) throws Exception {
		final List<String> want = Arrays.asList(products);
		try {
			// Polls until the names match in both order and count.
			App.until(() -> want.equals(names(list)));
		} catch (AssertionError e) {
			// If the wait gives up with an AssertionError, the comparison is repeated with
			// assertEquals so the failure shows the wanted and the actual lists.
			assertEquals(want, names(list));
		}
	}

	/** A tap on the list's "查看更多" footer. */
	static void more(ListView list) {
		// Selecting the last position lays out the footer, and after idling it can be found by its
		// shown text.
		list.setSelection(list.getCount() - 1);
		App.idle();
		View hint = byText(list, "查看更多");
		assertNotNull("查看更多", hint);
		// The tap goes to the label's parent, the footer row, not to the label itself.
		App.tap((View) hint.getParent());
	}

	static int pages(View pager) {
		return ((ViewPager) pager).getAdapter().getCount();
	}

	static int dots(Activity a, int id) {
		// The number of indicator dots is the child count of the page-control view.
		return ((ViewGroup) a.findViewById(id)).getChildCount();
	}

	@Test
	public void homeShowsTheIndexAndOpensEachScreen() throws Exception {
		final MainActivity main = App.home();
		// The dots of the third page control appear only after the index data has arrived, so this
		// wait marks the home screen as loaded.
		App.until(() -> dots(main, R.id.myPageControlView3) > 0);
		// 三个一级分类、两个活动、两本杂志、四篇笔记、五件新品
		assertEquals(3, dots(main, R.id.myPageControlView1));
		assertEquals(5, dots(main, R.id.myPageControlView3));
		assertEquals(2, pages(main.findViewById(R.id.index_gallery4)));
		assertEquals(4, pages(main.findViewById(R.id.index_gallery2)));
		assertTrue(App.texts(main), App.texts(main).contains("女装\n鞋包\n"));
		// 圆点标着画面中间的那一个类别
		assertTrue(((ViewGroup) main.findViewById(R.id.myPageControlView1)).getChildAt(0).isSelected());

		// The category gallery opens the category's product screen, titled with the category in
		// the centre, 女装.
		App.tap(main.findViewById(R.id.index_gallery));
		AllComForButActivity cat = next(AllComForButActivity.class);
		assertEquals("女装", ((TextView) cat.findViewById(R.id.home_title_text_back)).getText().toString());
		waitFor((ListView) cat.findViewById(R.id.xListView), "Maple 碎花连衣裙", "Aurora 纯棉圆领T恤 黑色", "Aurora 纯棉圆领T恤 白色",
				"Maple 牛津纺衬衫", "Nordlys 百褶半身裙");

		App.tap(main.findViewById(R.id.index_img2));
		Activity banner = next(NoteDetailActivity.class);
		// The banner opens the note screen with a page URL on the server's base instead of a note
		// id.
		assertEquals(App.server.base + "page/note.html?id=3", banner.getIntent().getStringExtra("NOTEDETAIL"));
		assertTrue(App.texts(banner).contains("护肤换季特辑"));
		// 活动页不带评论栏
		assertFalse(banner.findViewById(R.id.note_detail_pl).isShown());

		App.tap(main.findViewById(R.id.index_gallery4));
		final Activity styler = next(StylerActivity.class);
		// The styler's name appears only after its request answers, hence a wait rather than an
		// assertion.
		App.until(() -> App.texts(styler).contains("STYLER达人：Lina"));

		App.tap(main.findViewById(R.id.index_gallery2));
		Activity note = next(NoteDetailActivity.class);
		// A note from the note gallery passes its id, "1", under NOTEDETAIL_ID, and this page does
		// show the comment bar.
		assertEquals("1", note.getIntent().getStringExtra("NOTEDETAIL_ID"));
		assertTrue(note.findViewById(R.id.note_detail_pl).isShown());

		// 新品翻到下一件：名字和立即购买都是画面中间的那一件
		Gallery newcom = (Gallery) main.findViewById(R.id.index_gallery3);
		// (a fling here never settles under Robolectric's clock: the step the fling ends in)
		newcom.setSelection(newcom.getSelectedItemPosition() + 1);
		App.idle();
		// The expected name is read from the app's own index database, the stored data the gallery
		// shows, rather than written into the test.
		IndexAppManager index = new IndexAppManager(main);
		index.openDataBase();
		List<IndexNewComBean> items = index.fetchAllDatas().getIndexNewComList();
		index.closeDataBase();
		// The gallery position is reduced modulo the stored item count to index the list: for
		// example, position 6 with five items gives item 1, whose dot must be the selected one.
		int selected = newcom.getSelectedItemPosition() % items.size();
		String shown = items.get(selected).getCname();
		assertEquals(shown, App.text(main, R.id.home_comname));
		assertTrue(((ViewGroup) main.findViewById(R.id.myPageControlView3)).getChildAt(selected).isSelected());
		App.tap(main.findViewById(R.id.index_buy));
		final TextView productName = (TextView) next(ShangPinShangQingActivity.class).findViewById(R.id.spxq_tv_shangpinmingcheng);
		// The product screen fills its name from a request, so the wait ends once any text
		// arrives; it must then equal the centred item's name.
		App.until(() -> productName.getText().length() > 0);
		assertEquals(shown, productName.getText().toString());

		// 回到首页：每一项仍只出现一次；点了全部商品、换屏之前离开应用（保存状态）再回来也照常换过去
		App.tap(main.getSupportFragmentManager().findFragmentById(R.id.fl_Container).getView().findViewById(R.id.lback));
		// Clicked without idling, so the switch to all products is still pending when the app is
		// left and its state saved.
		main.findViewById(R.id.menu_frame).findViewById(R.id.layout_allCom).performClick();
		App.leaveAndComeBack(main);
		// After coming back, the pending switch must still end on the all-products fragment.
		shown(main, Fragment_AllCom.class);
		menu(main, R.id.layout_home, HomeFrameFragment.class);
		// The counts match the first visit's, so reloading home adds no duplicate dots or pages.
		App.until(() -> dots(main, R.id.myPageControlView3) > 0);
		assertEquals(3, dots(main, R.id.myPageControlView1));
		assertEquals(5, dots(main, R.id.myPageControlView3));
		assertEquals(2, pages(main.findViewById(R.id.index_gallery4)));
		assertEquals(4, pages(main.findViewById(R.id.index_gallery2)));
	}

	/** The home screen's update check: a newer version on the server downloads and opens the installer; 以后再说 leaves home as it was. */
	@Test
	public void newerVersionDownloadsAndOpensTheInstaller() throws Exception {
		MainActivity main = App.home();
		// The release notes are stored with a backslash-n escape, and the dialog must show it as a
		// real line break.
		App.server.setVersionForTest("1.1", "修复问题\\n新增直邮");
		// the check runs once per start: a new start, home comes to the front again
		Constants.ischeckversion = false;
		// Going back brings home to the front again; with the flag cleared the check runs and
		// finds version 1.1.
		App.back(main);
		assertEquals("修复问题\n新增直邮", App.alertMessage(true));
		// The installer intent is awaited, not asserted at once, because the download finishes
		// only after the dialog.
		Intent installer = App.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		assertEquals("HaiTao_1.1.apk", apk.getName());
		// The file the installer opens must equal, byte for byte, the APK the server serves at
		// download/HaiTao_1.1.apk.
		assertArrayEquals(App.fetchBytes(App.server.base + "download/HaiTao_1.1.apk"), Files.readAllBytes(apk.toPath()));

		// Cleared again so the second return also checks; this time the dialog is answered with
		// its negative button.
		Constants.ischeckversion = false;
		App.back(main);
		AlertDialog later = App.alertShown();
		// Home's shown text is captured before declining, to be compared after the dialog closes.
		String home = App.texts(main);
		later.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.idle();
		assertFalse(later.isShowing());
		assertEquals(home, App.texts(main));
		// Declining starts nothing: no further activity is queued.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void allProductsTabsAndPages() throws Exception {
		// The old page size is kept and put back in the finally block, because CommonRef.pageSize
		// is static and outlives this test; the test runs with 4.
		int pageSize = CommonRef.pageSize;
		// 种子只有 13 件商品：小一些的页才分得出页
		CommonRef.pageSize = 4;
		try {
			MainActivity main = App.home();
			// The screen is first left before its requests answer; opening it afterwards must
			// still load normally.
			leftBeforeItAnswers(main, R.id.layout_allCom, Fragment_AllCom.class);
			View all = menu(main, R.id.layout_allCom, Fragment_AllCom.class).getView();
			ListView list = (ListView) all.findViewById(R.id.xListView);
			waitFor(list, "Sakura Bloom 焕亮精华液", "Maple 碎花连衣裙", "Terra 尖头高跟鞋", "Aurora 纯棉圆领T恤 黑色");
			more(list);
			// With four per page the first tab's second page holds a single product, five in all.
			waitFor(list, "Sakura Bloom 焕亮精华液", "Maple 碎花连衣裙", "Terra 尖头高跟鞋", "Aurora 纯棉圆领T恤 黑色",
					"Aurora 纯棉圆领T恤 白色");
			// 第二页不满：不再加载更多
			more(list);
			App.until(() -> byText(list, "查看更多") == null);

			App.tap(all.findViewById(R.id.goods_discount));
			waitFor(list, "Maple 牛津纺衬衫", "Maple 帆布双肩包");

			App.tap(all.findViewById(R.id.goods_seals));
			waitFor(list, "Sakura Bloom 保湿面霜", "Nordlys 轻跑运动鞋 白色", "Sakura Bloom 丝绒口红", "Nordlys 轻跑运动鞋 黑色");
			// The sales tab fills whole pages: 4 names, then 8 after one more, 12 after another;
			// the final more brings the 13th, and waitFor checks the full order.
			for (int n = 8; n <= 12; n += 4) {
				final int size = n;
				more(list);
				App.until(() -> names(list).size() == size);
			}
			more(list);
			waitFor(list, "Sakura Bloom 保湿面霜", "Nordlys 轻跑运动鞋 白色", "Sakura Bloom 丝绒口红", "Nordlys 轻跑运动鞋 黑色",
					"Aurora 纯棉圆领T恤 白色", "Sakura Bloom 焕亮精华液", "Aurora 纯棉圆领T恤 黑色", "Maple 帆布双肩包",
					"Maple 牛津纺衬衫", "Maple 碎花连衣裙", "Nordlys 百褶半身裙", "Terra 尖头高跟鞋", "Terra 托特手提包");
			// 回到顶部
			assertFalse(App.texts(list).contains("Sakura Bloom 保湿面霜"));
			// The back-to-top button lives in the latest popup window; before the tap the first
			// product is scrolled out of view, after it that product is shown again.
			App.tap(latestPopup().getContentView().findViewById(R.id.banktop_image));
			assertTrue(App.texts(list).contains("Sakura Bloom 保湿面霜"));
		} finally {
			CommonRef.pageSize = pageSize;
		}
	}

	@Test
	public void categoriesOpenTheirProductsAndFilters() throws Exception {
		MainActivity main = App.home();
		leftBeforeItAnswers(main, R.id.layout_comtype, Fragment_ComType.class);
		final View types = menu(main, R.id.layout_comtype, Fragment_ComType.class).getView();
		App.until(() -> byText(types, "女装") != null);
		// Subcategories stay hidden until their parent is expanded, so 上衣 is absent before 女装 is
		// tapped.
		assertNull(byText(types, "上衣"));
		App.tap(byText(types, "女装"));
		// 全部 under the expanded parent opens the whole category in AllComForButActivity, while a
		// subcategory opens GoodsClassActivity.
		App.tap(byText(types, "全部"));
		AllComForButActivity first = next(AllComForButActivity.class);
		assertEquals("女装", ((TextView) first.findViewById(R.id.home_title_text_back)).getText().toString());
		ListView list = (ListView) first.findViewById(R.id.xListView);
		waitFor(list, "Maple 碎花连衣裙", "Aurora 纯棉圆领T恤 黑色", "Aurora 纯棉圆领T恤 白色", "Maple 牛津纺衬衫", "Nordlys 百褶半身裙");
		App.tap(first.findViewById(R.id.goods_discount));
		waitFor(list, "Maple 牛津纺衬衫");

		App.tap(byText(types, "上衣"));
		final GoodsClassActivity second = next(GoodsClassActivity.class);
		assertEquals("上衣", ((TextView) second.findViewById(R.id.home_title_text_back)).getText().toString());
		list = (ListView) second.findViewById(R.id.xListView);
		waitFor(list, "Aurora 纯棉圆领T恤 黑色", "Aurora 纯棉圆领T恤 白色", "Maple 牛津纺衬衫");
		// The 分类 label appearing marks the filter data as loaded before the side popups are used.
		App.until(() -> byText(second.getWindow().getDecorView(), "分类") != null);

		// 左侧：三级分类
		App.tap(second.findViewById(R.id.goods_second));
		// Each filter button opens a popup window, whose content is taken from the latest one
		// Robolectric recorded.
		View left = latestPopup().getContentView();
		assertEquals("全部\nT恤\n衬衫\n", App.texts(left.findViewById(R.id.goodsclass_left_child)));
		App.tap(byText(left, "衬衫"));
		waitFor(list, "Maple 牛津纺衬衫");

		// 右侧：颜色（黑色）
		App.tap(second.findViewById(R.id.goods_decide));
		View right = latestPopup().getContentView();
		App.tap(right.findViewById(R.id.goodsclass_right_yanse));
		View black = ((ViewGroup) right.findViewById(9090)).getChildAt(0);
		// The colour chips are laid out only after their data arrives; a width above zero means
		// the first one can be tapped.
		App.until(() -> black.getWidth() > 0);
		App.tap(black);
		App.tap(right.findViewById(R.id.ButtonToGo));
		// With 衬衫 and black together no product is left: the list must be empty and its hint
		// shown.
		waitFor(list);
		App.until(() -> second.findViewById(R.id.layoit_list_tishi).isShown());

		App.tap(second.findViewById(R.id.goods_second));
		// Going back to 全部 keeps the colour filter, leaving only the black T-shirt.
		App.tap(byText(left, "全部"));
		waitFor(list, "Aurora 纯棉圆领T恤 黑色");

		// 右侧：排序（折扣）
		App.tap(second.findViewById(R.id.goods_decide));
		App.tap(right.findViewById(R.id.goodsclass_right_tiaojian));
		App.tap(right.findViewById(R.id.goodsclass_right_zhekou));
		App.tap(right.findViewById(R.id.ButtonToGo));
		waitFor(list, "Maple 牛津纺衬衫");
	}

	/** The search dialog is a singleton that outlives a test's app: the next test starts without it. */
	static void freshSearchDialog() throws Exception {
		// The field is read through reflection because it is not accessible; setting it to null
		// makes the next search build a new dialog.
		java.lang.reflect.Field f = SearchDialog.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Within this class this overrides the statically imported assertNull, so a failure's message
	 * is the value that was found.
	 */
	static void assertNull(Object o) {
		assertTrue(String.valueOf(o), o == null);
	}

	@Test
	public void searchByBrandAndKeyword() throws Exception {
		// Cleared first, because a dialog left over from an earlier test would belong to that
		// test's app.
		freshSearchDialog();
		MainActivity main = App.home();
		App.tap(shown(main, HomeFrameFragment.class).getView().findViewById(R.id.search));
		final Dialog dialog = ShadowDialog.getLatestDialog();
		final View d = dialog.getWindow().getDecorView();
		App.until(() -> App.texts(d.findViewById(R.id.contact_listview)).contains("Terra"));
		assertEquals("A\nAurora\nM\nMaple & Co\nN\nNordlys\nS\nSakura Bloom\nT\nTerra\n",
				App.texts(d.findViewById(R.id.contact_listview)));
		// Typing s keeps only brands whose initial is S: Nordlys contains an s but is filtered
		// out.
		type(d, R.id.search_edittext, "s");
		assertEquals("S\nSakura Bloom\n", App.texts(d.findViewById(R.id.contact_listview)));
		App.tap(byText(d, "Sakura Bloom"));
		SearchCommodityActivity brand = next(SearchCommodityActivity.class);
		// The brand's id travels to the result screen as the string "5".
		assertEquals("5", brand.getIntent().getStringExtra("STYLERSEARCH_BRANDID"));
		waitFor((ListView) brand.findViewById(R.id.search_xListView), "Sakura Bloom 保湿面霜", "Sakura Bloom 焕亮精华液",
				"Sakura Bloom 丝绒口红");

		// 没有品牌对得上：列出打的字，按关键字搜
		type(d, R.id.search_edittext, "口红");
		assertEquals(" \n口红\n", App.texts(d.findViewById(R.id.contact_listview)));
		App.tap(d.findViewById(R.id.search_searchbutton));
		SearchCommodityActivity word = next(SearchCommodityActivity.class);
		waitFor((ListView) word.findViewById(R.id.search_xListView), "Sakura Bloom 丝绒口红");

		type(d, R.id.search_edittext, "zzz");
		App.tap(d.findViewById(R.id.search_searchbutton));
		final SearchCommodityActivity none = next(SearchCommodityActivity.class);
		// zzz finds nothing: the no-result view shows and the list is hidden.
		App.until(() -> none.findViewById(R.id.search_nosearch).isShown());
		assertFalse(none.findViewById(R.id.search_xListView).isShown());

		// An empty query is refused with an alert and starts no screen; peek leaves the
		// started-activity queue as it is.
		type(d, R.id.search_edittext, "");
		App.tap(d.findViewById(R.id.search_searchbutton));
		assertEquals("请输入查询条件", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		// search_type opens a new MainActivity whose shown fragment is the category screen.
		App.tap(d.findViewById(R.id.search_type));
		MainActivity types = next(MainActivity.class);
		final View comtype = shown(types, Fragment_ComType.class).getView();
		App.until(() -> byText(comtype, "美妆") != null);
		// 先前的页面都关掉了，新的首页只剩分类
		assertTrue(main.isFinishing());
	}
}
