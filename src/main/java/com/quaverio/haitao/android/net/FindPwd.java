/*
 * Asks the server to start password recovery for a user id and returns the email address it
 * reports. parseResponse collects either outcome in one value variable: the "email" string on code
 * "0", or a HaitaoNetResponse with the message mapped from any other code, so callers tell success
 * from failure by type.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FindPwd extends HaitaoNetRequestTask {
	Map<String,Object> parmas = new HashMap<String, Object>();
	Context mContext;
	public FindPwd(HaitaoNetCallback cb,Context context,String userid){
		super(cb);
		parmas.put("userid",userid);
		mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL+"findpwd_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试",response);
		Object value;
		JSONObject jsonObject = new JSONObject(response);
		String respCode = jsonObject.getString("RespResult");
		if(respCode.equals("0")){
			value = jsonObject.getString("email");
		}else{
			HaitaoNetResponse hnr = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(respCode));
					value = hnr;
		}
		return value;
	}
	
}
