/*
 * Sends a user id, a message type and a message id to the ReadCustomMsg_app endpoint and reports
 * whether the call succeeded. Nothing from the reply is stored; RespResult "0" maps to "ok", and
 * anything else maps to a HaitaoNetResponse with that code's message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReadCustomMsg extends HaitaoNetRequestTask {
	/**
	 * The three ids go in under lowercase keys exactly as given; HashMap also accepts null values,
	 * so nulls are put in as they are.
	 */
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public ReadCustomMsg(HaitaoNetCallback cb, Context mContext,
			String userid, String msgtype, String msgid) {
		super(cb);
		parmas.put("userid", userid);
		parmas.put("msgtype", msgtype);
		parmas.put("msgid", msgid);

		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "ReadCustomMsg_app", true,
				parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		Object result = null;
		JSONObject jresult = new JSONObject(response);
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
