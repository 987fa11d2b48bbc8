/*
 * Reports a count event with a type, token and app type to the server. Unlike the sibling
 * requests, a non-zero RespResult yields the plain string "error" instead of a HaitaoNetResponse,
 * so callers compare strings for both outcomes.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DownCount extends HaitaoNetRequestTask {
	Map<String,Object> parmas = new HashMap<String, Object>();
	Context mContext;
	public DownCount(HaitaoNetCallback cb,Context context,String counttype,String token,String apptype){
		super(cb);
		parmas.put("counttype", counttype);
		parmas.put("token", token);
		parmas.put("apptype", apptype);
		mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL+"downcount_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试",response);
		JSONObject jsonObject = new JSONObject(response);
		String respCode = jsonObject.getString("RespResult");
		if(respCode.equals("0")){
			return "ok";
		}else{
			return "error";
		}
	}
	
}
