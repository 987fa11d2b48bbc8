/*
 * Requests a tn value for an order and user, then caches it as a single local row. On a "0" result
 * code, parseResponse deletes the old row, stores the returned tn and returns "ok". Other codes
 * return an error response built from the code's message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.YlappgettnBean;
import com.quaverio.haitao.android.data.YlappgettnManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetTn extends HaitaoNetRequestTask{
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;
	public GetTn(HaitaoNetCallback cb,Context context,String orderId,String userid) {
		super(cb);
		// The constructor takes orderId before userid, but both are stored by key in a HashMap, so
		// argument order has no effect on the request.
		parmas.put("userid", userid);
		parmas.put("orderid", orderId);
		mContext=context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "ylappgettn_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		JSONObject jsonObject = new JSONObject(response);
		Object result = null;
		String code = jsonObject.getString("RespResult");
		if (code.equals("0")) {
			YlappgettnManager icm = new YlappgettnManager(
					context);
			icm.openDataBase();
			// Clearing before the insert keeps one tn at a time, so reading it back after "ok"
			// gives the value for this order.
			icm.deleteAllDatas();
			String tn = jsonObject.getString("tn");
			YlappgettnBean bean = new YlappgettnBean();
			bean.setTn(tn);
			icm.insertData(bean);
			icm.closeDataBase();
			result = "ok";
		} else {
			result = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(code));
		}
		return result;
	}

}
