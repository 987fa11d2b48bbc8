/*
 * Sends one address record of thirteen values, including addressid, userid, picUp and picDown, to
 * updatesaveaddress_app. It reports "ok" on result "0" or a HaitaoNetResponse with the code's
 * message otherwise. Nothing from the reply besides RespResult is read.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateSaveAddress extends HaitaoNetRequestTask {

	Map<String, Object> parmas = new HashMap<String, Object>();
	
	Context mContext;
	
	/**
	 * Each argument goes into the map under a key spelled like its parameter name, case included
	 * (Prov, City, Zipcode, QQ), so renaming a parameter leaves the key alone but editing a key
	 * string changes what the server receives.
	 */
	public UpdateSaveAddress(final HaitaoNetCallback cb, Context mContext, String addressid, String Prov, String City, String County, String Address, String Zipcode, String Name, String Tel, String QQ, String picUp,
			String picDown, String checkId, String userid) {
		super(cb);
		parmas.put("addressid", addressid);
		parmas.put("Prov", Prov);
		parmas.put("City", City);
		parmas.put("County", County);
		parmas.put("Address", Address);
		parmas.put("Zipcode", Zipcode);
		parmas.put("Name", Name);
		parmas.put("Tel", Tel);
		parmas.put("QQ", QQ);
		parmas.put("picUp", picUp);
		parmas.put("picDown", picDown);
		parmas.put("checkId", checkId);
		parmas.put("userid", userid);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		String url = BASE_URL + "updatesaveaddress_app";
		return new HaitaoNetRequest(url, true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String methodResult, Context mContext) throws Exception {
		Log.d("测试",methodResult);	// 测试内容
		Object response = null; 
		JSONObject obj = new JSONObject(methodResult);
		String result = obj.getString("RespResult");
		if (result.equals("0")) {
			
			response = "ok";
		} else {
			response = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
		}
		
		return response;
	}
}
