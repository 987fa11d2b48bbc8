// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), not the SDK: it answers as a phone
// without WeChat installed. Written from the app's call sites; called members only.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/** WeChat sign-in: the request the app sends and the response it reads back. */
public class SendAuth {

	private SendAuth() {
	}

	/** A sign-in request. */
	public static class Req extends BaseReq {

		public String scope;

		public String state;
	}

	/**
	 * A sign-in response read from an intent's extras. Without WeChat no sign-in is ever
	 * answered, so every response, from any Bundle or from null, is a failure: {@code errCode}
	 * is not 0 and {@code token} is null.
	 */
	public static class Resp extends BaseResp {

		/** The authorisation code; null when there is no answer. */
		public String token;

		public Resp(Bundle bundle) {
			// 没有微信：没有授权结果
			errCode = -1;
		}
	}
}
