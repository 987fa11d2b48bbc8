/*
 * Fetches the list of undo reasons and hands it back to the caller without caching. The request
 * sends an empty parameter map. On a "0" result code, parseResponse builds a map from each
 * reason's keyid to its rdesc and wraps it in a HaitaoNetResponse. Other codes produce an error
 * response.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserUndoReason extends HaitaoNetRequestTask {

	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public GetUserUndoReason(HaitaoNetCallback cb, Context context) {
		super(cb);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL
				+ "getUserUndoReason_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		JSONObject jsonObject = new JSONObject(response);
		HaitaoNetResponse hnr = null;
		String code = jsonObject.getString("RespResult");
		if (code.equals("0")) {
			// LinkedHashMap keeps the server's order for display. A repeated keyid overwrites the
			// earlier description but keeps its first position.
			Map<String, String> datas = new LinkedHashMap<String, String>();
			JSONArray jsonArray = jsonObject.getJSONArray("reasons");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				datas.put(object.getString("keyid"), object.getString("rdesc"));
			}
			hnr = new HaitaoNetResponse(datas);
		} else {
			hnr = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(code));
		}
		return hnr;
	}
}
