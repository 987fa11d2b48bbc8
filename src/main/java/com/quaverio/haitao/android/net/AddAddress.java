/*
 * Request for the server's add-address action, carrying the user id, region, street, postcode,
 * contact, identity-card and QQ fields in one parameter map. getRequest sends the map to the
 * addaddress_app endpoint. parseResponse turns the reply into the string "ok" when RespResult is
 * "0", or into a HaitaoNetResponse holding the message HaitaoNetResultParams gives for any other
 * code.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddAddress extends HaitaoNetRequestTask {
	Context mContext;
	Map<String, Object> parmas = new HashMap<String, Object>();
	
	public AddAddress(HaitaoNetCallback callback, Context context,String userid,String Prov,String City,String County,String Address,String Zipcode,String Name,String Tel,String IdentityCard,String ICPicUp,String ICPicDown,String QQ) {
		super(callback);
		parmas.put("userid", userid);
		parmas.put("Prov", Prov);
		parmas.put("City", City);
		parmas.put("County", County);
		parmas.put("Address", Address);
		parmas.put("Zipcode", Zipcode);
		parmas.put("Name", Name);
		parmas.put("Tel", Tel);
		parmas.put("IdentityCard", IdentityCard);
		parmas.put("ICPicUp", ICPicUp);
		parmas.put("ICPicDown", ICPicDown);
		parmas.put("QQ", QQ);
		this.mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		// The map is passed whole, so every constructor argument is sent, including null ones.
		HaitaoNetRequest request = new HaitaoNetRequest(BASE_URL +  "addaddress_app", true, parmas,mContext);
		return request;
	}

	@Override
	protected Object parseResponse(String body, Context mContext) throws Exception {
		Log.d("测试", body);
		JSONObject jsonObject = new JSONObject(body);
		// getString throws when RespResult is absent, and the exception leaves through
		// parseResponse's throws clause.
		String respResult = jsonObject.getString("RespResult");
		if (respResult.equals("0")) {
			return "ok";
		}else{
			return new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(respResult));
		}
	}

}
