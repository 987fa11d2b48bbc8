/*
 * Sends two message-id strings and the user id to delcustommsg_app and only reports the outcome.
 * parseResponse returns "ok" for RespResult "0"; otherwise it returns a HaitaoNetResponse with the
 * message HaitaoNetResultParams maps the code to.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelCustomMsg extends HaitaoNetRequestTask{
	Map<String,Object> parmas=new HashMap<String, Object>();
	Context mContext;
	public DelCustomMsg(HaitaoNetCallback cb, Context context,String msgids,String userid,String resmsgids) {
		super(cb);
		// Both id strings are passed through exactly as the caller formats them; nothing here
		// splits or checks them.
		parmas.put("msgids",msgids);
		parmas.put("userid",userid);
		parmas.put("resmsgids",resmsgids);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "delcustommsg_app", true, parmas,mContext);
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
