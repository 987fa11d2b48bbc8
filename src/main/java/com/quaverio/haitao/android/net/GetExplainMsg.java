/*
 * Fetches one explanation message by name from the server and caches it locally. The constructor
 * puts msgName into the parameter map, and getRequest wraps that map in a cancelable request to
 * the getexplain_app endpoint. parseResponse reads the reply's RespResult code. On "0" it replaces
 * the stored message and returns "ok"; any other code becomes an error response and leaves the
 * cache untouched.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetExplainBean;
import com.quaverio.haitao.android.data.GetExplainManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetExplainMsg extends HaitaoNetRequestTask{
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;
	public GetExplainMsg(HaitaoNetCallback cb,Context context,String msgName) {
		super(cb);
		parmas.put("msgName", msgName);
		mContext=context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "getexplain_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		JSONObject jsonObject = new JSONObject(response);
		Object result = null;
		String code = jsonObject.getString("RespResult");
		if (code.equals("0")) {
			GetExplainManager asm = new GetExplainManager(
					context);
			asm.openDataBase();
			// The table is cleared before the insert, so after a successful reply it holds only
			// the message just fetched.
			asm.deleteAllDatas();
			String msg = jsonObject.getString("msg");
			GetExplainBean bean = new GetExplainBean();
			bean.setMsg(msg);
			asm.insertData(bean);
			asm.closeDataBase();
			result = "ok";
		} else {
			result = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(code));
		}
		return result;
	}

}
