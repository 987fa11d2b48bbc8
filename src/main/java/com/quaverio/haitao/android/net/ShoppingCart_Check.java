/*
 * Sends a user id to the shoppingcart_check_app endpoint and reduces the reply to success or
 * failure. No field of the reply other than RespResult is read, and nothing is stored locally. The
 * result is "ok" or a HaitaoNetResponse built from the failure code's message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShoppingCart_Check extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public ShoppingCart_Check(HaitaoNetCallback cb, Context mContext,
			String userid) {
		super(cb);
		parmas.put("userid", userid);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "shoppingcart_check_app", true,
				parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		Object result = null;
		JSONObject jresult = new JSONObject(response);
		// A missing RespResult throws JSONException out of parseResponse.
		String code = jresult.getString("RespResult");
		if (code.equals("0")) {

			result = "ok";
		} else {
			result = new HaitaoNetResponse(HaitaoNetResultParams
					.getResultMsg(code));
		}
		return result;
	}

}
