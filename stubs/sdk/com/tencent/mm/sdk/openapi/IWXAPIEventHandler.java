// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), not the SDK: it answers as a phone
// without WeChat installed. Written from the app's call sites; called members only.
package com.tencent.mm.sdk.openapi;

/** Receives WeChat's requests and responses from {@link IWXAPI#handleIntent}. */
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
