/*
 * Sends the given user id to the applyUpdateEmail_app endpoint and only reports the outcome,
 * storing nothing locally. parseResponse returns "ok" when RespResult is "0"; for any other code
 * it returns a HaitaoNetResponse holding the message HaitaoNetResultParams maps that code to.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyUpdateEmail extends HaitaoNetRequestTask{
	Map<String,Object> parmas=new HashMap<String, Object>();
	Context mContext;
	public ApplyUpdateEmail(HaitaoNetCallback cb, Context context,String userid) {
		super(cb);
		parmas.put("userid",userid);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "applyUpdateEmail_app", true, parmas, mContext);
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
