// Stand-in for the Weibo SDK's SSO sign-in (com.sina.weibo.sdk.auth.sso), not the SDK. Weibo
// sign-in is not rebuilt: every authorisation completes with the stand-in Weibo account below.
// Written from the app's call sites; called members only.
//
// Stand-in Weibo account: uid "WBSTANDIN0001", access token "WBSTANDINTOKEN0001", valid one day.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/** Weibo sign-in. {@link #authorize} signs in with the stand-in account. */
public class SsoHandler {

	/** The uid of the stand-in Weibo account. */
	public static final String STANDIN_UID = "WBSTANDIN0001";

	/** The access token the stand-in account is given. */
	public static final String STANDIN_TOKEN = "WBSTANDINTOKEN0001";

	/** How long the token lasts, in seconds. */
	public static final String STANDIN_EXPIRES_IN = "86400";

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/**
	 * Signs in with the stand-in account: the listener's {@code onComplete} gets a Bundle with
	 * {@code uid}, {@code access_token} and {@code expires_in} (read by
	 * {@link com.sina.weibo.sdk.auth.Oauth2AccessToken#parseAccessToken}), posted to the main
	 * thread.
	 */
	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("uid", STANDIN_UID);
				values.putString("access_token", STANDIN_TOKEN);
				values.putString("expires_in", STANDIN_EXPIRES_IN);
				listener.onComplete(values);
			}
		});
	}

	/** The result of a Weibo activity; nothing is started here, so there is nothing to read. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
