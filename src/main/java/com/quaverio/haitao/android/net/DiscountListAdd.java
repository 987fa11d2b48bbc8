/*
 * Sends a discount code for a user to the server and reports whether it was accepted. The
 * constructor stores the user id and the code under the key "dicountcode", getRequest targets the
 * discount endpoint, and parseResponse reads RespResult only.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiscountListAdd extends HaitaoNetRequestTask {
	Map<String,Object> parmas = new HashMap<String, Object>();
	Context mContext;
	public DiscountListAdd(HaitaoNetCallback cb,Context context,String userid,String dicountcode){
		super(cb);
		parmas.put("userid",userid);
		parmas.put("dicountcode", dicountcode);
		mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL+"discountFix_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试",response);
		JSONObject jsonObject = new JSONObject(response);
		String respCode = jsonObject.getString("RespResult");
		// On "0" the result is "ok"; otherwise a HaitaoNetResponse carries the message mapped from
		// the code, and no discount data comes back from this call.
		if(respCode.equals("0")){
			return "ok";
		}else{
			HaitaoNetResponse hnr = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(respCode));
					return hnr;
		}
	}
	
}
