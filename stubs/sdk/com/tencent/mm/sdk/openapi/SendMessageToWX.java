// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), not the SDK: it answers as a phone
// without WeChat installed. Written from the app's call sites; called members only.
package com.tencent.mm.sdk.openapi;

/** Sharing a message to WeChat. */
public class SendMessageToWX {

	private SendMessageToWX() {
	}

	/** A share request: the message and where it goes. */
	public static class Req extends BaseReq {

		/** To a chat with friends. */
		public static final int WXSceneSession = 0;

		/** To the user's moments. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;

		public int scene;
	}
}
