// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), not the SDK: it answers as a phone
// without WeChat installed. Written from the app's call sites; called members only.
package com.tencent.mm.sdk.openapi;

/** A response from WeChat; {@code errCode} 0 means success. */
public abstract class BaseResp {

	public int errCode;
}
