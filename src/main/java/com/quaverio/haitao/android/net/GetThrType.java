/*
 * Fetches a list of id and name pairs for a given type id and caches them in the local table. The
 * constructor sends the type id, getRequest points at getthrtype_app, and parseResponse replaces
 * the whole table with the returned list on a "0" result code. Other codes return an error
 * response and leave the table as it was.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetThrTypeBean;
import com.quaverio.haitao.android.data.GetThrTypeManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetThrType extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public GetThrType(HaitaoNetCallback cb, Context context, String typeid) {
		super(cb);
		// The constructor argument typeid goes out under the key sectype, not typeid.
		parmas.put("sectype", typeid);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "getthrtype_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context) throws Exception {
		Log.d("测试", response);
		JSONObject jsonObject = new JSONObject(response);
		Object result = null;
		String code = jsonObject.getString("RespResult");
		if (code.equals("0")) {
			GetThrTypeManager gttm = new GetThrTypeManager(context);
			gttm.openDataBase();
			// Clearing first makes the cache mirror the latest reply; two calls with different
			// type ids leave only the second list stored.
			gttm.deleteAllDatas();
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				// Each element must be an object with both id and name keys, or getString throws
				// and the exception leaves parseResponse.
				String id = object.getString("id");
				String name = object.getString("name");
				GetThrTypeBean gttb = new GetThrTypeBean();
				if (id == null) {
					id = "";
				}
				gttb.setId(id);
				if (name == null) {
					name = "";
				}
				gttb.setName(name);
				gttm.insertData(gttb);
			}
			gttm.closeDataBase();
			result = "ok";
		} else {
			result = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(code));
		}
		return result;
	}

}
