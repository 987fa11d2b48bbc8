// Stand-in for the QQ SDK (com.tencent.tauth), not the SDK. Written from the app's call sites;
// called members only.
package com.tencent.tauth;

/** What went wrong in a QQ sign-in or share. */
public class UiError {

	public int errorCode;

	public String errorMessage;

	public String errorDetail;
}
