/*
 * Fetches the type names that belong to a type id and caches them locally. The constructor sends
 * the id as typeid, and getRequest targets gettypename_app. On a "0" result code, parseResponse
 * clears the table and stores one row for each element of the data array, holding its typeid and
 * typename. Other codes return an error response without touching the table.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetTypeNameBean;
import com.quaverio.haitao.android.data.GetTypeNameManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetTypeName extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public GetTypeName(HaitaoNetCallback cb, Context context, String typeid) {
		super(cb);
		parmas.put("typeid", typeid);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "gettypename_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context) throws Exception {
		Log.d("测试", response);
		JSONObject jsonObject = new JSONObject(response);
		Object result = null;
		String code = jsonObject.getString("RespResult");
		if (code.equals("0")) {
			GetTypeNameManager gtnm = new GetTypeNameManager(context);
			gtnm.openDataBase();
			// The table is emptied first, so a reply with an empty data array leaves no cached
			// names yet still returns "ok".
			gtnm.deleteAllDatas();
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				// The JSON keys are lower case while the bean setters use Typeid and Typename;
				// both keys must be present in every element or getString throws.
				String typeId = object.getString("typeid");
				String typeName = object.getString("typename");
				GetTypeNameBean gtnb = new GetTypeNameBean();
				if (typeId == null) {
					typeId = "";
				}
				gtnb.setTypeid(typeId);
				if (typeName == null) {
					typeName = "";
				}
				gtnb.setTypename(typeName);
				gtnm.insertData(gtnb);
			}
			gtnm.closeDataBase();
			result = "ok";
		} else {
			result = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(code));
		}
		return result;
	}

}
