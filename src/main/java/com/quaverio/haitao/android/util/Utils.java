package com.quaverio.haitao.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers shared by the screens: message dialogs, screen size, the device id, the camera
 * album directory and round avatars.
 */
public class Utils {

	/**
	 * The MainActivity instances, added by MainActivity itself. Nothing removes an entry when its
	 * activity is destroyed; callers finish every entry before starting a fresh MainActivity, and
	 * finishing an already finished activity does nothing.
	 */
	public static List<Activity> fragmentActivityList = new ArrayList<Activity>();

	// 设备id，第一次读取后缓存
	private static String phoneId;

	/**
	 * Shows an information dialog with a title, message, icon and one "确定" button. The button
	 * calls onOk; a null onOk only closes the dialog. The activity is never finished. Nothing is
	 * shown for a null context or a finishing activity, and window errors (for example a context
	 * that is not an activity) are swallowed, so a late network callback cannot crash the caller.
	 */
	public static void showDialog(Context ctx, String title, String message, int iconResId,
			DialogInterface.OnClickListener onOk) {
		if (ctx == null) {
			return;
		}
		if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
			return;
		}
		try {
			new AlertDialog.Builder(ctx).setTitle(title).setMessage(message).setIcon(iconResId)
					.setPositiveButton("确定", onOk).show();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the screen size in pixels: [0] is the width, [1] the height. For example a 1080x1920
	 * portrait screen gives {1080, 1920}.
	 */
	public static int[] getScreenMetrics(Activity a) {
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * The device id sent as "token" with bag, login and order requests. It is a random id made on
	 * the first call of this installation and kept in the "haitao" preferences, so it stays the
	 * same across restarts; within a process it is cached and every call returns the same value.
	 * It needs no Context: the application is found through ActivityThread. If that fails, the id
	 * lives for this process only. Never null; 32 lowercase hex digits, so it is safe in an
	 * unencoded form body or URL.
	 */
	public static String getPhoneId() {
		if (phoneId == null) {
			Context app = null;
			try {
				app = (Context) Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null);
			} catch (Exception e) {
			}
			String id = null;
			SharedPreferences preferences = null;
			if (app != null) {
				preferences = app.getSharedPreferences("haitao", Context.MODE_PRIVATE);
				id = preferences.getString("phoneid", null);
			}
			if (id == null || id.length() == 0) {
				id = UUID.randomUUID().toString().replace("-", "");
				if (preferences != null) {
					preferences.edit().putString("phoneid", id).commit();
				}
			}
			phoneId = id;
		}
		return phoneId;
	}

	/**
	 * The directory the camera writes photos into: "haitao" under the shared pictures directory.
	 * It is created when missing, and is the same on every call.
	 */
	public static File getAlbumDir() {
		File dir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"haitao");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Returns the height of a picW x picH picture scaled to screenW wide, e.g. a 640x840 picture
	 * on a 1080 wide screen gives 1417. A zero picW gives 0.
	 */
	public static int checkPicWH(int screenW, int picW, int picH) {
		if (picW == 0) {
			return 0;
		}
		return screenW * picH / picW;
	}

	/**
	 * Returns a round copy of the bitmap: the largest centred circle, on a transparent square as
	 * wide as the shorter side. The input is not recycled. A null bitmap gives null.
	 */
	public static Bitmap toRoundBitmap1(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int size = Math.min(w, h);
		// 取中间的正方形
		int left = (w - size) / 2;
		int top = (h - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * Same as toRoundBitmap1(Bitmap); the context is not needed for the crop.
	 */
	public static Bitmap toRoundBitmap1(Context context, Bitmap bitmap) {
		return toRoundBitmap1(bitmap);
	}
}
