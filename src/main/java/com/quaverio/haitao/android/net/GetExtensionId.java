/*
 * Fetches the extension id for a user and caches it as a single local row. The constructor sends
 * userid under that key, and getRequest points at getextensionid_app. On a "0" result code,
 * parseResponse clears the stored row, writes the returned useextensionid and returns "ok". Any
 * other code is mapped to a message and returned as an error response.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetExtensionIdBean;
import com.quaverio.haitao.android.data.GetExtensionIdManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetExtensionId extends HaitaoNetRequestTask{
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;
	public GetExtensionId(HaitaoNetCallback cb,Context context,String userid) {
		super(cb);
		parmas.put("userid", userid);
		mContext=context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "getextensionid_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		JSONObject jsonObject = new JSONObject(response);
		Object result = null;
		String code = jsonObject.getString("RespResult");
		if (code.equals("0")) {
			GetExtensionIdManager icm = new GetExtensionIdManager(
					context);
			icm.openDataBase();
			icm.deleteAllDatas();
			String useextensionid = jsonObject.getString("useextensionid");
			GetExtensionIdBean bean = new GetExtensionIdBean();
			bean.setUseextensionid(useextensionid);
			icm.insertData(bean);
			icm.closeDataBase();
			// A plain "ok" marks success, while the failure branch returns a HaitaoNetResponse
			// with hasError set, so callers can tell the two outcomes apart by type.
			result = "ok";
		} else {
			result = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(code));
		}
		return result;
	}

}
