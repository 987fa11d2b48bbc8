/*
 * Sends one bag id to the shoppingcart_delete_app endpoint and reports the outcome. The id is the
 * only parameter, and the reply is read only for RespResult, giving "ok" for "0" and otherwise a
 * HaitaoNetResponse with the mapped message. This task changes no local table.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShoppingCart_delete extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public ShoppingCart_delete(HaitaoNetCallback cb, Context mContext,
			String bagid) {
		super(cb);
		parmas.put("bagid", bagid);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "shoppingcart_delete_app", true,
				parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		Object result = null;
		JSONObject jresult = new JSONObject(response);
		// A missing RespResult throws instead of reaching either branch.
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
