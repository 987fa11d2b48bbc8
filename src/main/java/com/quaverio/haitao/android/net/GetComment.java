/*
 * Fetches one page of comments for a business and commodity type and stores them through
 * GetCommentManager. The constructor sends capitalised paging keys (StartRow, PageSize), unlike
 * the lower-case keys used elsewhere here, plus the business id, commodity type and comment type.
 * On code "0", parseResponse clears the store if asked, flattens each comment's picture list into
 * one string, inserts one bean per comment and returns "ok". Other codes give a HaitaoNetResponse.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetCommentBean;
import com.quaverio.haitao.android.data.GetCommentManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetComment extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;
	/**
	 * True clears previously stored comments before this page is inserted; false appends to them.
	 */
	boolean delAll;

	public GetComment(HaitaoNetCallback cb, Context context, String startRow,
			String pageSize, String businessid, String commoditype,
			String comtype, boolean delAll) {
		super(cb);
		parmas.put("StartRow", startRow);
		parmas.put("PageSize", pageSize);
		parmas.put("businessid", businessid);
		parmas.put("commoditype", commoditype);
		parmas.put("comtype", comtype);
		mContext = context;
		this.delAll = delAll;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "getcomment_app", true, parmas,
				mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		JSONObject jsonObject = new JSONObject(response);
		String respCode = jsonObject.getString("RespResult");
		if (respCode.equals("0")) {
			GetCommentManager gcm = new GetCommentManager(context);
			gcm.openDataBase();
			if (delAll)
				gcm.deleteAllDatas();
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				String username = item.getString("username");
				String content = item.getString("content");
				String createtime = item.getString("createtime");
				String comtype = item.getString("comtype");
				String headpic = item.getString("headpic");
				// Picture URLs are joined with "|" between entries and none after the last. For
				// entries a, b and c the stored value is "a|b|c", for one entry just "a", and for
				// an empty array "". A URL containing "|" would therefore not split back apart.
				String picurls = "";
				JSONArray jsonArray2 = item.getJSONArray("picurls");
				if (jsonArray2 != null && jsonArray2.length() > 0) {
					for(int j = 0; j < jsonArray2.length(); j++) {
						JSONObject object = jsonArray2.getJSONObject(j);
						String picurl = object.getString("picurl");
						picurls += picurl;
						if(j != jsonArray2.length() - 1) {
							picurls += "|";
						}
					}
				}
				GetCommentBean gcb = new GetCommentBean();
				// Each field reaches the bean as an empty string rather than null.
				if (comtype == null) {
					comtype = "";
				}
				gcb.setComtype(comtype);
				if (content == null) {
					content = "";
				}
				gcb.setContent(content);
				if (createtime == null) {
					createtime = "";
				}
				gcb.setCreatetime(createtime);
				if (headpic == null) {
					headpic = "";
				}
				gcb.setHeadpic(headpic);
				if (picurls == null) {
					picurls = "";
				}
				gcb.setPicurls(picurls);
				if (username == null) {
					username = "";
				}
				gcb.setUsername(username);
				gcm.insertData(gcb);
				// 插入数据库操作
			}
			gcm.closeDataBase();
			return "ok";
		} else {
			HaitaoNetResponse hnr = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(respCode));
			return hnr;
		}
	}

}
