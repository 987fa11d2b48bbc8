/*
 * Loads one magazine's list of notes and caches it in the MagzineDetailManager table, replacing
 * earlier rows. The magazine-level fields (ID, serial number, styler name, cover and count) are
 * read once from the top level. They are then repeated in every row next to each note's ID, cover
 * and URL from the data array.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.MagzineDetailBean;
import com.quaverio.haitao.android.data.MagzineDetailManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 杂志二级页面树
 * 
 * @models 杂志二级页面树
 */
public class MagzineDetail extends HaitaoNetRequestTask {
	Context mContext;
	Map<String, Object> parmas = new HashMap<String, Object>();

	public MagzineDetail(HaitaoNetCallback callback, Context context,
			String MagazineID) {
		super(callback);
		parmas.put("MagazineID", MagazineID);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "magzinedetail_app", true,
				parmas, mContext);
	}

	@Override
	protected Object parseResponse(String json, Context context)
			throws Exception {
		Log.d("测试", json);
		/** 调用成功，解析数据，son数据返回等 **/
		JSONObject jsonObject = new JSONObject(json);
		String result = jsonObject.getString("RespResult");
		if (result.equals("0")) {

			// All top-level fields and the data array are read before the database is opened. A
			// reply missing any of them throws here and leaves the previously cached rows
			// untouched.
			String MagazineID = jsonObject.getString("MagazineID");
			String SerialNum = jsonObject.getString("SerialNum");
			String stylername = jsonObject.getString("stylername");
			String MagazineCover = jsonObject.getString("MagazineCover");
			String Count = jsonObject.getString("Count");
			JSONArray data = jsonObject.getJSONArray("data");

			MagzineDetailManager manager = new MagzineDetailManager(context);
			manager.openDataBase();
			/**** 清空表中数据 （只保存最新的数据） ****/
			manager.deleteAllDatas();
			// One row is written per data entry. For example, a data array of 4 notes gives 4 rows
			// that all repeat the same MagazineID and Count. An empty array leaves the table empty
			// after the delete.
			for (int i = 0; i < data.length(); i++) {
				JSONObject jo = data.getJSONObject(i);
				// Each note must carry NoteID, NoteCover and NoteURL. A missing key throws partway
				// through, after earlier notes of this reply were already inserted.
				String NoteID = jo.getString("NoteID");
				String NoteCover = jo.getString("NoteCover");
				String NoteURL = jo.getString("NoteURL");

				MagzineDetailBean bean = new MagzineDetailBean();
				bean.setCount(Count);
				bean.setMagazineCover(MagazineCover);
				bean.setMagazineID(MagazineID);
				bean.setNoteCover(NoteCover);
				bean.setNoteID(NoteID);
				bean.setNoteURL(NoteURL);
				bean.setSerialNum(SerialNum);
				bean.setStylername(stylername);

				manager.insertData(bean);

			}
			manager.closeDataBase();

			return "ok";
		} else {
			/** 调用失败，返回错误信息 **/
			HaitaoNetResponse his = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(result));
			return his;
		}
	}
}
