/*
 * Sends a request to add one commodity to the user's bag and reports the result. The constructor
 * fills the parameter map, getRequest wraps it with the context for the joinbag_app endpoint, and
 * parseResponse reads the JSON reply without storing anything locally.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 加入购物团
 * 
 * @models 加入购物车
 */
public class JoinBag extends HaitaoNetRequestTask {
	Context mContext;
	/**
	 * Keys must match the server's field names exactly, including the spelling commiditynum.
	 */
	Map<String, Object> parmas = new HashMap<String, Object>();

	public JoinBag(HaitaoNetCallback callback, Context context,
			String commodityId, String propertyids, String commiditynum,
			String userid, String token) {
		super(callback);
		parmas.put("commodityId", commodityId);
		parmas.put("propertyids", propertyids);
		parmas.put("commiditynum", commiditynum);
		parmas.put("userid", userid);
		parmas.put("token", token);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "joinbag_app", true, parmas,
				mContext);
	}

	@Override
	protected Object parseResponse(String json, Context context)
			throws Exception {
		Log.d("测试", json);
		/** 调用成功，解析数据，son数据返回等 **/
		JSONObject jsonObject = new JSONObject(json);
		String result = jsonObject.getString("RespResult");
		// Only the code "0" counts as success and yields the string "ok". Any other code is mapped
		// to a message by HaitaoNetResultParams and returned inside a HaitaoNetResponse.
		if (result.equals("0")) {
			return "ok";
		} else {
			/** 调用失败，返回错误信息 **/
			HaitaoNetResponse his = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(result));
			return his;
		}
	}
}
