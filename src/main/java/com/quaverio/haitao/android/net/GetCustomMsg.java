/*
 * Fetches one page of a user's messages and stores them through GetCustomMsgManager. The
 * constructor records the paging values, user id and delAll flag. On code "0", parseResponse opens
 * the store and clears it when delAll is set. It then inserts one bean per "data" item, with id,
 * title, content, date, response content, type and read flag, closes the store and returns "ok".
 * Other codes give a HaitaoNetResponse.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetCustomMsgBean;
import com.quaverio.haitao.android.data.GetCustomMsgManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCustomMsg extends HaitaoNetRequestTask {
	Map<String,Object> parmas = new HashMap<String, Object>();
	Context mContext;
	/**
	 * True deletes all stored messages before this page is inserted, so the store then holds just
	 * this page; false adds to the rows from earlier pages.
	 */
	boolean delAll;
	public GetCustomMsg(HaitaoNetCallback cb,Context context,String startRow,String pageSize,String userid,boolean delAll){
		super(cb);
		parmas.put("startRow", startRow);
		parmas.put("pageSize", pageSize);
		parmas.put("userid", userid);
		mContext = context;
		this.delAll = delAll;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL+"getcustommsg_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试",response);
		JSONObject jsonObject = new JSONObject(response);
		String respCode = jsonObject.getString("RespResult");
		if(respCode.equals("0")){
			GetCustomMsgManager gcm = new GetCustomMsgManager(context);
			gcm.openDataBase();
			if(delAll){
				gcm.deleteAllDatas();
			}
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// All of the keys read below must be present in each item. getString throws on a
			// missing one, which ends the parse with the earlier messages already inserted.
			for(int i = 0 ; i < jsonArray.length() ; i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				String Msgid = item.getString("Msgid");
				String MsgTitle = item.getString("MsgTitle");
				String MsgContent = item.getString("MsgResContent");
				String Msgdate = item.getString("Msgdate");
				String MsgResContent = item.getString("MsgResContent");
				String typeid = item.getString("typeid");
				String isread = item.getString("isread");
				GetCustomMsgBean gcb = new GetCustomMsgBean();
				// Id, title and content are replaced with empty strings when null. Date, response
				// content, type and read flag go to the bean as read.
				if(MsgContent == null){
					MsgContent = "";
				}
				gcb.setMsgContent(MsgContent);
				if(Msgid == null) {
					Msgid = "";
				}
				gcb.setMsgid(Msgid);
				if(MsgTitle == null) {
					MsgTitle = "";
				}
				gcb.setMsgTitle(MsgTitle);
				gcb.setMsgdate(Msgdate);
				gcb.setMsgResContent(MsgResContent);
				gcb.setTypeid(typeid);
				gcb.setIsread(isread);
				gcm.insertData(gcb);
				//插入数据库操作
			}
			gcm.closeDataBase();
			return "ok";
		}else{
			HaitaoNetResponse hnr = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(respCode));
					return hnr; 
		}
	}
	
}
