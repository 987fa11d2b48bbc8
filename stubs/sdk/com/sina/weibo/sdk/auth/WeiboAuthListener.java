// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth), not the SDK. Written from the app's call
// sites; called members only.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Hears how a Weibo sign-in ended. */
public interface WeiboAuthListener {

	/** Completed; the values hold the token, see {@link Oauth2AccessToken#parseAccessToken}. */
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
