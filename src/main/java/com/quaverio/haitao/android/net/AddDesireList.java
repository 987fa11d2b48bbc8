/*
 * Adds one commodity to a user's wish list by sending commodityId and userid to adddesirelist_app.
 * The reply is read from its RespResult field: "0" returns "ok", and any other code returns a
 * HaitaoNetResponse with the matching message from HaitaoNetResultParams.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddDesireList extends HaitaoNetRequestTask {
	Context mContext;
	Map<String, Object> parmas = new HashMap<String, Object>();
	
	public AddDesireList(HaitaoNetCallback callback, Context context,String commodityId,String userid) {
		super(callback);
		parmas.put("commodityId", commodityId);
		parmas.put("userid", userid);
		this.mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		HaitaoNetRequest request = new HaitaoNetRequest(BASE_URL +  "adddesirelist_app", true, parmas,mContext);
		return request;
	}

	@Override
	protected Object parseResponse(String body, Context mContext) throws Exception {
		Log.d("测试", body);
		JSONObject jsonObject = new JSONObject(body);
		// A body that is not JSON, or has no RespResult, throws instead of returning.
		String respResult = jsonObject.getString("RespResult");
		if (respResult.equals("0")) {
			return "ok";
		}else{
			return new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(respResult));
		}
	}

}
