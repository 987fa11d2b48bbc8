/*
 * Fetches the brand list from brandsearch_app and replaces the local brand table managed by
 * BrandSearchManager with it. On code "0", parseResponse clears the table, inserts one BrandBean
 * per data element with its id and name, and closes the store. Other codes yield a
 * HaitaoNetResponse with the mapped message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.BrandBean;
import com.quaverio.haitao.android.data.BrandSearchManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandSearch extends HaitaoNetRequestTask{
	/**
	 * Nothing is ever put into this map, so the request is sent with no parameters.
	 */
	Map<String,Object> parmas=new HashMap<String, Object>();
	Context mContext;
	public BrandSearch(HaitaoNetCallback cb, Context context) {
		super(cb);
		mContext=context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "brandsearch_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context mContext)
			throws Exception {
		Log.d("测试",response);
		JSONObject jsonObject = new JSONObject(response);


		String result=jsonObject.getString("RespResult");
		if(result.equals("0")){
			BrandSearchManager bsm = new BrandSearchManager(mContext);
			bsm.openDataBase();
			// The table is cleared on every successful response, so it mirrors only the latest
			// list; a response with an empty data array leaves it empty.
			bsm.deleteAllDatas();
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject item = jsonArray.getJSONObject(i);
				
				String brandid = item.getString("brandid");
				String brandname = item.getString("brandname");
				
				BrandBean bb = new BrandBean();
				bb.setBrandid(brandid == null ? "" : brandid);
				bb.setBrandname(brandname == null ? "" : brandname);
				
				bsm.insertData(bb);
			}
			bsm.closeDataBase();
			return "ok";
		}else{
			return new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
		}
	
	}

}
