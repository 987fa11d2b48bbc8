package com.quaverio.haitao.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.activity.R;
import com.quaverio.haitao.server.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as a user would under Robolectric: the shop server's replacement, the launcher
 * activity, each screen the app starts, taps and swipes, the texts on screen and a picture of it.
 */
public final class App {
	public static ShopServer server;

	private App() {
	}

	/** Starts a fresh server replacement, then the manifest's launcher activity. */
	public static Activity launch() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = ShopServer.start();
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

	/** Brings the activity that the intent names to the screen. */
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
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
