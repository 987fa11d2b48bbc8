// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), not the SDK: it answers as a phone
// without WeChat installed. Written from the app's call sites; called members only.
package com.tencent.mm.sdk.openapi;

/** A request to WeChat. */
public abstract class BaseReq {

	/** The sender's tag for this request. */
	public String transaction;
}
