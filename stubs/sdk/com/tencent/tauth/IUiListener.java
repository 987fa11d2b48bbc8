// Stand-in for the QQ SDK (com.tencent.tauth), not the SDK. Written from the app's call sites;
// called members only.
package com.tencent.tauth;

/** Hears how a QQ sign-in or share ended. */
public interface IUiListener {

	/** Completed; the response is an {@link org.json.JSONObject}. */
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
