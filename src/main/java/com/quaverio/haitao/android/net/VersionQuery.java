/*
 * Asks versionquery_app for the latest release of the given apptype and, on result "0", returns a
 * HashMap of the five release fields. Other codes give a HaitaoNetResponse with the matching
 * message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VersionQuery extends HaitaoNetRequestTask {

	Map<String, Object> parmas = new HashMap<String, Object>();
	
	Context mContext;
	
	public VersionQuery(final HaitaoNetCallback cb, Context mContext, String apptype) {
		super(cb);
		parmas.put("apptype", apptype);
		this.mContext = mContext;
	}
	
	@Override
	public HaitaoNetRequest getRequest() {
		String url = BASE_URL + "versionquery_app";
		return new HaitaoNetRequest(url, true, parmas, mContext);
	}
	
	@Override
	protected Object parseResponse(String methodResult, Context mContext) throws Exception {
		Log.d("测试",methodResult);	// 测试内容
		Object response = null; 
		JSONObject obj = new JSONObject(methodResult);
		String result = obj.getString("RespResult");
		
		if (result.equals("0")) {
			// All five fields are required; getString throws on a missing key, so a partly filled
			// map is never returned.
			String url = obj.getString("url");//数据
			String version = obj.getString("version");
			String updatecontent = obj.getString("updatecontent");
			String updatename = obj.getString("updatename");
			String updatetime = obj.getString("updatetime");
			
			// Keys match the JSON names, so "version" from the reply is read back with
			// map.get("version").
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("url", url);
			map.put("version", version);
			map.put("updatecontent", updatecontent);
			map.put("updatename", updatename);
			map.put("updatetime", updatetime);
			response = map;
		} else {
			response = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
		}
		return response;
	}
}
