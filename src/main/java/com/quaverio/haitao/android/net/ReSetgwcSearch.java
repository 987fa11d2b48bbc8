/*
 * Sends an order id and a user id to the resetgwcsearch_app endpoint and reports only whether the
 * server accepted them. Everything in the reply beyond RespResult is ignored: code "0" yields the
 * string "ok", and any other code yields a HaitaoNetResponse holding the message that
 * HaitaoNetResultParams maps it to.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReSetgwcSearch extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public ReSetgwcSearch(HaitaoNetCallback cb, Context mContext,
			String orderid, String userid) {
		super(cb);
		parmas.put("orderid", orderid);
		parmas.put("userid", userid);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "resetgwcsearch_app", true,
				parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		Object result = null;
		JSONObject jresult = new JSONObject(response);
		// A reply without RespResult throws from getString instead of producing either result.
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
