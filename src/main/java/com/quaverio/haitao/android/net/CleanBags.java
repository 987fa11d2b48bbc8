/*
 * Sends a token to cleanbags_app and only reports the outcome. parseResponse returns "ok" for
 * RespResult "0"; otherwise it returns a HaitaoNetResponse with the message HaitaoNetResultParams
 * gives for that code. No local data is changed.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CleanBags extends HaitaoNetRequestTask{
	Map<String,Object> parmas=new HashMap<String, Object>();
	Context mContext;
	public CleanBags(HaitaoNetCallback cb, Context context,String token) {
		super(cb);
		parmas.put("token",token);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "cleanbags_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context mContext)
			throws Exception {
		Log.d("测试",response);
		JSONObject jsonObject = new JSONObject(response);


		String result=jsonObject.getString("RespResult");
		if(result.equals("0")){
			return "ok";
		}else{
			return new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
		}
	
	}

}
