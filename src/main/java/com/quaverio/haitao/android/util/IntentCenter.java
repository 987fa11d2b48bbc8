/*
 * Routes to the login screen and back. toLogin starts MainActivity with a login fragment, the
 * class to return to and a bundle of caller parameters. loginBack later reads that same intent and
 * restarts the return class with the saved bundle, so it depends on the extra keys toLogin writes.
 */
package com.quaverio.haitao.android.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaverio.haitao.android.activity.MainActivity;
import com.quaverio.haitao.android.fragment.Fragment_Login;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IntentCenter {

	/**
	 * 
	 * @param packageContext
	 * @param from
	 *            login执行完操作之后的返回页面
	 * @param oldFrom
	 *            前一个activity的精简写法
	 * @param params
	 *            携带的参数,目前只能携带简单变量
	 * @param finishCurPage
	 *            是否销毁当前页面
	 */
	@SuppressWarnings("unchecked")
	public static void toLogin(Activity packageContext, Class<?> from, String oldFrom, Map<String, Object> params,
			boolean finishCurPage) {
		Intent intent = new Intent();
		// The FROM extra holds the Class to return to, while the FROM inside the bundle holds the
		// oldFrom string.
		intent.putExtra("FRAGMENT", new Fragment_Login());
		intent.putExtra("FROM", from);
		Bundle bundle = new Bundle();
		bundle.putSerializable("FROM", oldFrom);
		if (params != null && params.size() != 0) {
			Set<String> setKey = params.keySet();
			Iterator<String> keyIterator = setKey.iterator();
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				Object value = params.get(key);
				// Each value must be Serializable, or this cast throws ClassCastException.
				bundle.putSerializable(key, (Serializable) value);
			}
		}
		intent.putExtra("TOLOGIN_RESBUNDLE", bundle);
		intent.setClass(packageContext, MainActivity.class);
		packageContext.startActivity(intent);
		// Finishing after startActivity takes the caller off the back stack.
		if (finishCurPage) {
			packageContext.finish();
		}
	}

	/**
	 * 切换到from 页面,注意必须是旧界面从新启动
	 */
	public static void loginBack(Activity packageContext, Intent oldLoginIntent) {
		Bundle bundle = oldLoginIntent.getExtras();
		// Reads the Class that toLogin stored under FROM.
		Class<?> cls = (Class<?>) bundle.get("FROM");
		Bundle loadBundle = bundle.getBundle("TOLOGIN_RESBUNDLE");
		Intent intent = new Intent();
		// If cls is already in the task, CLEAR_TOP finishes the activities above it and does not
		// stack a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The saved entries are copied to the top level, so the return page reads oldFrom and each
		// param directly by key.
		intent.putExtras(loadBundle);
		intent.setClass(packageContext, cls);
		packageContext.startActivity(intent);
	}
}
