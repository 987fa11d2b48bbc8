/*
 * Posts a third-party login (token, thirdid, thirdtype) to thirdLogin_app and, when the server
 * answers "0", stores the returned nickname, headpic and userid as one ThirdLoginBean row through
 * ThirdLoginManager. Result code "50" comes back as the plain string "50", so the caller can tell
 * it apart from both success ("ok") and the HaitaoNetResponse built for every other code.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.ThirdLoginBean;
import com.quaverio.haitao.android.data.ThirdLoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirdLogin extends HaitaoNetRequestTask {
	
	Map<String, Object> parmas = new HashMap<String, Object>();
	
	Context mContext;
	
	public ThirdLogin(final HaitaoNetCallback cb, Context mContext, String token, String thirdid, String thirdtype) {
		super(cb);
		parmas.put("token", token);
		parmas.put("thirdid", thirdid);
		parmas.put("thirdtype", thirdtype);
		this.mContext = mContext;
	}
	
	@Override
	public HaitaoNetRequest getRequest() {
		String url = BASE_URL + "thirdLogin_app";
		return new HaitaoNetRequest(url, true, parmas, mContext);
	}
	
	@Override
	protected Object parseResponse(String methodResult, Context mContext) throws Exception {
		Log.d("测试",methodResult);	// 测试内容
		Object response = null; 
		JSONObject obj = new JSONObject(methodResult);
		String result = obj.getString("RespResult");
		if (result.equals("0")) {
			//获取数据库
			ThirdLoginManager gttm = new ThirdLoginManager(mContext);
			gttm.openDataBase();
			// deleteAllDatas runs before the single insertData and before any field is read from
			// the reply.
			gttm.deleteAllDatas();
			
			
			// Each getString throws if its key is absent, which ends parsing with an exception.
			String nickname = obj.getString("nickname");	//取名
			String headpic = obj.getString("headpic");
			String userid = obj.getString("userid");
			ThirdLoginBean tlb = new ThirdLoginBean();
			tlb.setNickname(nickname==null?"":nickname);
			tlb.setHeadpic(headpic==null?"":headpic);
			tlb.setUserid(userid==null?"":userid);
			gttm.insertData(tlb);
			
			//断开数据库
			gttm.closeDataBase();
			
			response = "ok";
		} else if (result.equals("50")) {
			response = "50";
		} else {
			response = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
		}
		return response;
	}
}
