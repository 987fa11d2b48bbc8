/*
 * Sends an order id and a user id to cancelorder_app and only reports the outcome. parseResponse
 * returns "ok" for RespResult "0"; otherwise it returns a HaitaoNetResponse with the message
 * HaitaoNetResultParams gives for the code. No local data is touched.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CancelOrder extends HaitaoNetRequestTask{
	Map<String,Object> parmas=new HashMap<String, Object>();
	Context mContext;
	public CancelOrder(HaitaoNetCallback cb, Context context,String orderid,String userid) {
		super(cb);
		parmas.put("userid",userid);
		parmas.put("orderid",orderid);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "cancelorder_app", true, parmas,mContext);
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
