// Stand-in for the Weibo SDK (com.sina.weibo.sdk.exception), not the SDK. Written from the app's
// call sites; called members only.
package com.sina.weibo.sdk.exception;

/** A failure in a Weibo sign-in. */
public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
