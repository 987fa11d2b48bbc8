package com.quaverio.haitao.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.UserManager;
import com.quaverio.haitao.android.fragment.Fragment_PeopleCenter;
import com.quaverio.haitao.android.fragment.Fragment_Register;
import com.quaverio.haitao.server.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app as a user would under Robolectric: the shop server's replacement, the launcher
 * activity, each screen the app starts, taps and swipes, the texts on screen and a picture of it;
 * and what the job tests share: the slide menu, a new user's sign-up, the stored user, alerts,
 * requests to the server, a picture picked from the phone's gallery.
 */
public final class App {
	public static ShopServer server;

	/** The controller of each screen opened, for back(). */
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();

	private App() {
	}

	/** Starts a fresh server replacement, then the manifest's launcher activity. */
	public static Activity launch() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = ShopServer.start();
		controllers.clear();
		// the phone's media library: below target 30 a camera's file address goes through its scan
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** A new user's first start: the splash, the guide's five pages, a tap on the last; returns home. */
	public static MainActivity home() throws Exception {
		launch();
		Activity guide = next();
		View pages = guide.findViewById(R.id.scrollImageViewWelcome);
		for (int i = 0; i < 4; i++) {
			swipeLeft(pages);
		}
		tap(pages);
		return (MainActivity) next();
	}

	/** Brings the activity that the intent names to the screen, keeping its controller for back(). */
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		idle();
		return controller.get();
	}

	/** The screen comes to the front again, as when the one above it closes. */
	public static void back(Activity activity) {
		controllers.get(activity).pause().stop().restart().start().resume();
		idle();
	}

	/** The user leaves the app and comes back: the screen saves its state on the way out. */
	public static void leaveAndComeBack(Activity activity) {
		controllers.get(activity).pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
		idle();
	}

	/** Waits for the next screen the app starts, and opens it. */
	public static Activity next() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		return open(until(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(app).getNextStartedActivity();
			}
		}));
	}

	/** Runs the main looper until the value is there (the server answers on a background thread). */
	public static <T> T until(Callable<T> value) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			T v = value.call();
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			Thread.sleep(20);
		}
		assertNotNull("timed out", null);
		return null;
	}

	/**
	 * Runs the main looper until a test's screens have settled: no request, delayed commit or
	 * other worker still answering, so that nothing of this test runs into the next one.
	 */
	public static void settle() throws Exception {
		long quietSince = System.currentTimeMillis(), end = quietSince + 10000;
		while (System.currentTimeMillis() - quietSince < 600 && System.currentTimeMillis() < end) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				quietSince = System.currentTimeMillis();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	public static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A finger moved from right to left across the view. */
	public static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f, x1 = v.getWidth() - 20, x2 = 20;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x2, y, 0));
		// the display's frames, which draw the settling pages (Robolectric draws none itself)
		View root = v.getRootView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(canvas);
		}
	}

	/** The texts of the shown TextViews below the view, one a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The texts of the shown TextViews of the activity's window, one a line. */
	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The text of the activity's TextView of that id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the TextView of that id below the view. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The fragment of that class (found by its tag) once it is the one shown. */
	public static Fragment shown(final MainActivity main, Class<?> screen) throws Exception {
		final String tag = screen.getName();
		return until(() -> {
			Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
			return f != null && f.isVisible() ? f : null;
		});
	}

	/** The title bar's menu button of the shown fragment, then the slide menu's item. */
	public static void menu(MainActivity main, int item) {
		tap(main.getSupportFragmentManager().findFragmentById(R.id.fl_Container).getView().findViewById(R.id.lback));
		tap(main.findViewById(R.id.menu_frame).findViewById(item));
	}

	/**
	 * From the login screen, its register screen: a new user signs up with the e-mail and the
	 * password secret1, typing the captcha as the app keeps it; returns the personal centre once shown.
	 */
	public static Fragment register(final MainActivity main, Fragment login, String email) throws Exception {
		tap(login.getView().findViewById(R.id.denglu_button2));
		final Fragment register = shown(main, Fragment_Register.class);
		View v = register.getView();
		// 验证码的值：注册页自己的请求答复后才从 identifycode 表读进 yanzhengma（之前表里可能还是登录页的）
		final java.lang.reflect.Field answered = Fragment_Register.class.getDeclaredField("yanzhengma");
		answered.setAccessible(true);
		String code = until(() -> (String) answered.get(register));
		((EditText) v.findViewById(R.id.zhuce_youxiang)).setText(email);
		((EditText) v.findViewById(R.id.zhuce_mima)).setText("secret1");
		((EditText) v.findViewById(R.id.zhuce_mima2)).setText("secret1");
		((EditText) v.findViewById(R.id.zhuce_yanzhengma)).setText(code);
		tap(v.findViewById(R.id.zhuce_button2));
		return shown(main, Fragment_PeopleCenter.class);
	}

	/** The stored user, or null. */
	public static UserBean user() {
		UserManager m = new UserManager(RuntimeEnvironment.getApplication());
		m.openDataBase();
		UserBean u = m.fetchAllDatas();
		m.closeDataBase();
		return u;
	}

	/** The stored user's id. */
	public static String userid() {
		return user().getUserid();
	}

	/** The alert dialog now shown, once it shows. */
	public static AlertDialog alertShown() throws Exception {
		return until(() -> {
			AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
			return a != null && a.isShowing() ? a : null;
		});
	}

	/** The message of the alert dialog now shown, once it shows; confirmed first when confirm, then dismissed. */
	public static String alertMessage(boolean confirm) throws Exception {
		AlertDialog d = alertShown();
		String message = shadowOf(d).getMessage().toString();
		if (confirm) {
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		d.dismiss();
		idle();
		return message;
	}

	/** A request to the server, its body in the app's form (fields neither encoded nor escaped); its JSON answer. */
	public static JSONObject post(String action, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.base + action + ".action").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		JSONObject answer = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		in.close();
		return answer;
	}

	/** The bytes at an address the server names. */
	public static byte[] fetchBytes(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}

	/** The page at an address the server names, read as UTF-8. */
	public static String fetchText(String url) throws Exception {
		return new String(fetchBytes(url), "UTF-8");
	}

	/** Writes a PNG of one colour, width by height, into the file; returns the file. */
	public static File picture(File file, int width, int height, int color) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/**
	 * The phone's picture library as a picked picture's address resolves it: one picture, the file
	 * at path (set up for the authority "media" by launch()). Its media scan
	 * (a camera's file address below target 30) makes the scanned file that picture.
	 */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			path = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Draws the activity's window into target/NAME.png. */
	public static File png(Activity activity, String name) throws Exception {
		View v = activity.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
