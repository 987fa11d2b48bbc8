/*
 * Submits an email and a password to the register_app endpoint and turns the reply into "ok" or a
 * failure response. Both values are placed in parmas unchanged, with no check made on them here,
 * and a successful reply is read only for RespResult.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Register extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public Register(HaitaoNetCallback cb, Context mContext, String email,
			String passwd) {
		super(cb);
		parmas.put("email", email);
		parmas.put("passwd", passwd);

		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "register_app", true, parmas,
				mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		Object result = null;
		JSONObject jresult = new JSONObject(response);
		// Any RespResult other than exactly "0" is treated as failure and passed to
		// HaitaoNetResultParams for its message.
		String code = jresult.getString("RespResult");
		if (code.equals("0")) {

			result = "ok";

		} else {
			result = new HaitaoNetResponse(HaitaoNetResultParams
					.getResultMsg(code));
		}
		return result;
	}

}
