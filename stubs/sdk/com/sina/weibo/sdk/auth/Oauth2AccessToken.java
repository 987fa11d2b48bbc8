// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth), not the SDK. Written from the app's call
// sites; called members only.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** A Weibo access token: the user's uid, the token and when it expires. */
public class Oauth2AccessToken {

	private String uid;

	private String token;

	/** Expiry time in milliseconds; 0 when unknown. */
	private long expiresTime;

	private Oauth2AccessToken() {
	}

	/**
	 * Reads {@code uid}, {@code access_token} and {@code expires_in} (seconds from now) from a
	 * sign-in's values. Never null: missing values give a token that is not valid.
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (values != null) {
			accessToken.uid = values.getString("uid");
			accessToken.token = values.getString("access_token");
			String expiresIn = values.getString("expires_in");
			if (!TextUtils.isEmpty(expiresIn)) {
				try {
					accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
				} catch (NumberFormatException e) {
					accessToken.expiresTime = 0;
				}
			}
		}
		return accessToken;
	}

	/** True when there is a token that has not expired. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}
}
