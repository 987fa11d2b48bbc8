/*
 * Sends an address id to deladdress_app and only reports the outcome. parseResponse returns "ok"
 * when RespResult is "0"; otherwise it returns a HaitaoNetResponse with the message
 * HaitaoNetResultParams maps the code to. The local store is not touched.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelAddress extends HaitaoNetRequestTask{
	Map<String,Object> parmas=new HashMap<String, Object>();
	Context mContext;
	public DelAddress(HaitaoNetCallback cb, Context context,String addressid) {
		super(cb);
		parmas.put("addressid",addressid);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "deladdress_app", true, parmas,mContext);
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
