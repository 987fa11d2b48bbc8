/*
 * Robolectric tests that drive the app's product screens from the home activity and check what a
 * replacement shop server sends back. The tests cover the product page with its sizes, quantities,
 * bag, wish list, share and note links, then writing and paging comments, then the magazine and
 * note screens as a guest. The static helpers (register, product, page, picture, seedComments,
 * links) chain together: product opens the search dialog, picks a result and hands off to page,
 * which waits until the price has loaded. App.Gallery.path is state shared with App: the gallery
 * branch of picture sets it, and the camera branch writes its photo to that path.
 */
package com.quaverio.haitao.android;

import static com.quaverio.haitao.android.BrowseJobsTest.byText;
import static com.quaverio.haitao.android.BrowseJobsTest.menu;
import static com.quaverio.haitao.android.BrowseJobsTest.next;
import static com.quaverio.haitao.android.BrowseJobsTest.tap;
import static com.quaverio.haitao.android.BrowseJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.GoodsClassActivity;
import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.NoteDetailActivity;
import com.quaverio.haitao.android.activity.PingLunShaiDanActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.activity.SearchCommodityActivity;
import com.quaverio.haitao.android.activity.ShangPinShangQingActivity;
import com.quaverio.haitao.android.activity.StylerActivity;
import com.quaverio.haitao.android.activity.XiePingLunActivity;
import com.quaverio.haitao.android.fragment.Fragment_Login;
import com.quaverio.haitao.android.fragment.Fragment_OldNote;
import com.quaverio.haitao.android.fragment.Fragment_Styler;
import com.quaverio.haitao.android.fragment.Fragment_Trains;
import com.quaverio.haitao.android.fragment.HomeFrameFragment;
import com.quaverio.haitao.android.net.AddComment;
import com.quaverio.haitao.android.net.HaitaoNetException;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;
import com.quaverio.haitao.android.net.HaitaoNetResponse;
import com.quaverio.haitao.android.tools.SearchDialog;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The product jobs from Welcome: the product page, its comments, and the notes and
 * magazines, against the shop server's replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductJobsTest {

	/**
	 * JUnit runs this after every test, including failed ones, so each test starts from whatever
	 * App.settle leaves behind.
	 */
	@After
	public void settle() throws Exception {
		App.settle();
	}

	/** A new account through the menu's login and its register screen; ends on the personal centre. */
	static void register(MainActivity main) throws Exception {
		// Each call uses the same address, so every test that calls register starts from
		// App.home() with its own fresh state.
		App.register(main, menu(main, R.id.button_login, Fragment_Login.class), "lina@example.com");
	}

	/** The home title bar's search, a keyword, the product of that name in the results. */
	static ShangPinShangQingActivity product(MainActivity main, String keyword, String name) throws Exception {
		// The search dialog is reset before the title bar's search icon is tapped, so
		// searchDialog() below finds the dialog this call opens.
		BrowseJobsTest.freshSearchDialog();
		Fragment home = menu(main, R.id.layout_home, HomeFrameFragment.class);
		App.tap(home.getView().findViewById(R.id.search));
		Dialog d = searchDialog();
		type(d.getWindow().getDecorView(), R.id.search_edittext, keyword);
		App.tap(d.findViewById(R.id.search_searchbutton));
		final SearchCommodityActivity found = BrowseJobsTest.next(SearchCommodityActivity.class);
		// The lambda returns the view whose text equals the product name, and App.until hands that
		// view back. The label's grandparent is the grid cell, which is why the tap goes two
		// levels up.
		View label = App.until(() -> byText(found.getWindow().getDecorView(), name));
		// 商品名在图片下方，图片是同一格的第一个子视图
		App.tap(((ViewGroup) label.getParent().getParent()).getChildAt(0));
		return page();
	}

	/** The search dialog shown last. */
	static Dialog searchDialog() {
		// This stays null if no showing dialog holds the search field, so callers that need a
		// dialog must open one first.
		Dialog d = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// The loop keeps overwriting d, so the result is the last matching dialog in the shown
			// list, not the first.
			d = shown.isShowing() && shown.findViewById(R.id.search_edittext) != null ? shown : d;
		}
		return d;
	}

	static ShangPinShangQingActivity page() throws Exception {
		final ShangPinShangQingActivity p = BrowseJobsTest.next(ShangPinShangQingActivity.class);
		// The page is treated as loaded in two stages: first its price label text appears, then
		// the comment header appears and the final-price view is non-empty, which needs the
		// server's price reply.
		App.until(() -> App.texts(p).contains("到手价"));
		App.until(() -> App.texts(p).contains("全部评论") && ((TextView) p.findViewById(R.id.spxq_tv_daoshoujia)).length() > 0);
		return p;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}

	/**
	 * The search is depth-first and finds a badge by its simple class name only, so a class named
	 * BadgeView in any package matches. The first one found wins, and the result is null if the
	 * tree has none.
	 */
	static String badge(View v) {
		if (v.getClass().getSimpleName().equals("BadgeView")) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String b = badge(((ViewGroup) v).getChildAt(i));
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * This reads only the most recent alert dialog, so callers must check it right after the tap
	 * that should raise it. It returns null when no alert has been shown.
	 */
	static String alert() {
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		return a == null ? null : shadowOf(a).getMessage().toString();
	}

	@Test
	public void productPage() throws Exception {
		MainActivity main = App.home();
		register(main);
		final ShangPinShangQingActivity p = product(main, "轻跑", "Nordlys 轻跑运动鞋 白色");
		assertEquals("Nordlys 轻跑运动鞋 白色", text(p, R.id.spxq_tv_shangpinmingcheng));
		assertEquals("¥489.00", text(p, R.id.spxq_tv_jiage));
		assertEquals("原价:¥699.00", text(p, R.id.spxq_tv_yuanjia));
		assertEquals("国内参考价: ¥899.00", text(p, R.id.spxq_tv_cankaojia));
		assertEquals("203", text(p, R.id.spxq_tv_cishu));
		assertEquals(3, BrowseJobsTest.pages(p.findViewById(R.id.spxq_vp)));
		assertEquals(3, ((ViewGroup) p.findViewById(R.id.spxq_custom_space)).getChildCount());
		assertEquals(2, ((ViewGroup) p.findViewById(R.id.spxq_lin_yanse)).getChildCount());
		// The replaceAll pads each two-digit size with two spaces on both sides, so "36\n" becomes
		// "  36  \n" to match how the size buttons' text is laid out.
		assertTrue(App.texts(p), App.texts(p).contains("尺码:\n36\n37\n38\n39\n".replaceAll("(\\d\\d)", "  $1  ")));
		App.until(() -> App.texts(p).contains("跑步的猫\n2015-03-11 21:05:00\n很轻，穿着跑了十公里没问题。"));
		assertEquals("2", text(p, R.id.spxq_tv_kucunshuliang));
		assertEquals("1", text(p, R.id.spxq_tv_shangpinshuliang));
		final String one = text(p, R.id.spxq_tv_daoshoujia);

		// 选尺码：库存跟着变；数量加减由服务器重新算价
		tap(p, "39");
		// Picking size 39 shows a stock of 1. With quantity already at 1, the plus tap is refused
		// locally and only raises a toast.
		assertEquals("1", text(p, R.id.spxq_tv_kucunshuliang));
		App.tap(p.findViewById(R.id.spxq_ib_jia));
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		tap(p, "37");
		assertEquals("5", text(p, R.id.spxq_tv_kucunshuliang));
		App.tap(p.findViewById(R.id.spxq_ib_jia));
		// Size 37 has a stock of 5, so plus is accepted, and the quantity and final price change
		// only after the server answers. That is why this waits instead of asserting at once.
		App.until(() -> "2".equals(text(p, R.id.spxq_tv_shangpinshuliang)));
		final String two = text(p, R.id.spxq_tv_daoshoujia);
		assertNotEquals(one, two);
		assertTrue(two, two.startsWith("¥"));
		// At quantity 2 a further plus is refused with the purchase-limit toast, even though stock
		// is 5. Minus back to 1 restores the first price, and minus again at 1 is refused.
		App.tap(p.findViewById(R.id.spxq_ib_jia));
		assertEquals("超过限购数量", ShadowToast.getTextOfLatestToast());
		App.tap(p.findViewById(R.id.spxq_ib_jian));
		App.until(() -> "1".equals(text(p, R.id.spxq_tv_shangpinshuliang)));
		assertEquals(one, text(p, R.id.spxq_tv_daoshoujia));
		App.tap(p.findViewById(R.id.spxq_ib_jian));
		assertEquals("商品数量无法再减少", ShadowToast.getTextOfLatestToast());

		// 加入购物袋：袋子上的数字
		App.tap(p.findViewById(R.id.spxq_tv_tijiao));
		// The bag count is read from the badge view nested inside the bag button.
		App.until(() -> "1".equals(badge(p.findViewById(R.id.bag_back))));
		assertEquals("加入购物袋成功", alert());

		// 愿望清单：登录后才有的心
		assertTrue(p.findViewById(R.id.spxq_iv_shoucang).isShown());
		App.tap(p.findViewById(R.id.spxq_iv_shoucang));
		App.until(() -> "加入愿望清单成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful add, the heart stops being clickable, so a second add cannot be sent
		// from this page.
		assertFalse(p.findViewById(R.id.spxq_iv_shoucang).isClickable());

		// 分享：QQ 替身答"取消"，页面不变
		App.tap(p.findViewById(R.id.spxq_iv_fenxiang));
		View share = BrowseJobsTest.latestPopup().getContentView();
		assertTrue(BrowseJobsTest.latestPopup().isShowing());
		// After the QQ option is tapped, App.idle lets the pending work run, and the page must
		// still be open.
		App.tap(share.findViewById(R.id.index_fx_qq));
		App.idle();
		assertFalse(p.isFinishing());

		// 主编笔记：打开这件商品所在的笔记
		App.tap(p.findViewById(R.id.spxq_lin_zhubiaobiji));
		NoteDetailActivity note = BrowseJobsTest.next(NoteDetailActivity.class);
		// The note is expected to be id 2 on the server; both the intent extra and the URL the web
		// view loaded must equal this address.
		String url = App.server.base + "page/note.html?id=2";
		assertEquals(url, note.getIntent().getStringExtra("NOTEDETAIL"));
		assertEquals(url, shadowOf(webView(note)).getLastLoadedUrl());

		// 另一个颜色：换成那件商品的页面
		App.tap(((ViewGroup) ((ViewGroup) p.findViewById(R.id.spxq_lin_yanse)).getChildAt(1)).getChildAt(0));
		// Tapping the second colour's image finishes the current page, and page() then waits for
		// the newly started product page.
		assertTrue(p.isFinishing());
		assertEquals("Nordlys 轻跑运动鞋 黑色", text(page(), R.id.spxq_tv_shangpinmingcheng));
	}

	/**
	 * The WebView is the first child of the note_detail_webview container, not that view itself.
	 */
	static WebView webView(Activity note) {
		return (WebView) ((ViewGroup) note.findViewById(R.id.note_detail_webview)).getChildAt(0);
	}

	/** A picture slot of the comment screen: the chooser popup, then the gallery or the camera. */
	static void picture(XiePingLunActivity w, final ImageView slot, boolean camera) throws Exception {
		// The slot's tap opens a chooser popup. Its gallery or camera button then starts an
		// activity, which this reads back as the next started intent.
		App.tap(slot);
		App.tap(BrowseJobsTest.latestPopup().getContentView().findViewById(camera ? R.id.photo_paizhao : R.id.photo_shangchuan));
		Intent asked = shadowOf(w).getNextStartedActivity();
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
			// 相机把照片写到应用给的地址（平台先交给媒体库扫描的那个文件）
			App.picture(new File(App.Gallery.path), 48, 48, 0xFF4FC3F7);
			// The camera result carries no data intent, so the screen has to read the photo from
			// the path it supplied, which App.picture has just filled.
			shadowOf(w).receiveResult(asked, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_PICK, asked.getAction());
			// The gallery pick is answered with a media content URI ending in 7. App.Gallery.path
			// is set first so that this URI resolves to the file just written.
			App.Gallery.path = App.picture(new File(w.getFilesDir(), "picked.png"), 48, 48, 0xFFF06292).getAbsolutePath();
			shadowOf(w).receiveResult(asked, Activity.RESULT_OK,
					new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		}
		// The slot is finished only when its tag holds an address under the server's upload/ path,
		// meaning the upload has completed.
		App.until(() -> String.valueOf(slot.getTag(R.id.xpl_tupian_url)).startsWith(App.server.base + "upload/"));
	}

	@Test
	public void writeAndReadComments() throws Exception {
		final MainActivity main = App.home();
		register(main);
		final ShangPinShangQingActivity p = product(main, "轻跑", "Nordlys 轻跑运动鞋 白色");
		App.tap(p.findViewById(R.id.spxq_lin_xiepinglun));
		final XiePingLunActivity w = BrowseJobsTest.next(XiePingLunActivity.class);

		// 没写字、超过 200 字：不发
		App.tap(w.findViewById(R.id.xpl_fabiao));
		assertEquals("请添加评论内容!", ShadowToast.getTextOfLatestToast());
		// This builds 201 copies of one character, one over the 200-character limit the toast
		// names.
		type(w.getWindow().getDecorView(), R.id.xpl_pinglun, new String(new char[201]).replace('\0', '好'));
		App.tap(w.findViewById(R.id.xpl_fabiao));
		assertEquals("评论内容超过最大字数限制!", ShadowToast.getTextOfLatestToast());
		assertFalse(w.isFinishing());

		// 两张图：相册挑一张，相机拍一张，都传到服务器
		picture(w, (ImageView) w.findViewById(R.id.xpl_imgbut1), false);
		String picked = (String) w.findViewById(R.id.xpl_imgbut1).getTag(R.id.xpl_tupian_url);
		// Both byte arrays are decoded as ISO-8859-1, which maps each byte to one char, so equal
		// strings mean the uploaded file matches the picked file byte for byte.
		assertEquals(new String(App.fetchBytes(picked), "ISO-8859-1"),
				new String(java.nio.file.Files.readAllBytes(new File(App.Gallery.path).toPath()), "ISO-8859-1"));
		picture(w, (ImageView) w.findViewById(R.id.xpl_imgbut2), true);
		type(w.getWindow().getDecorView(), R.id.xpl_pinglun, "鞋底软，适合跑步");
		App.tap(w.findViewById(R.id.xpl_fabiao));
		App.until(() -> w.isFinishing());

		// 回到商品页：新评论排在最前，带两张图
		App.back(p);
		App.until(() -> App.texts(p).contains("lina\n"));
		assertTrue(App.texts(p).contains("鞋底软，适合跑步\n跑步的猫\n"));
		ViewGroup first = (ViewGroup) ((ViewGroup) p.findViewById(R.id.spxq_lin_pinglun)).getChildAt(0);
		TableLayout pics = (TableLayout) first.findViewById(R.id.spxq_tl_tupian);
		assertEquals(3, ((ViewGroup) pics.getChildAt(0)).getChildCount());

		// 再有十条：评论列表分页
		seedComments(p, 10);
		App.tap(p.findViewById(R.id.spxq_lin_quanbupinglun));
		final PingLunShaiDanActivity list = BrowseJobsTest.next(PingLunShaiDanActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.plsd_listview);
		// The list must hold 12 rows: the 10 seeded comments, the new one and the one already on
		// the page.
		App.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 12);
		assertTrue(App.texts(list).contains("第10条"));
		BrowseJobsTest.more(rows);
		App.until(() -> rows.getAdapter().getCount() == 14);
		// A ListView only lays out visible rows, so row 13, the last of 14, is selected and the
		// layout settled before its text is read.
		rows.setSelection(13);
		App.idle();
		assertTrue(App.texts(list), App.texts(list).contains("鞋底软，适合跑步\n跑步的猫\n"));

		// 从列表写一条，回来时列表里有它
		App.tap(list.findViewById(R.id.plsd_pinglun));
		final XiePingLunActivity w2 = BrowseJobsTest.next(XiePingLunActivity.class);
		type(w2.getWindow().getDecorView(), R.id.xpl_pinglun, "再来一双黑色的");
		App.tap(w2.findViewById(R.id.xpl_fabiao));
		App.until(() -> w2.isFinishing());
		App.back(list);
		App.until(() -> App.texts(list).contains("再来一双黑色的"));
	}

	/** Comments by the logged-in user through the app's own request. */
	static void seedComments(Activity a, int n) throws Exception {
		String userid = App.userid();
		for (int i = 1; i <= n; i++) {
			// The one-element array lets the callback, an inner class, set a flag that the waiting
			// lambda can read.
			final boolean[] done = { false };
			new AddComment(new HaitaoNetRequestTask.HaitaoNetCallback() {
				public void onException(HaitaoNetException e) {
				}

				public void onFinished(HaitaoNetResponse r) {
					done[0] = true;
				}

				public void onCanceled() {
				}
			}, a, "6", userid, "第" + i + "条", "", "1", "0").execute();
			// Each request is awaited before the next starts, so the comments are added in order
			// from 1 to n.
			App.until(() -> done[0]);
		}
	}

	/** The note page's links, as the server serves it, absolute. */
	static List<String> links(String page) throws Exception {
		List<String> r = new ArrayList<String>();
		// Only single-quoted href values are captured.
		Matcher m = Pattern.compile("href='([^']*)'").matcher(App.fetchText(page));
		while (m.find()) {
			// Relative links resolve against the page address: for example, href 'x' on
			// .../page/note.html?id=1 becomes .../page/x.
			r.add(URI.create(page).resolve(m.group(1)).toString());
		}
		return r;
	}

	@Test
	public void notesAndMagazines() throws Exception {
		final MainActivity main = App.home();
		BrowseJobsTest.leftBeforeItAnswers(main, R.id.layout_oldnote, Fragment_Styler.class);
		// 主编笔记：杂志封面 → 这一期的笔记封面 → 笔记
		final View stylers = menu(main, R.id.layout_oldnote, Fragment_Styler.class).getView();
		final ListView covers = (ListView) stylers.findViewById(R.id.flow_list);
		App.until(() -> covers.getChildCount() > 2);
		App.tap(covers.getChildAt(2).findViewById(R.id.flow_news_pic));
		final StylerActivity styler = BrowseJobsTest.next(StylerActivity.class);
		App.until(() -> App.texts(styler).contains("STYLER达人：Lina"));
		assertEquals(3, ((android.widget.AdapterView<?>) styler.findViewById(R.id.styler_gallery)).getAdapter().getCount());
		App.tap(styler.findViewById(R.id.styler_start_layout));
		final NoteDetailActivity note = BrowseJobsTest.next(NoteDetailActivity.class);
		String page = App.server.base + "page/note.html?id=1";
		assertEquals(page, shadowOf(webView(note)).getLastLoadedUrl());

		// 笔记里的链接：商品、分类、搜索
		List<String> links = links(page);
		// The note is expected to hold 4 links, and the test opens numbers 0, 2 and 3 by calling
		// the web view's client directly, as a tap on a link would.
		assertEquals(4, links.size());
		android.webkit.WebViewClient client = shadowOf(webView(note)).getWebViewClient();
		client.shouldOverrideUrlLoading(webView(note), links.get(0));
		ShangPinShangQingActivity shirt = page();
		assertEquals("Maple 牛津纺衬衫", text(shirt, R.id.spxq_tv_shangpinmingcheng));
		client.shouldOverrideUrlLoading(webView(note), links.get(2));
		GoodsClassActivity type = BrowseJobsTest.next(GoodsClassActivity.class);
		BrowseJobsTest.waitFor((ListView) type.findViewById(R.id.xListView), "Aurora 纯棉圆领T恤 黑色",
				"Aurora 纯棉圆领T恤 白色", "Maple 牛津纺衬衫");
		client.shouldOverrideUrlLoading(webView(note), links.get(3));
		SearchCommodityActivity search = BrowseJobsTest.next(SearchCommodityActivity.class);
		BrowseJobsTest.waitFor((ListView) search.findViewById(R.id.search_xListView), "Maple 牛津纺衬衫", "Maple 碎花连衣裙",
				"Maple 帆布双肩包");

		// 活动专辑：笔记封面 → 笔记及其评论
		final View periods = menu(main, R.id.layout_styler, Fragment_OldNote.class).getView();
		final ListView notes = (ListView) periods.findViewById(R.id.flow_list);
		// The album list must hold exactly 8 entries before it is scrolled.
		App.until(() -> notes.getAdapter() != null && notes.getAdapter().getCount() == 8);
		// 第二篇笔记的封面滚到顶上
		notes.setSelection(3);
		App.idle();
		// getChildAt counts visible rows, so after the selection, child 0 is the row at adapter
		// position 3.
		App.tap(notes.getChildAt(0).findViewById(R.id.flow_news_pic));
		final NoteDetailActivity second = BrowseJobsTest.next(NoteDetailActivity.class);
		assertTrue(App.texts(second).contains("一双跑鞋走遍城市"));
		App.tap(second.findViewById(R.id.note_detail_querypl));
		final PingLunShaiDanActivity talk = BrowseJobsTest.next(PingLunShaiDanActivity.class);
		App.until(() -> App.texts(talk).contains("Momo\n2015-03-11 08:30:00\n黑色那双更耐脏。"));
		App.tap(second.findViewById(R.id.note_detail_xiepl));
		// No account was registered in this test, so writing a comment from the note asks the
		// guest to log in.
		assertEquals("请先登录", alert());

		// 游客：商品页没有心；没有评论、写评论要先登录
		assertFalse(shirt.findViewById(R.id.spxq_iv_shoucang).isShown());
		App.tap(shirt.findViewById(R.id.spxq_lin_quanbupinglun));
		assertEquals("该商品暂时无评论", alert());
		// 搜索后搜索框仍开着，登录时它的首页随之关掉
		App.tap(menu(main, R.id.layout_home, HomeFrameFragment.class).getView().findViewById(R.id.search));
		Dialog searched = searchDialog();
		type(searched.getWindow().getDecorView(), R.id.search_edittext, "衬衫");
		App.tap(searched.findViewById(R.id.search_searchbutton));
		BrowseJobsTest.next(SearchCommodityActivity.class);
		App.tap(shirt.findViewById(R.id.spxq_lin_xiepinglun));
		assertEquals("请您先登陆", alert());
		// Confirming the login alert starts a new MainActivity, whose FRAGMENT extra must be a
		// Fragment_Trains and which must show the login fragment.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MainActivity login = BrowseJobsTest.next(MainActivity.class);
		assertTrue(login.getIntent().getSerializableExtra("FRAGMENT") instanceof Fragment_Trains);
		BrowseJobsTest.shown(login, Fragment_Login.class);
		// 新的首页打开自己的搜索框
		App.tap(menu(login, R.id.layout_home, HomeFrameFragment.class).getView().findViewById(R.id.search));
		// The new home opens its own search dialog, so searchDialog now finds a dialog other than
		// the one opened from the old home.
		assertTrue(searchDialog() != null && searchDialog() != searched);
	}
}
