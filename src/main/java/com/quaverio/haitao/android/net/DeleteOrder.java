/*
 * Asks the server to delete one order of a user and reports the outcome. The constructor stores
 * the user id and order id, getRequest builds the request against the order-deletion endpoint, and
 * parseResponse inspects only RespResult.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteOrder extends HaitaoNetRequestTask {
	Map<String,Object> parmas = new HashMap<String, Object>();
	Context mContext;
	public DeleteOrder(HaitaoNetCallback cb,Context context,String orderid,String userid){
		super(cb);
		parmas.put("userid",userid);
		parmas.put("orderid", orderid);
		mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL+"deleteOrder_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试",response);
		JSONObject jsonObject = new JSONObject(response);
		String respCode = jsonObject.getString("RespResult");
		// A "0" code returns "ok"; other codes are wrapped in a HaitaoNetResponse with the mapped
		// message, and a reply without RespResult makes getString throw.
		if(respCode.equals("0")){
			return "ok";
		}else{
			HaitaoNetResponse hnr = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(respCode));
					return hnr;
		}
	}
	
}
