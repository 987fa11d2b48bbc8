/*
 * Sends a third-party login together with an email and password to thirdLoginFix_app and, on
 * result "0", returns a ThirdLoginFixBean built from the reply without touching local storage.
 * Other result codes come back as a HaitaoNetResponse holding the message from
 * HaitaoNetResultParams.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.ThirdLoginFixBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirdLoginFix extends HaitaoNetRequestTask {

	Map<String, Object> parmas = new HashMap<String, Object>();
	
	Context mContext;
	
	public ThirdLoginFix(final HaitaoNetCallback cb, Context mContext, String token, String thirdid, String email, String passwd, String thirdtype) {
		super(cb);
		parmas.put("token", token);
		parmas.put("thirdid", thirdid);
		parmas.put("email", email);
		parmas.put("passwd", passwd);
		parmas.put("thirdtype", thirdtype);
		this.mContext = mContext;
	}
	
	@Override
	public HaitaoNetRequest getRequest() {
		String url = BASE_URL + "thirdLoginFix_app";
		return new HaitaoNetRequest(url, true, parmas, mContext);
	}
	
	@Override
	protected Object parseResponse(String methodResult, Context mContext) throws Exception {
		Log.d("测试",methodResult);	// 测试内容
		Object response = null; 
		JSONObject obj = new JSONObject(methodResult);
		final String result = obj.getString("RespResult");
		Log.d("测试result",result);
		if (result.equals("0")) {
			
			String nickname = "";	//取名
			// nickname is optional and stays an empty string when the key is missing, whereas
			// headpic and userid are read with getString and throw if absent.
			if (obj.has("nickname")) {
				nickname = obj.getString("nickname");
			} 
			
			String headpic = obj.getString("headpic");
			String userid = obj.getString("userid");
			ThirdLoginFixBean tlfb = new ThirdLoginFixBean();
			tlfb.setNickname(nickname==null?"":nickname);
			tlfb.setHeadpic(headpic==null?"":headpic);
			tlfb.setUserid(userid==null?"":userid);
			
			// The bean itself is the result, unlike the sibling tasks that save the data and then
			// return "ok".
			response = tlfb;
		} else {
			response = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
		}
		
		return response;
	}
}
