package com.quaverio.haitao.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.AccnoRegisterActivity;
import com.quaverio.haitao.android.activity.AccnoRelationActivity;
import com.quaverio.haitao.android.activity.AccountManagermentActivity;
import com.quaverio.haitao.android.activity.AddressActivity;
import com.quaverio.haitao.android.activity.AddressNoActivity;
import com.quaverio.haitao.android.activity.KefuActivity;
import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.MyMessageActivity;
import com.quaverio.haitao.android.activity.MyScoreActivity;
import com.quaverio.haitao.android.activity.MyWalletActivity;
import com.quaverio.haitao.android.activity.MyWishActivity;
import com.quaverio.haitao.android.activity.OrderManageNewActivity;
import com.quaverio.haitao.android.activity.PasswordChangetActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.activity.ThirdMidActivity;
import com.quaverio.haitao.android.activity.ZhaoHuiMiMaActivity;
import com.quaverio.haitao.android.data.IdentifyCodeManager;
import com.quaverio.haitao.android.data.IsLoginManager;
import com.quaverio.haitao.android.fragment.Fragment_Login;
import com.quaverio.haitao.android.fragment.Fragment_PeopleCenter;
import com.quaverio.haitao.android.fragment.Fragment_Register;
import com.quaverio.haitao.android.fragment.HomeFrameFragment;
import com.quaverio.haitao.android.net.HaitaoNetRequestTask;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in, register, third-party sign-in, find password, account settings, personal
 * centre and the slide menu's header, each from Welcome through the app's own screens against the
 * server replacement, with the checks and error paths of their code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

	@After
	public void settle() throws Exception {
		App.settle();
	}

	/** Log in from a screen that needs a user: each check's message, then back where it was asked, the header named. */
	@Test
	public void logIn() throws Exception {
		MainActivity main = App.home();
		account("bob@example.com", "pw1");
		App.tap(current(main).findViewById(R.id.lback));
		App.tap(main.findViewById(R.id.menu_frame).findViewById(R.id.layout_peoplecenter));
		assertEquals("未登录，请先登录。", App.alertMessage(true));
		View v = App.shown(main, Fragment_Login.class).getView();
		String code = captcha();
		TextView err = (TextView) v.findViewById(R.id.denglu_errmsg);
		View go = v.findViewById(R.id.denglu_button1);
		App.tap(go);
		assertEquals("请输入用户名!", err.getText().toString());
		type(v, R.id.denglu_denglu, "bob@example.com");
		App.tap(go);
		assertEquals("请输入密码!", err.getText().toString());
		type(v, R.id.denglu_mima, "pw2");
		App.tap(go);
		assertEquals("请输入验证码!", err.getText().toString());
		type(v, R.id.denglu_yanzhengma, other(code));
		App.tap(go);
		assertEquals("请输入正确验证码!", err.getText().toString());
		type(v, R.id.denglu_yanzhengma, code);
		App.tap(go);
		assertEquals("邮箱或密码错误", App.alertMessage(false));
		assertNull(App.user());
		type(v, R.id.denglu_mima, "pw1");
		App.tap(go);
		// 回到要求登录时所在的首页，菜单头显示昵称
		App.shown(main, HomeFrameFragment.class);
		assertEquals("bob", App.user().getNickname());
		header(main, "bob");
	}

	/** Register: the screen's checks, a name already taken, then the new account is logged in and its centre shown. */
	@Test
	public void register() throws Exception {
		MainActivity main = App.home();
		account("taken@example.com", "pw1");
		View login = menu(main, R.id.button_login, Fragment_Login.class);
		captcha();
		App.tap(login.findViewById(R.id.denglu_button2));
		View v = App.shown(main, Fragment_Register.class).getView();
		String code = captcha();
		TextView err = (TextView) v.findViewById(R.id.zhuce_errmsg);
		View go = v.findViewById(R.id.zhuce_button2);
		App.tap(go);
		assertEquals("请输入用户名!", err.getText().toString());
		type(v, R.id.zhuce_youxiang, "taken@example.com");
		App.tap(go);
		assertEquals("请输入密码!", err.getText().toString());
		type(v, R.id.zhuce_mima, "pw1");
		App.tap(go);
		assertEquals("请再次输入密码!", err.getText().toString());
		type(v, R.id.zhuce_mima2, "pw2");
		App.tap(go);
		assertEquals("再次输入密码错误!", err.getText().toString());
		type(v, R.id.zhuce_mima2, "pw1");
		type(v, R.id.zhuce_yanzhengma, other(code));
		App.tap(go);
		assertEquals("验证码输入错误!", err.getText().toString());
		type(v, R.id.zhuce_yanzhengma, code);
		App.tap(v.findViewById(R.id.zhuce_xieyi));
		App.tap(go);
		assertEquals("未同意服务协议!", err.getText().toString());
		App.tap(v.findViewById(R.id.zhuce_xieyi));
		App.tap(go);
		assertEquals("该邮箱已被注册", App.alertMessage(false));
		type(v, R.id.zhuce_youxiang, "amy@example.com");
		loginChecked();
		App.tap(go);
		View pc = App.shown(main, Fragment_PeopleCenter.class).getView();
		final TextView points = (TextView) pc.findViewById(R.id.grzx_tv_jifen1);
		App.until(() -> points.getText().length() > 0);
		assertEquals("200", points.getText().toString());
		assertEquals("amy", App.text(pc, R.id.grzx_tv_yonghuming));
		// 自动登录的会话由这台设备认领：个人中心的检查之后用户仍在，菜单头显示昵称
		App.until(() -> loginChecked());
		header(main, "amy");
		assertEquals("amy", App.user().getNickname());
	}

	/** QQ sign-in of an unbound id registers a new account for it; then the same sign-in logs straight in. WeChat is not installed. */
	@Test
	public void qqSignInRegistersThenLogsIn() throws Exception {
		MainActivity main = App.home();
		View v = menu(main, R.id.button_login, Fragment_Login.class);
		App.tap(v.findViewById(R.id.denglu_weixin));
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
		App.tap(v.findViewById(R.id.denglu_qq));
		ThirdMidActivity mid = (ThirdMidActivity) App.next();
		assertEquals("QQSTANDIN0001", App.text(mid.findViewById(android.R.id.content), R.id.tdm_name));
		App.tap(mid.findViewById(R.id.tdm_regeist));
		AccnoRegisterActivity reg = (AccnoRegisterActivity) App.next();
		View root = reg.findViewById(android.R.id.content), go = reg.findViewById(R.id.button_finish);
		App.tap(go);
		assertEquals("请输入用户名或者邮箱！", App.alertMessage(false));
		type(root, R.id.accno, "qq@example.com");
		App.tap(go);
		assertEquals("请输入密码！", App.alertMessage(false));
		type(root, R.id.pwd, "pw1");
		App.tap(go);
		assertEquals("请输入确认密码！", App.alertMessage(false));
		type(root, R.id.pwd1, "pw2");
		App.tap(go);
		assertEquals("两次密码不一样", App.alertMessage(false));
		type(root, R.id.pwd1, "pw1");
		App.tap(reg.findViewById(R.id.agree_CheckBox));
		App.tap(go);
		assertEquals("必须同意此注册协议才可以注册。", App.alertMessage(false));
		App.tap(reg.findViewById(R.id.agree_CheckBox));
		App.tap(go);
		main = (MainActivity) App.next();
		App.shown(main, HomeFrameFragment.class);
		assertEquals("qq", App.user().getNickname());
		header(main, "qq");
		assertEquals("0", App.post("thirdLogin_app", "token=x&thirdid=QQSTANDIN0001&thirdtype=2").getString("RespResult"));

		main = logOut(main);
		App.tap(menu(main, R.id.button_login, Fragment_Login.class).findViewById(R.id.denglu_qq));
		main = (MainActivity) App.next();
		App.shown(main, HomeFrameFragment.class);
		header(main, "qq");
	}

	/** Weibo sign-in of an unbound id binds it to an existing account (a wrong password refused); then it logs straight in. */
	@Test
	public void weiboSignInBindsThenLogsIn() throws Exception {
		MainActivity main = App.home();
		account("wb@example.com", "pw1");
		App.tap(menu(main, R.id.button_login, Fragment_Login.class).findViewById(R.id.denglu_xinlang));
		ThirdMidActivity mid = (ThirdMidActivity) App.next();
		assertEquals("WBSTANDIN0001", App.text(mid.findViewById(android.R.id.content), R.id.tdm_name));
		App.tap(mid.findViewById(R.id.tdm_guanlian));
		AccnoRelationActivity rel = (AccnoRelationActivity) App.next();
		View root = rel.findViewById(android.R.id.content), go = rel.findViewById(R.id.button_finish);
		type(root, R.id.accno, "wb@example.com");
		type(root, R.id.pwd, "pw2");
		App.tap(go);
		assertEquals("邮箱或密码错误", App.alertMessage(false));
		type(root, R.id.pwd, "pw1");
		App.tap(go);
		main = (MainActivity) App.next();
		App.shown(main, HomeFrameFragment.class);
		header(main, "wb");

		main = logOut(main);
		App.tap(menu(main, R.id.button_login, Fragment_Login.class).findViewById(R.id.denglu_xinlang));
		App.until(() -> App.user() != null);
		header(main, "wb");
	}

	/** Find password: an empty name, an unknown one, one without e-mail; then the mail's link gives a new password. */
	@Test
	public void findPassword() throws Exception {
		MainActivity main = App.home();
		account("cat@example.com", "pw1");
		account("dan", "pw1");
		App.tap(menu(main, R.id.button_login, Fragment_Login.class).findViewById(R.id.denglu_wangjimima));
		ZhaoHuiMiMaActivity find = (ZhaoHuiMiMaActivity) App.next();
		View root = find.findViewById(android.R.id.content), go = find.findViewById(R.id.zhmm_queding);
		App.tap(go);
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
		for (String[] c : new String[][] { { "nobody@example.com", "没有找到相关信息" }, { "dan", "该账号没有绑定邮箱" } }) {
			type(root, R.id.zhmm_zhanghao, c[0]);
			App.tap(go);
			final String msg = c[1];
			App.until(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
		}
		type(root, R.id.zhmm_zhanghao, "cat@example.com");
		App.tap(go);
		assertEquals("找回密码邮件已发送，请查收", App.alertMessage(false));
		String page = App.fetchText(link("cat@example.com", "找回密码"));
		Matcher m = Pattern.compile("新密码：(\\d+)").matcher(page);
		assertTrue(page, m.find());
		assertEquals("3", App.post("login_app", "email=cat@example.com&passwd=pw1&token=x").getString("RespResult"));
		assertEquals("0", App.post("login_app", "email=cat@example.com&passwd=" + m.group(1) + "&token=x").getString("RespResult"));
	}

	/** Account settings: nickname, e-mail verify / change / add, and the password with its two error paths. */
	@Test
	public void accountSettings() throws Exception {
		MainActivity main = App.home();
		account("eve@example.com", "pw1");
		logIn(main, "eve@example.com", "pw1");
		View pc = menu(main, R.id.layout_peoplecenter, Fragment_PeopleCenter.class);
		AccountManagermentActivity am = settings(pc, "验证");
		View root = am.findViewById(android.R.id.content);
		assertEquals("eve", App.text(root, R.id.mynickname));
		assertEquals("eve@example.com", App.text(root, R.id.myemail));
		type(root, R.id.mynickname, " ");
		App.tap(am.findViewById(R.id.button_nickname));
		assertEquals("请输入非空内容！！", ShadowToast.getTextOfLatestToast());
		type(root, R.id.mynickname, "Evie");
		App.tap(am.findViewById(R.id.button_nickname));
		assertEquals("昵称修改成功！", App.alertMessage(false));
		assertEquals("Evie", App.user().getNickname());
		// 验证邮箱：邮件里的链接
		App.tap(am.findViewById(R.id.button_email));
		assertEquals("验证邮件已发送至邮箱，请登录邮箱进行验证", App.alertMessage(false));
		assertTrue(App.fetchText(link("eve@example.com", "请验证您的邮箱")).contains("邮箱已验证"));
		am.finish();
		am = settings(pc, "修改");
		App.tap(am.findViewById(R.id.button_email));
		assertEquals("验证修改邮件已发送至邮箱，请登录邮箱进行修改", App.alertMessage(false));
		assertTrue(App.fetchText(link("eve@example.com", "更换绑定邮箱")).contains("已解除原邮箱"));
		am.finish();
		am = settings(pc, "添加");
		root = am.findViewById(android.R.id.content);
		assertEquals("Evie", App.text(root, R.id.mynickname));
		App.tap(am.findViewById(R.id.button_email));
		assertEquals("请输入邮箱！", App.alertMessage(false));
		type(root, R.id.myemail, "eve2@example.com");
		App.tap(am.findViewById(R.id.button_email));
		assertEquals("邮箱添加成功。", App.alertMessage(false));
		assertEquals("eve2@example.com", profile().getString("email"));
		// 修改密码
		App.tap(am.findViewById(R.id.button_password));
		PasswordChangetActivity pw = (PasswordChangetActivity) App.next();
		root = pw.findViewById(android.R.id.content);
		type(root, R.id.passwordold, "bad");
		type(root, R.id.password_new, "pw2");
		type(root, R.id.password_new_second, "pw3");
		App.tap(pw.findViewById(R.id.button_save));
		assertEquals("两次密码不一致.", App.alertMessage(true));
		assertFalse(pw.isFinishing());
		type(root, R.id.password_new_second, "pw2");
		App.tap(pw.findViewById(R.id.button_save));
		assertEquals("原密码错误", App.alertMessage(false));
		type(root, R.id.passwordold, "pw1");
		App.tap(pw.findViewById(R.id.button_save));
		assertEquals("密码修改成功.", App.alertMessage(true));
		assertTrue(pw.isFinishing());
		assertEquals("0", App.post("login_app", "email=eve2@example.com&passwd=pw2&token=x").getString("RespResult"));
	}

	/**
	 * Personal centre: the server's profile, each row's screen, the head picture from the gallery
	 * and from the camera, log out; then screens that need a user send to the login.
	 */
	@Test
	public void personalCentre() throws Exception {
		MainActivity main = App.home();
		account("fay@example.com", "pw1");
		logIn(main, "fay@example.com", "pw1");
		// 地址簿里有一条，地址页面打开时有内容
		App.post("addaddress_app", "userid=" + App.userid() + "&Name=Fay&Tel=13800000000&Address=1 Road");
		final View pc = menu(main, R.id.layout_peoplecenter, Fragment_PeopleCenter.class);
		App.until(() -> App.text(pc, R.id.grzx_tv_jifen1).length() > 0);
		JSONObject p = profile();
		assertEquals("fay", App.text(pc, R.id.grzx_tv_yonghuming));
		assertEquals(p.getString("userIntegral"), App.text(pc, R.id.grzx_tv_jifen1));
		assertEquals(p.getString("userLevel"), App.text(pc, R.id.grzx_tv_dengji));
		assertEquals(p.getString("useextensionid"), App.text(pc, R.id.grzx_tv_youhuima));
		Object[][] rows = { { R.id.grzx_lin_ddgl, OrderManageNewActivity.class }, { R.id.grzx_lin_dzgl, AddressActivity.class },
				{ R.id.grzx_lin_ywqd, MyWishActivity.class }, { R.id.grzx_lin_jfjl, MyScoreActivity.class },
				{ R.id.grzx_lin_wdxx, MyMessageActivity.class }, { R.id.grzx_lin_zhgl, AccountManagermentActivity.class },
				{ R.id.grzx_bt_wdqb, MyWalletActivity.class }, { R.id.grzx_lin_wdkf, KefuActivity.class } };
		for (Object[] row : rows) {
			App.tap(pc.findViewById((Integer) row[0]));
			Activity a = App.next();
			assertEquals(row[1], a.getClass());
			a.finish();
			App.idle();
		}
		// 头像：相册里选一张
		File picked = App.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"), 8, 8, 0xFF3366CC);
		App.Gallery.path = picked.getPath();
		App.tap(pc.findViewById(R.id.grzx_iv_touxiang));
		App.tap(popup(main, R.id.photo_shangchuan));
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		String head = headpic(picked, "");
		assertFalse(ShadowToast.showedToast("请从相册中选择图片"));
		// 头像：拍一张（先关掉仍开着的选择框，如同按返回键）
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		App.tap(pc.findViewById(R.id.grzx_iv_touxiang));
		App.tap(popup(main, R.id.photo_paizhao));
		ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		File taken = App.picture(new File(App.Gallery.path), 8, 8, 0xFF33AA66);
		shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
		headpic(taken, head);
		assertFalse(ShadowToast.showedToast("请从相册中选择图片"));
		// 退出登录：菜单重又显示登录按钮
		App.tap(pc.findViewById(R.id.grzx_lin_tuichudenglu));
		assertEquals("确定要退出?", App.alertMessage(true));
		App.alertShown();
		assertFalse(MemberJobsTest.waiting());
		assertEquals("退出成功", App.alertMessage(true));
		App.shown(main, HomeFrameFragment.class);
		assertNull(App.user());
		header(main, null);
		// 需要用户的页面把未登录的用户送去登录
		for (Class<? extends Activity> c : new Class[] { AccountManagermentActivity.class, PasswordChangetActivity.class }) {
			ShadowDialog.reset();
			App.open(new Intent(main, c));
			App.shown((MainActivity) App.next(), Fragment_Login.class);
			boolean told = false;
			for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
				told |= d instanceof AlertDialog && "尚未登陆,请先登陆".equals(shadowOf((AlertDialog) d).getMessage().toString());
			}
			assertTrue(told);
		}
		// 地址簿：从登录页回来，显示还没有地址的页面（先清掉头像那步留下的相机和相册）
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		Activity addresses = App.open(new Intent(main, AddressActivity.class));
		App.shown((MainActivity) App.next(), Fragment_Login.class);
		App.back(addresses);
		assertTrue(App.next() instanceof AddressNoActivity);
	}

	// ---------------------------------------------------------------- helpers

	/** Opens the slide menu from the shown screen's title bar, taps the item, returns the view of the screen it shows. */
	static View menu(MainActivity main, int item, Class<? extends Fragment> screen) throws Exception {
		App.tap(current(main).findViewById(R.id.lback));
		// 菜单在后台线程里重读用户，等菜单头显示出来再点
		final View v = main.findViewById(R.id.menu_frame).findViewById(item);
		App.until(() -> v.isShown());
		App.tap(v);
		return App.shown(main, screen).getView();
	}

	/** The view of the screen shown in the content frame. */
	static View current(MainActivity main) throws Exception {
		final android.view.ViewGroup frame = (android.view.ViewGroup) main.findViewById(R.id.fl_Container);
		return App.until(() -> {
			for (int i = 0; i < frame.getChildCount(); i++) {
				if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
					return frame.getChildAt(i);
				}
			}
			return null;
		});
	}

	/** Opens the slide menu and waits for its header to show the name, or the login button when name is null. */
	static void header(MainActivity main, final String name) throws Exception {
		App.tap(current(main).findViewById(R.id.lback));
		final TextView shown = (TextView) main.findViewById(R.id.userName);
		final View button = main.findViewById(R.id.button_login);
		App.until(() -> name == null ? button.isShown() && !shown.isShown()
				: shown.isShown() && name.equals(shown.getText().toString()) && !button.isShown());
	}

	/** Logs in through the menu's login button. */
	static void logIn(MainActivity main, String email, String pw) throws Exception {
		View v = menu(main, R.id.button_login, Fragment_Login.class);
		type(v, R.id.denglu_denglu, email);
		type(v, R.id.denglu_mima, pw);
		type(v, R.id.denglu_yanzhengma, captcha());
		App.tap(v.findViewById(R.id.denglu_button1));
		App.until(() -> App.user() != null);
	}

	/** Logs out through the personal centre; returns the screen with the menu. */
	static MainActivity logOut(MainActivity main) throws Exception {
		View pc = menu(main, R.id.layout_peoplecenter, Fragment_PeopleCenter.class);
		App.tap(pc.findViewById(R.id.grzx_lin_tuichudenglu));
		App.alertMessage(true);
		App.alertMessage(true);
		App.shown(main, HomeFrameFragment.class);
		return main;
	}

	/**
	 * Opens account settings from the personal centre once the profile has come (the nickname's
	 * button reads 修改; both buttons read 添加 before) and its e-mail button reads the label.
	 */
	static AccountManagermentActivity settings(View pc, final String label) throws Exception {
		App.tap(pc.findViewById(R.id.grzx_lin_zhgl));
		final AccountManagermentActivity am = (AccountManagermentActivity) App.next();
		App.until(() -> "修改".equals(App.text(am, R.id.button_nickname)) && label.equals(App.text(am, R.id.button_email)));
		return am;
	}

	/** The view in the shown popup window. */
	static View popup(MainActivity main, final int id) throws Exception {
		return App.until(() -> {
			android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return w != null && w.isShowing() ? w.getContentView().findViewById(id) : null;
		});
	}

	/** Waits for the head picture's upload, checks the server holds the file's bytes; returns its address. */
	static String headpic(File file, final String before) throws Exception {
		// 上传后服务器与本地用户表记下同一个新地址，并提示成功
		String url = App.until(() -> {
			String h = App.user().getHeadpic();
			return !before.equals(h) && h.equals(profile().getString("headpic")) ? h : null;
		});
		assertEquals("修改头像成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(url, url.startsWith(HaitaoNetRequestTask.BASE_URL + "upload/"));
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(file.toPath()), App.fetchBytes(url)));
		return url;
	}

	/** The captcha the app fetched for the screen just shown, as it keeps it (its identifycode table), once the fetch is done. */
	static String captcha() throws Exception {
		App.until(() -> {
			for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
				if (!(d instanceof AlertDialog) && d.isShowing()) {
					return false;
				}
			}
			return true;
		});
		IdentifyCodeManager m = new IdentifyCodeManager(RuntimeEnvironment.getApplication());
		m.openDataBase();
		String v = m.fetchAllDatas().getPVALUE();
		m.closeDataBase();
		return v;
	}

	/** A code that differs from the one given. */
	static String other(String code) {
		return code.equals("0000") ? "1111" : "0000";
	}

	/** True once the app has kept an answer of islogin_app since the last call (its islogin table). */
	static boolean loginChecked() {
		IsLoginManager m = new IsLoginManager(RuntimeEnvironment.getApplication());
		m.openDataBase();
		boolean v = m.fetchAllDatas() != null;
		// only a row it saw: a check's row written (on the request's thread) after the read stays for the next poll
		if (v) {
			m.deleteAllDatas();
		}
		m.closeDataBase();
		return v;
	}

	/** The stored user's profile as the server keeps it. */
	static JSONObject profile() throws Exception {
		return App.post("personalcenterhome_app", "userid=" + App.userid()).getJSONObject("data");
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** A server account made as the app's register request makes it. */
	static void account(String name, String pw) throws Exception {
		assertEquals("0", App.post("register_app", "email=" + name + "&passwd=" + pw).getString("RespResult"));
	}

	/** The link of the latest mail with this subject in the server's mailbox page of the address. */
	static String link(String email, String subject) throws Exception {
		String page = App.fetchText(HaitaoNetRequestTask.BASE_URL + "page/mailbox.html?email=" + URLEncoder.encode(email, "UTF-8"));
		Matcher m = Pattern.compile(subject + " <a href='([^']+)'").matcher(page);
		String link = null;
		while (m.find()) {
			link = m.group(1);
		}
		assertTrue(page, link != null);
		return link;
	}
}
