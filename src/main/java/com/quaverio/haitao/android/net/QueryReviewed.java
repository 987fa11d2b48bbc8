/*
 * Loads one page of past magazine issues from the hismagzine_app endpoint and stores each issue's
 * cover, id and serial number through QueryReviewedManager. StartRow and PageSize are passed
 * through unchanged as request parameters. Because parseResponse clears the table before
 * inserting, the table holds the most recently fetched page rather than an accumulated list. The
 * result is "ok" on success or a HaitaoNetResponse with the message for the failure code.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.QueryReviewedBean;
import com.quaverio.haitao.android.data.QueryReviewedManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryReviewed extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public QueryReviewed(HaitaoNetCallback cb, Context mContext,
			String StartRow, String PageSize) {
		super(cb);
		parmas.put("StartRow", StartRow);
		parmas.put("PageSize", PageSize);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "hismagzine_app", true, parmas,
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
			QueryReviewedManager manager = new QueryReviewedManager(context);
			manager.openDataBase();
			// Clearing runs on every successful reply, so a request with StartRow 20 after one
			// with StartRow 0 replaces the first page instead of adding to it.
			manager.deleteAllDatas();
			// getJSONArray throws if data is absent; an empty array leaves the table empty.
			JSONArray dataArray = jresult.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject childJsonObj = dataArray.getJSONObject(i);
				String magazineCover = childJsonObj.getString("MagazineCover");
				String magazineID = childJsonObj.getString("MagazineID");
				String serialNum = childJsonObj.getString("SerialNum");
				QueryReviewedBean bean = new QueryReviewedBean();
				bean.setMagazineCover(magazineCover);
				bean.setMagazineID(magazineID);
				bean.setSerialNum(serialNum);
				manager.insertData(bean);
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
