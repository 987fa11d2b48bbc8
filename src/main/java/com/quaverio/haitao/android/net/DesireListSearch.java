/*
 * Fetches one page of a user's desire list and mirrors it into the local store through
 * DesireListSearchManager. The constructor records the paging values, user id and delAll flag, and
 * getRequest sends the parameters. On a "0" code, parseResponse opens the database, clears it if
 * asked, inserts one bean per item of the "data" array, and closes it again. The items themselves
 * are not returned, only stored, and the callback receives "ok".
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.DesireListSearchBean;
import com.quaverio.haitao.android.data.DesireListSearchManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DesireListSearch extends HaitaoNetRequestTask {
	Map<String,Object> parmas = new HashMap<String, Object>();
	Context mContext;
	/**
	 * When true, rows already stored are deleted before this page is inserted; when false, the
	 * page is added to what is already there.
	 */
	boolean delAll;
	public DesireListSearch(HaitaoNetCallback cb,Context context,String startRow,String pageSize,String userid,boolean delAll){
		super(cb);
		parmas.put("userid",userid);
		parmas.put("startRow", startRow);
		parmas.put("pageSize", pageSize);
		mContext = context;
		this.delAll = delAll;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL+"desirelistsearch_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试",response);
		JSONObject jsonObject = new JSONObject(response);
		String respCode = jsonObject.getString("RespResult");
		if(respCode.equals("0")){
			DesireListSearchManager asm = new DesireListSearchManager(context);
			asm.openDataBase();
			// Clearing happens after the database is opened and before any insert, so a reload
			// replaces the stored list instead of duplicating it.
			if(delAll){
				asm.deleteAllDatas();
			}
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// Each item must hold all seven keys. getString throws on a missing one, which ends
			// the parse part-way with the earlier items already inserted.
			for(int i = 0 ; i < jsonArray.length() ; i ++){
				JSONObject item = jsonArray.getJSONObject(i);
				String DesireId = item.getString("DesireId");
				String DesirePicurl = item.getString("DesirePicurl");
				String HtmlUrl = item.getString("HtmlUrl");
				String CName = item.getString("CName");
				String CommodityId = item.getString("CommodityId");
				String PriceNow = item.getString("PriceNow");
				String PriceOld = item.getString("PriceOld");
				DesireListSearchBean dlsb = new DesireListSearchBean();
				dlsb.setCName(CName);
				dlsb.setCommodityId(CommodityId);
				dlsb.setDesireId(DesireId);
				dlsb.setDesirePicurl(DesirePicurl);
				dlsb.setHtmlUrl(HtmlUrl);
				dlsb.setPriceNow(PriceNow);
				dlsb.setPriceOld(PriceOld);
				asm.insertData(dlsb);
			}
			asm.closeDataBase();
			return "ok";
		}else{
			HaitaoNetResponse hnr = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(respCode));
					return hnr;
		}
	}
	
}
