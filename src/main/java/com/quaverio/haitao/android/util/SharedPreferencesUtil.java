/*
 * Keeps a first-use flag in the private haitao preferences file. It reads true until
 * writeIsFirstUse stores false.
 */
package com.quaverio.haitao.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	/**
	 * 读取xml判断软件是否第一次使用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean readIsFirstUse(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("haitao", context.MODE_PRIVATE);
		// The default of true means a missing key counts as first use.
		boolean isUse = preferences.getBoolean("isfirst", true);
		return isUse;
	}

	/**
	 * 把软件第一次使用标志写入xml
	 * 
	 * @param context
	 */
	public static void writeIsFirstUse(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("haitao", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isfirst", false);
		// commit writes synchronously; its success result is ignored.
		editor.commit();
	}
}
