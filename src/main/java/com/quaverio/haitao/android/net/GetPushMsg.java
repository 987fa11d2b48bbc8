/*
 * Fetches push messages for the user's token and appends each one to the local push table. On a
 * "0" result code, parseResponse turns every element of the data array into text and stores it in
 * its own row, then returns "ok". Other codes return an error response. Whether old rows are
 * removed first depends on the delAll flag.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetPushMsgBean;
import com.quaverio.haitao.android.data.GetPushMsgManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPushMsg extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;
	/**
	 * Defaults to false, so existing rows are kept and the new messages are added after them
	 * unless other code sets this before parsing.
	 */
	boolean delAll;

	public GetPushMsg(HaitaoNetCallback cb, Context context, String userToken) {
		super(cb);
		parmas.put("token", userToken);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "getpushmessage_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context) throws Exception {
		Log.d("测试", response);
		JSONObject jsonObject = new JSONObject(response);
		Object result = null;
		String code = jsonObject.getString("RespResult");
		if (code.equals("0")) {
			GetPushMsgManager gcm = new GetPushMsgManager(context);
			gcm.openDataBase();
			if (delAll) {
				gcm.deleteAllDatas();
			}
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				// String.valueOf accepts any element type, so a number is stored as its digits and
				// a nested object as its JSON text.
				String data = String.valueOf(jsonArray.get(i));
				GetPushMsgBean gcb = new GetPushMsgBean();
				if (data == null) {
					data = "";
				}
				gcb.setData(data);
				gcm.insertData(gcb);
			}

			gcm.closeDataBase();
			result = "ok";
		} else {
			result = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(code));
		}
		return result;
	}

}
