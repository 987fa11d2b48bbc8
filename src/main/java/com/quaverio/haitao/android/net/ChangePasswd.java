/*
 * Sends the old password, the new password and the user id to changepasswd_app and only reports
 * the outcome. parseResponse returns "ok" when RespResult is "0"; otherwise it returns a
 * HaitaoNetResponse with the message HaitaoNetResultParams maps the code to. Nothing is stored
 * locally.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswd extends HaitaoNetRequestTask{
	Map<String,Object> parmas=new HashMap<String, Object>();
	Context mContext;
	public ChangePasswd(HaitaoNetCallback cb, Context context,String oldpasswd,String newpasswd,String userid) {
		super(cb);
		parmas.put("oldpasswd",oldpasswd);
		parmas.put("userid",userid);
		parmas.put("newpasswd",newpasswd);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "changepasswd_app", true, parmas, mContext);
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
