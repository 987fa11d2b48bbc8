/*
 * Asks the server to remove one desire-list entry for a user and reports the outcome. The
 * constructor stores the desire id and user id in the parameter map, getRequest pairs that map
 * with the endpoint path appended to BASE_URL, and parseResponse reads only the RespResult field
 * of the JSON reply.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelDesireList extends HaitaoNetRequestTask {
	Map<String,Object> parmas = new HashMap<String, Object>();
	Context mContext;
	public DelDesireList(HaitaoNetCallback cb,Context context,String desireid,String userid){
		super(cb);
		parmas.put("desireid",desireid);
		parmas.put("userid",userid);
		mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL+"deldesirelist_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试",response);
		JSONObject jsonObject = new JSONObject(response);
		String respCode = jsonObject.getString("RespResult");
		// Code "0" gives the string "ok"; any other code becomes a HaitaoNetResponse holding the
		// message HaitaoNetResultParams maps it to, so callers tell the outcomes apart by type.
		if(respCode.equals("0")){
			return "ok";
		}else{
			HaitaoNetResponse hnr = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(respCode));
					return hnr;
		}
	}
	
}
