/*
 * Sends a paged request (StartRow, PageSize) to the hisnote_app endpoint and, on success, writes
 * each returned note into local storage through TheperiodNoteManager. The constructor fills the
 * parameter map that getRequest hands to HaitaoNetRequest. parseResponse turns the reply into
 * either the string "ok" or a HaitaoNetResponse carrying the message for the server's result code.
 * The delAll flag controls what happens to stored rows before the new page is written.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.TheperiodNoteBean;
import com.quaverio.haitao.android.data.TheperiodNoteManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TheperiodNote extends HaitaoNetRequestTask {

	Map<String, Object> parmas = new HashMap<String, Object>();
	
	Context mContext;
	
	/**
	 * When true, deleteAllDatas runs before the inserts, so this page is not simply added after
	 * rows already stored.
	 */
	boolean delAll;
	
	public TheperiodNote(final HaitaoNetCallback cb, Context mContext, String StartRow, String PageSize, boolean delAll) {
		super(cb);
		parmas.put("StartRow", StartRow);
		parmas.put("PageSize", PageSize);
		this.mContext = mContext;
		this.delAll = delAll;
	}
	
	@Override
	public HaitaoNetRequest getRequest() {
		String url = BASE_URL + "hisnote_app";
		return new HaitaoNetRequest(url, true, parmas, mContext);
	}
	
	@Override
	protected Object parseResponse(String methodResult, Context mContext) throws Exception {
		Log.d("测试",methodResult);	// 测试内容
		Object response = null; 
		JSONObject obj = new JSONObject(methodResult);
		String result = obj.getString("RespResult");
		
		if (result.equals("0")) {
			//必需在这才获取数据库
			TheperiodNoteManager icm = new TheperiodNoteManager(mContext);
			icm.openDataBase();
			if (delAll) {
				icm.deleteAllDatas();
			}
			
			JSONArray jsonarr=obj.getJSONArray("data");
			
			// A data array of three entries leads to three insertData calls, while an empty array
			// inserts nothing but still returns "ok".
			for (int i=0;i < jsonarr.length(); i++){
				JSONObject obj2 = jsonarr.getJSONObject(i);	// 在data表内循环以取得其内容
				String NoteHtml = obj2.getString("NoteHtml");//数据
				String NoteID = obj2.getString("NoteID");
				String NoteURL = obj2.getString("NoteURL");
				String NoteName = obj2.getString("NoteName");
				
				TheperiodNoteBean bean = new TheperiodNoteBean();
				bean.setNoteHtml(NoteHtml);
				bean.setNoteID(NoteID);
				bean.setNoteURL(NoteURL);
				bean.setNoteName(NoteName);
				icm.insertData(bean);
				
			}
			
			//必需在这才断开数据库
			icm.closeDataBase();
			
			response = "ok";
		} else {
			response = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
		}
		return response;
	}
}
