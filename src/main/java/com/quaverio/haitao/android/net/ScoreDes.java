/*
 * Asks the scoredes_app endpoint for a URL and hands it back as the result. The request carries no
 * parameters, so parmas stays empty. On RespResult "0" the result is the scoreurl string;
 * otherwise it is a HaitaoNetResponse with the message for the code.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScoreDes extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public ScoreDes(HaitaoNetCallback cb, Context mContext) {
		super(cb);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "scoredes_app", true, parmas,
				mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		Object result = null;
		JSONObject jresult = new JSONObject(response);
		String code = jresult.getString("RespResult");
		if (code.equals("0")) {

			// The success value is the server's URL rather than a fixed marker; a success reply
			// without scoreurl throws from getString.
			result = jresult.getString("scoreurl");

		} else {
			result = new HaitaoNetResponse(HaitaoNetResultParams
					.getResultMsg(code));
		}
		return result;
	}

}
