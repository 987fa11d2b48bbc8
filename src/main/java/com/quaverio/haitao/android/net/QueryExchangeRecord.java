/*
 * Fetches a user's exchange records from the queryexchangerecord_app endpoint and mirrors them
 * into the local table behind QueryExchangeRecordManager. The constructor puts the user id into
 * parmas, getRequest wraps parmas and the stored context into a HaitaoNetRequest, and
 * parseResponse turns the reply into either the string "ok" or a HaitaoNetResponse carrying the
 * message for the failure code. On success the local table is cleared and then refilled with the
 * reply's records.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.QueryExchangeRecordBean;
import com.quaverio.haitao.android.data.QueryExchangeRecordManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryExchangeRecord extends HaitaoNetRequestTask {
	/**
	 * Request parameters, filled once in the constructor and handed to every HaitaoNetRequest that
	 * getRequest builds.
	 */
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public QueryExchangeRecord(HaitaoNetCallback cb, Context mContext,
			String userid) {
		super(cb);
		parmas.put("userid", userid);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "queryexchangerecord_app", true,
				parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		Object result = null;
		JSONObject jresult = new JSONObject(response);
		// getString throws JSONException when RespResult is missing, so such a reply reaches
		// neither branch; only the exact text "0" counts as success.
		String code = jresult.getString("RespResult");
		if (code.equals("0")) {
			JSONArray array = jresult.getJSONArray("data");
			QueryExchangeRecordManager manager = new QueryExchangeRecordManager(
					context);
			// Open, clear, insert and close run in this order. Clearing first means records no
			// longer sent by the server disappear locally, and an empty data array leaves the
			// table empty rather than untouched.
			manager.openDataBase();
			manager.deleteAllDatas();
			if (array != null && array.length() != 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					// Every field is read with getString, so each record must carry all eleven
					// keys or parseResponse throws.
					String CommodityCostprice = temp
							.getString("CommodityCostprice");
					String CommodityHtml = temp.getString("CommodityHtml");
					String CommodityId = temp.getString("CommodityId");
					String CommodityName = temp.getString("CommodityName");
					String CommodityPrice = temp.getString("CommodityPrice");
					String CommodityURL = temp.getString("CommodityURL");
					String Compropertys = temp.getString("Compropertys");
					String ExchanageId = temp.getString("ExchanageId");
					String ExchanageNum = temp.getString("ExchanageNum");
					String extime = temp.getString("extime");
					String PayIntegral = temp.getString("PayIntegral");
					QueryExchangeRecordBean queryExchangeRecordBean = new QueryExchangeRecordBean();
					queryExchangeRecordBean
							.setCommodityCostprice(CommodityCostprice);
					queryExchangeRecordBean.setCommodityHtml(CommodityHtml);
					queryExchangeRecordBean.setCommodityId(CommodityId);
					queryExchangeRecordBean.setCommodityName(CommodityName);
					queryExchangeRecordBean.setCommodityPrice(CommodityPrice);
					queryExchangeRecordBean.setCommodityURL(CommodityURL);
					queryExchangeRecordBean.setCompropertys(Compropertys);
					queryExchangeRecordBean.setExchanageId(ExchanageId);
					queryExchangeRecordBean.setExchanageNum(ExchanageNum);
					queryExchangeRecordBean.setExtime(extime);
					queryExchangeRecordBean.setPayIntegral(PayIntegral);
					manager.insertData(queryExchangeRecordBean);
				}
			}
			manager.closeDataBase();

			// The parsed records are not returned; they are left in the local table, and the
			// caller gets only this marker.
			result = "ok";

		} else {
			// Failure codes are turned into a message by HaitaoNetResultParams and wrapped, so
			// callers can tell the two outcomes apart by the result's type.
			result = new HaitaoNetResponse(HaitaoNetResultParams
					.getResultMsg(code));
		}
		return result;
	}

}
