/*
 * Sends a user's return or undo reason for one order line, with optional picture addresses, to
 * addUserUndoReason_app. The constructor fills the parameter map that getRequest sends.
 * parseResponse yields "ok" for RespResult "0", and otherwise a HaitaoNetResponse built from
 * HaitaoNetResultParams's message for that code.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddUserUndoReason extends HaitaoNetRequestTask {
	Context mContext;
	Map<String, Object> parmas = new HashMap<String, Object>();
	
	public AddUserUndoReason(HaitaoNetCallback callback, Context context,String orderdetailid,String userid,String reasonid,String reasondetail,String picurls) {
		super(callback);
		parmas.put("orderdetailid", orderdetailid);
		parmas.put("userid", userid);
		parmas.put("reasonid", reasonid);
		parmas.put("reasondetail", reasondetail);
		parmas.put("picurls", picurls);
		this.mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		HaitaoNetRequest request = new HaitaoNetRequest(BASE_URL +  "addUserUndoReason_app", true, parmas,mContext);
		return request;
	}

	@Override
	protected Object parseResponse(String body, Context mContext) throws Exception {
		// The raw body is logged before parsing, so failed replies are visible in the log too.
		Log.d("测试", body);
		JSONObject jsonObject = new JSONObject(body);
		String respResult = jsonObject.getString("RespResult");
		if (respResult.equals("0")) {
			return "ok";
		}else{
			return new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(respResult));
		}
	}

}
