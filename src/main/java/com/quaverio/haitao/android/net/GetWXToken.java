/*
 * Exchanges a WeChat authorization code for an access token by calling the WeChat OAuth endpoint
 * directly rather than BASE_URL. The code is placed in the URL query, while the parameter map
 * carries only applyflag. parseResponse returns the parsed JSON object when openid is non-empty,
 * and "error" otherwise.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetWXToken extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	private String code = "";
	Context mContext;

	public GetWXToken(HaitaoNetCallback cb, Context context, String Code) {
		super(cb);
		parmas.put("applyflag", "wxtoken");
		code = Code;
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
				+ code + "&grant_type=authorization_code";


		return new HaitaoNetRequest(url, true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		// the response carries access and refresh tokens, so only its size is logged
		Log.d("微信测试", "response length: " + response.length());
		JSONObject object = new JSONObject(response);
		Object result = null;

		// A reply with no openid key at all makes getString throw, so "error" is returned only
		// when openid is present but empty.
		if (object.getString("openid").equals("")
				|| object.getString("openid") == null) {
			result = "error";
		} else {
			result = object;
		}
		return result;
	}

}
