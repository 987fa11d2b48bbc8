/*
 * Runs a text search against stylersearch_search_app and writes each matching commodity into the
 * table behind StylerSearch_searchManager. startRow, pageSize and content are sent as request
 * parameters. delAll is kept on the client and decides whether the table is cleared before the new
 * rows go in, so clearing on a first page and appending on later ones builds one list across
 * pages. The result is "ok" or a HaitaoNetResponse for the failure code.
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

public class StylerSearch_search extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;
	/**
	 * When true, stored results are wiped before inserting; when false, the new page is appended.
	 * For example, a first call with true and a second with false leaves both pages' rows.
	 */
	boolean delAll;

	public StylerSearch_search(HaitaoNetCallback cb, Context mContext,
			String startRow, String pageSize, String content, boolean delAll) {
		super(cb);
		parmas.put("startRow", startRow);
		parmas.put("pageSize", pageSize);
		parmas.put("content", content);
		this.mContext = mContext;
		this.delAll = delAll;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "stylersearch_search_app",
				true, parmas, mContext);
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
			JSONArray jsonArray = jresult.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject childJsonObj = jsonArray.getJSONObject(i);
				// Each of the seven keys must be present or getString throws; prices and stock are
				// stored as strings without parsing.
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
