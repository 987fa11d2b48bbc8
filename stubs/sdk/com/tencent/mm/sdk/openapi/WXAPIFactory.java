// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), not the SDK: it answers as a phone
// without WeChat installed. Written from the app's call sites; called members only.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Makes the {@link IWXAPI} the app talks to. The API answers as a phone without WeChat: WeChat is
 * not installed, nothing registers, no request is sent and no intent is WeChat's.
 */
public class WXAPIFactory {

	private WXAPIFactory() {
	}

	/** Returns an API that answers as a phone without WeChat. */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NotInstalledAPI();
	}

	// 没有安装微信的手机
	private static class NotInstalledAPI implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}
	}
}
