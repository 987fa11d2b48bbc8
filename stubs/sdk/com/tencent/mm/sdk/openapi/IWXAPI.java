// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), not the SDK: it answers as a phone
// without WeChat installed. Written from the app's call sites; called members only.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** The app's handle on WeChat, made by {@link WXAPIFactory#createWXAPI}. */
public interface IWXAPI {

	/** Registers the app with WeChat; false when WeChat is absent. */
	boolean registerApp(String appId);

	/** Sends a request to WeChat; false when it was not sent. */
	boolean sendReq(BaseReq req);

	/** Whether WeChat is installed on the phone. */
	boolean isWXAppInstalled();

	/** Hands an intent from WeChat to the handler; false when the intent is not WeChat's. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
