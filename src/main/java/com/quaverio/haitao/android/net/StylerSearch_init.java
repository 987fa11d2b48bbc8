/*
 * Downloads a two-level category tree from stylersearch_init_app and flattens it into rows stored
 * through StylerSearch_initManager. No parameters are sent. Each row pairs one second-level entry
 * with the id, name and icon of its first-level parent, so the table is a flat list of child
 * categories. The table is cleared before refilling, and the result is "ok" or a HaitaoNetResponse
 * for the failure code.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.StylerSearch_initBean;
import com.quaverio.haitao.android.data.StylerSearch_initManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StylerSearch_init extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public StylerSearch_init(HaitaoNetCallback cb, Context mContext) {
		super(cb);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "stylersearch_init_app", true,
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
			StylerSearch_initManager manager = new StylerSearch_initManager(
					context);
			manager.openDataBase();
			manager.deleteAllDatas();
			JSONArray jsonArray = jresult.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject childJsonObj = jsonArray.getJSONObject(i);
				// Parent fields are read once per first-level entry and copied into every child
				// row built in the inner loop.
				String fristId = childJsonObj.getString("FristId");
				String fristtypeName = childJsonObj.getString("FristtypeName");
				String fristIcon = childJsonObj.getString("FristIcon");

				// getJSONArray throws if datasec is missing. A parent with an empty datasec adds
				// no rows and so does not appear in the table; for example, two parents with three
				// and zero children produce three rows.
				JSONArray secondarray = childJsonObj.getJSONArray("datasec");
				for (int j = 0; j < secondarray.length(); j++) {
					JSONObject thirdJsonObj = secondarray.getJSONObject(j);
					String secondtypeName = thirdJsonObj
							.getString("SecondtypeName");
					String secondId = thirdJsonObj.getString("SecondId");
					StylerSearch_initBean bean = new StylerSearch_initBean();
					bean.setFirstId(fristId);
					bean.setFristIcon(fristIcon);
					bean.setFristtypeName(fristtypeName);
					bean.setSecondId(secondId);
					bean.setSecondtypeName(secondtypeName);
					manager.insertData(bean);
				}
			}
			manager.closeDataBase();
			result = "ok";

		} else {
			result = new HaitaoNetResponse(HaitaoNetResultParams
					.getResultMsg(code));
		}
		return result;
	}

}
