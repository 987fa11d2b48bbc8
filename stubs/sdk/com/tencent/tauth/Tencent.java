// Stand-in for the QQ SDK (com.tencent.tauth), not the SDK. QQ sign-in and sharing are not
// rebuilt: login completes with the stand-in QQ account named in
// com.tencent.connect.auth.QQAuth (openid "QQSTANDIN0001"); every share is cancelled. Written from
// the app's call sites; called members only.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQAuth;

/** The app's handle on QQ: sign-in and sharing to QQ. */
public class Tencent {

	private final QQAuth auth;

	private Tencent(QQAuth auth) {
		this.auth = auth;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.createInstance(appId, context));
	}

	/** Signs in with the stand-in QQ account, as {@link QQAuth#login} does. */
	public void login(Activity activity, String scope, IUiListener listener) {
		auth.login(activity, scope, listener);
	}

	/** Nothing is shared: the listener hears {@code onCancel()} on the main thread. */
	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		// 分享一律取消
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}
}
