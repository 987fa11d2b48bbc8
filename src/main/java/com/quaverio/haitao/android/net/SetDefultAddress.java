/*
 * Sends an address id and a user id to the setdefultaddress_app endpoint and reports whether the
 * server accepted them. Only RespResult is inspected: "0" gives "ok", and any other code gives a
 * HaitaoNetResponse with the message HaitaoNetResultParams returns for it. No local data is
 * touched.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetDefultAddress extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public SetDefultAddress(HaitaoNetCallback cb, Context mContext,
			String addressid, String userid) {
		super(cb);
		parmas.put("addressid", addressid);
		parmas.put("userid", userid);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "setdefultaddress_app", true,
				parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		Object result = null;
		JSONObject jresult = new JSONObject(response);
		String code = jresult.getString("RespResult");
		// The comparison is on the string form, so only the text "0" counts as success.
		if (code.equals("0")) {

			result = "ok";

		} else {
			result = new HaitaoNetResponse(HaitaoNetResultParams
					.getResultMsg(code));
		}
		return result;
	}

}
