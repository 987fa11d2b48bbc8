// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), not the SDK: it answers as a phone
// without WeChat installed. Written from the app's call sites; called members only.
package com.tencent.mm.sdk.openapi;

/** A message to share: a web page with a title, a description and a thumbnail. */
public class WXMediaMessage {

	public WXWebpageObject mediaObject;

	public String title;

	public String description;

	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
