/*
 * Sends a free-text request (content) with the user id to wantbuy_app; the reply yields "ok" for
 * RespResult "0" and otherwise a HaitaoNetResponse carrying the message for that code.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WantBuy extends HaitaoNetRequestTask {

	/**
	 * Filled once in the constructor and passed as-is to each HaitaoNetRequest from getRequest; a
	 * null content or userid is stored as a null value.
	 */
	Map<String, Object> parmas = new HashMap<String, Object>();
	
	Context mContext;
	
	public WantBuy(final HaitaoNetCallback cb, Context mContext, String content, String userid) {
		super(cb);
		parmas.put("content", content);
		parmas.put("userid", userid);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		String url = BASE_URL + "wantbuy_app";
		return new HaitaoNetRequest(url, true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String methodResult, Context mContext) throws Exception {
		Log.d("测试",methodResult);	// 测试内容
		Object response = null; 
		JSONObject obj = new JSONObject(methodResult);
		String result = obj.getString("RespResult");
		if (result.equals("0")) {
			response = "ok";
		} else {
			response = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
		}
		
		return response;
	}
}
