/*
 * Fetches one page of notes and caches it in the local note table. The constructor takes the start
 * row and page size as strings and sends them unchanged. On a "0" result code, parseResponse
 * clears the table, then stores the NoteFace, NoteHtml and NoteId fields of each element of the
 * data array.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetNoteBean;
import com.quaverio.haitao.android.data.GetNoteManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNote extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public GetNote(HaitaoNetCallback cb, Context context, String startrow, String pagesize) {
		super(cb);
		// Keys go out exactly as spelled here, mixed case included, so renaming one changes what
		// the server receives.
		parmas.put("staRtrow", startrow);
		parmas.put("pageSize", pagesize);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "getnote_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context) throws Exception {
		Log.d("测试", response);
		JSONObject jsonObject = new JSONObject(response);
		Object result = null;
		String code = jsonObject.getString("RespResult");
		if (code.equals("0")) {
			GetNoteManager asm = new GetNoteManager(context);
			asm.openDataBase();
			// Each successful call wipes the table first, so only the latest page is cached:
			// fetching rows 20 to 39 drops the rows 0 to 19 stored earlier.
			asm.deleteAllDatas();
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// An empty data array leaves the table empty but still returns "ok".
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String noteFace = object.getString("NoteFace");
				String noteHtml = object.getString("NoteHtml");
				String noteId = object.getString("NoteId");
				GetNoteBean bean = new GetNoteBean();
				bean.setNoteFace(noteFace);
				bean.setNoteHtml(noteHtml);
				bean.setNoteId(noteId);
				asm.insertData(bean);
			}
			asm.closeDataBase();
			result = "ok";
		} else {
			result = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(code));
		}
		return result;
	}

}
