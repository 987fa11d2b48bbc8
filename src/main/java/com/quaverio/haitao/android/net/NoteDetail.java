/*
 * Requests one article's detail page address and caches it. On code "0", parseResponse replaces
 * the NoteDetailManager table with a single row holding htmlurl and returns "ok". Any other code
 * yields a HaitaoNetResponse carrying the message HaitaoNetResultParams maps from that code.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.NoteDetailBean;
import com.quaverio.haitao.android.data.NoteDetailManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文章详情接口
 * 
 * @models 文章详情接口
 */
public class NoteDetail extends HaitaoNetRequestTask {
	Context mContext;
	Map<String, Object> parmas = new HashMap<String, Object>();

	public NoteDetail(HaitaoNetCallback callback, Context context, String noteid) {
		super(callback);
		parmas.put("noteid", noteid);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "notedetail_app", true, parmas,
				mContext);
	}

	@Override
	protected Object parseResponse(String json, Context context)
			throws Exception {
		Log.d("测试", json);
		/** 调用成功，解析数据，son数据返回等 **/
		JSONObject jsonObject = new JSONObject(json);
		String result = jsonObject.getString("RespResult");
		if (result.equals("0")) {
			NoteDetailManager manager = new NoteDetailManager(context);
			manager.openDataBase();

			/**** 清空表中数据 （只保存最新的数据） ****/
			manager.deleteAllDatas();

			// The delete runs before this read, so a reply without htmlurl throws here and leaves
			// the cached table empty.
			String htmlurl = jsonObject.getString("htmlurl");
			NoteDetailBean bean = new NoteDetailBean();
			if (htmlurl == null) {
				htmlurl = "";
			}
			bean.setHtmlurl(htmlurl);
			manager.insertData(bean);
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
