/*
 * Registers a third-party user by email, thirdid, thirdtype and password at thirduserRegister_app.
 * On result "0" it keeps the returned nickname and userid as a single ThirduserRegisterBean row
 * through ThirduserRegisterManager and returns "ok". Other codes become a HaitaoNetResponse with
 * the server message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.ThirduserRegisterBean;
import com.quaverio.haitao.android.data.ThirduserRegisterManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirduserRegister extends HaitaoNetRequestTask {

	Map<String, Object> parmas = new HashMap<String, Object>();
	
	Context mContext;
	
	public ThirduserRegister(final HaitaoNetCallback cb, Context mContext, String email, String thirdid, String thirdtype, String passwd) {
		super(cb);
		parmas.put("email", email);
		parmas.put("thirdid", thirdid);
		parmas.put("thirdtype", thirdtype);
		parmas.put("passwd", passwd);
		this.mContext = mContext;
	}
	
	@Override
	public HaitaoNetRequest getRequest() {
		String url = BASE_URL + "thirduserRegister_app";
		return new HaitaoNetRequest(url, true, parmas, mContext);
	}
	
	@Override
	protected Object parseResponse(String methodResult, Context mContext) throws Exception {
		Log.d("测试",methodResult);	// 测试内容
		Object response = null; 
		JSONObject obj = new JSONObject(methodResult);
		String result = obj.getString("RespResult");
		if (result.equals("0")) {
			//获取数据
			String nickname = obj.getString("nickname");	//取名
			String userid = obj.getString("userid");
			ThirduserRegisterManager gttm = new ThirduserRegisterManager(mContext);
			gttm.openDataBase();
			// The finally block closes the store even when deleteAllDatas or insertData throws, so
			// the manager is not left open.
			try {
				gttm.deleteAllDatas();
				
				
				ThirduserRegisterBean tlb = new ThirduserRegisterBean();
				tlb.setNickname(nickname==null?"":nickname);
				tlb.setUserid(userid==null?"":userid);
				gttm.insertData(tlb);
			} finally {
				//断开数据库
				gttm.closeDataBase();
			}
			response = "ok";
		} else {
			response = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
		}
		
		return response;
	}
}
