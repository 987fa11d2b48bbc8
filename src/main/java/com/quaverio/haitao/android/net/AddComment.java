/*
 * Request for the add-comment action: the constructor packs business id, user id, text, picture
 * addresses and the two type fields into a map, and getRequest sends it to addcomment_app. The
 * reply's RespResult code decides the outcome: "0" yields "ok", and any other code yields a
 * HaitaoNetResponse carrying the message HaitaoNetResultParams maps it to.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddComment extends HaitaoNetRequestTask {
	Context mContext;
	Map<String, Object> parmas = new HashMap<String, Object>();
	
	public AddComment(HaitaoNetCallback callback, Context context,String businessid,String userid,String content,String picurls,String comtype,String commentype) {
		super(callback);
		parmas.put("businessid", businessid);
		parmas.put("userid", userid);
		parmas.put("content", content);
		parmas.put("picurls", picurls);
		parmas.put("comtype", comtype);
		parmas.put("commentype", commentype);
		this.mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		HaitaoNetRequest request = new HaitaoNetRequest(BASE_URL +  "addcomment_app", true, parmas,mContext);
		return request;
	}

	@Override
	protected Object parseResponse(String body, Context mContext) throws Exception {
		Log.d("测试", body);
		JSONObject jsonObject = new JSONObject(body);
		String respResult = jsonObject.getString("RespResult");
		// Success is detected by string comparison, so only the exact text "0" counts.
		if (respResult.equals("0")) {
			return "ok";
		}else{
			return new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(respResult));
		}
	}

}
