/*
 * Fetches one page of commodities for a category value from stylerSearch_type_app and stores them
 * in the same table and bean type that StylerSearch_search uses, through
 * StylerSearch_searchManager. typeIdpe, startRow and pageSize are sent as parameters, while delAll
 * stays on the client and chooses between replacing and appending. Because both tasks share that
 * table, a type query with delAll false adds its rows after whatever a text search left there. The
 * result is "ok" or a HaitaoNetResponse for the failure code.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.StylerSearch_searchBean;
import com.quaverio.haitao.android.data.StylerSearch_searchManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StylerSearch_type extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;
	/**
	 * True clears the shared result table first and false appends; the value is fixed for the life
	 * of the task.
	 */
	boolean delAll;

	public StylerSearch_type(HaitaoNetCallback cb, Context mContext,
			String startRow, String pageSize, String typeIdpe, boolean delAll) {
		super(cb);
		parmas.put("startRow", startRow);
		parmas.put("pageSize", pageSize);
		parmas.put("typeIdpe", typeIdpe);
		this.mContext = mContext;
		this.delAll = delAll;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "stylerSearch_type_app", true,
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
			StylerSearch_searchManager manager = new StylerSearch_searchManager(
					context);
			manager.openDataBase();
			if (delAll) {
				manager.deleteAllDatas();

			}
			// getJSONArray throws if data is absent; an empty array inserts nothing, so with
			// delAll true the table ends up empty.
			JSONArray jsonArray = jresult.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject childJsonObj = jsonArray.getJSONObject(i);
				String checadPic = childJsonObj.getString("CheadPic");
				String commodityId = childJsonObj.getString("CommodityId");
				String htmlUrl = childJsonObj.getString("HtmlUrl");
				String name = childJsonObj.getString("Name");
				String originalPrice = childJsonObj.getString("OriginalPrice");
				String price = childJsonObj.getString("Price");
				String realStock = childJsonObj.getString("RealStock");
				StylerSearch_searchBean bean = new StylerSearch_searchBean();
				bean.setCheadPic(checadPic);
				bean.setCommodityId(commodityId);
				bean.setHtmlUrl(htmlUrl);
				bean.setName(name);
				bean.setOriginalPrice(originalPrice);
				bean.setPrice(price);
				bean.setRealStock(realStock);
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
