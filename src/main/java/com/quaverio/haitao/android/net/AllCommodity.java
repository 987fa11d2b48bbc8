/*
 * Queries the commodity list at allcommodity_app with paging, type, colour, keyword and brand
 * filters, and stores the results through AllCommodityManager. On RespResult "0", parseResponse
 * opens the database. It clears the stored rows first only when delAll is true, inserts one
 * AllCommodityBean per element of "data", closes the database and returns "ok". Any other code
 * returns a HaitaoNetResponse with the mapped message and writes nothing.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.AllCommodityBean;
import com.quaverio.haitao.android.data.AllCommodityManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllCommodity extends HaitaoNetRequestTask {
	Context mContext;
	/**
	 * True replaces the stored list with this reply; false adds the reply's rows after those
	 * already stored.
	 */
	boolean delAll;
	Map<String, Object> parmas = new HashMap<String, Object>();
	
	public AllCommodity(HaitaoNetCallback callback, Context context,String startRow,String pageSize,String qtype,String queryalltype,String firsttype,String secondtype,String thirdtype,String childtype,String colortype,String keyword,String brandid, boolean delAll) {
		super(callback);
		parmas.put("startRow", startRow);
		parmas.put("pageSize", pageSize);
		parmas.put("qtype", qtype);
		parmas.put("queryalltype", queryalltype);
		parmas.put("firsttype", firsttype);
		parmas.put("secondtype", secondtype);
		parmas.put("thirdtype", thirdtype);
		parmas.put("childtype", childtype);
		parmas.put("colortype", colortype);
		parmas.put("keyword", keyword);
		parmas.put("brandid", brandid);
		this.mContext = context;
		this.delAll = delAll;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		HaitaoNetRequest request = new HaitaoNetRequest(BASE_URL +  "allcommodity_app", true, parmas,mContext);
		return request;
	}

	@Override
	protected Object parseResponse(String body, Context mContext) throws Exception {
		Log.d("测试", body);
		JSONObject jsonObject = new JSONObject(body);
		String respResult = jsonObject.getString("RespResult");
		if (respResult.equals("0")) {
			// Uses parseResponse's Context parameter, not the field of the same name.
			AllCommodityManager am = new AllCommodityManager(mContext);
			am.openDataBase();
			if (delAll) {
				am.deleteAllDatas();
			}
			// allcount is read once from the top level and copied onto every stored row, so each
			// row carries the total reported with its page.
			String allcount = jsonObject.getString("allcount");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// A missing key in any element throws out of parseResponse before the database is
			// closed, keeping the rows already inserted.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String commodityId = object.getString("CommodityId");
				String cheadPic = object.getString("CheadPic");
				String htmlurl = object.getString("Htmlurl");
				String name = object.getString("Name");
				String price = object.getString("Price");
				String originalPrice = object.getString("OriginalPrice");
				// Stock is not read from the reply; every row is stored with an empty stock
				// string.
				String realStock = "";
				AllCommodityBean acb = new AllCommodityBean();
				acb.setCheadPic(cheadPic == null ? "" : cheadPic);
				acb.setCommodityId(commodityId == null ? "" : commodityId);
				acb.setHtmlurl(htmlurl == null ? "" : htmlurl);
				acb.setName(name == null ? "" : name);
				acb.setOriginalPrice(originalPrice == null ? "" : originalPrice);
				acb.setPrice(price == null ? "" : price);
				acb.setRealStock(realStock == null ? "0" : realStock);
				// If allcount is null, the row stores "0" instead.
				acb.setAllCount(allcount == null ? "0" : allcount);
				am.insertData(acb);
			}
			am.closeDataBase();
			return "ok";
		}else{
			return new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(respResult));
		}
	}
}
