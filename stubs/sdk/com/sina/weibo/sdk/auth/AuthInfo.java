// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth), not the SDK. Written from the app's call
// sites; called members only.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's Weibo registration: app key, redirect address and the scope it asks for. */
public class AuthInfo {

	/** Nothing is registered anywhere: the stand-in sign-in needs none of it. */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
