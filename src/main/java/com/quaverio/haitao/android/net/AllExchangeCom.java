/*
 * Requests one page of the allexchangecom_app list and caches the returned items in the local
 * store that AllExchangeComManager manages. The constructor fills the parameter map that
 * getRequest sends. On code "0", parseResponse opens the store, may empty it, inserts one bean per
 * element of the data array, then closes the store. Any other RespResult code becomes a
 * HaitaoNetResponse carrying the message HaitaoNetResultParams gives for that code.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.AllExchangeComBean;
import com.quaverio.haitao.android.data.AllExchangeComManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllExchangeCom extends HaitaoNetRequestTask{
	Map<String,Object> parmas=new HashMap<String, Object>();
	Context mContext;
	/**
	 * When true, parseResponse deletes every stored row before inserting this page, so the store
	 * then holds only this page; when false, the page is added to the rows already there.
	 */
	boolean delAll;

	public AllExchangeCom(HaitaoNetCallback cb,Context context,String startRow,String pageSize,String intstart,String intend, boolean isdelAll) {
		super(cb);
		parmas.put("startRow",startRow);
		parmas.put("pageSize",pageSize);
		parmas.put("intstart",intstart);
		parmas.put("intend",intend);
		mContext = context;
		delAll = isdelAll;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "allexchangecom_app", true, parmas, mContext);
	}

	/**
	 * The mContext parameter shadows the field, so the manager below is built with the context
	 * passed to parseResponse, not the one given to the constructor.
	 */
	@Override
	protected Object parseResponse(String response, Context mContext)
			throws Exception {
		Log.d("测试",response);
		JSONObject jsonObject = new JSONObject(response);


		String result=jsonObject.getString("RespResult");
		if(result.equals("0")){
			AllExchangeComManager aem = new AllExchangeComManager(mContext);
			aem.openDataBase();
			if(delAll){
				aem.deleteAllDatas();
			}
			
			// The overall count is read once per response and copied onto every bean inserted
			// below, so each row carries the same total.
			String allcount = jsonObject.getString("allcount");
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject item = jsonArray.getJSONObject(i);
				
				String CommodityId = item.getString("CommodityId");
				String CommodityHtml = item.getString("CommodityHtml");
				String CommodityURL = item.getString("CommodityURL");
				String CommodityName = item.getString("CommodityName");
				String CommodityPrice = item.getString("CommodityPrice");
				String CommodityCostprice = item.getString("CommodityCostprice");
				String exchanageid = item.getString("exchanageid");
				String integrate = item.getString("integrate");
				String Compropertys = item.getString("Compropertys");
				
				AllExchangeComBean aecb = new AllExchangeComBean();
				
				aecb.setAllcount(allcount == null ? "0" : allcount);
				aecb.setCommodityCostprice(CommodityCostprice == null ? "" : CommodityCostprice);
				aecb.setCommodityHtml(CommodityHtml == null ? "" : CommodityHtml);
				aecb.setCommodityId(CommodityId == null ? "" : CommodityId);
				aecb.setCommodityName(CommodityName == null ? "" : CommodityName);
				aecb.setCommodityPrice(CommodityPrice == null ? "" : CommodityPrice);
				aecb.setCommodityURL(CommodityURL == null ? "" : CommodityURL);
				aecb.setExchanageid(exchanageid == null ? "" : exchanageid);
				aecb.setIntegrate(integrate == null ? "" : integrate);
				aecb.setCompropertys(Compropertys == null ? "" : Compropertys);
				
				
					aem.insertData(aecb);
			}
			aem.closeDataBase();
			// Success is signalled by the plain string "ok" and failure by a HaitaoNetResponse, so
			// a caller tells them apart by type.
			return "ok";
		}else{
			return new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
		}
	
	}

}
