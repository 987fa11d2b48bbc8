/*
 * Loads the app's home page content and caches it. getRequest sends an empty parameter map to
 * appindex_app. On RespResult "0", parseResponse turns five JSON arrays (comtype, activity,
 * styler, stylernote and newcom) into bean lists. It bundles these lists into one IndexAppBean and
 * writes it through IndexAppManager after clearing the stored data. If the insert returns false,
 * the stored data is cleared again, and "ok" is returned either way. Any other result code
 * produces a HaitaoNetResponse with the mapped message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.IndexActivityBean;
import com.quaverio.haitao.android.bean.IndexAppBean;
import com.quaverio.haitao.android.bean.IndexComTypeBean;
import com.quaverio.haitao.android.bean.IndexNewComBean;
import com.quaverio.haitao.android.bean.IndexStylerBean;
import com.quaverio.haitao.android.bean.IndexStylerNoteBean;
import com.quaverio.haitao.android.data.IndexAppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class encapsulates an app index request. This class does not deal
 * with the network level request at all.
 * 
 */
public class IndexApp extends HaitaoNetRequestTask {

	/**
	 * This map stays empty; the home page request sends no parameters.
	 */
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;
	
	public IndexApp(HaitaoNetCallback cb,Context mContext) {
		super(cb);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		String url = BASE_URL+"appindex_app";
		HaitaoNetRequest request = new HaitaoNetRequest(url,true,parmas,mContext);
		
		return request;

	}

	@Override
	protected Object parseResponse(String result,Context mContext) throws Exception {
		Log.d("测试", result);
		JSONObject jsonObject = new JSONObject(result);

		String resultcode = jsonObject.getString("RespResult");// 通讯结果代码

		Object object = null;
		if (resultcode.equals("0")) {

			IndexAppManager icm  = new IndexAppManager(mContext);
			icm.openDataBase();
			// Clearing happens before any array is parsed, so a missing key or a bad element below
			// throws after the cached home page is already gone.
			icm.deleteAllDatas();
			
			IndexAppBean bean = new IndexAppBean ();
			List<IndexComTypeBean> comtypeList = new ArrayList<IndexComTypeBean>();
			List<IndexActivityBean> activityList = new ArrayList<IndexActivityBean>();
			List<IndexStylerBean> stylerList = new ArrayList<IndexStylerBean>();
			List<IndexStylerNoteBean> stylernoteList = new ArrayList<IndexStylerNoteBean>();
			List<IndexNewComBean> newcomList = new ArrayList<IndexNewComBean>();
			// getJSONArray throws if any of the five keys is missing or is not an array, so all
			// five must be present; an empty array is accepted and gives an empty list.
			JSONArray comtypeArray = jsonObject.getJSONArray("comtype");
			JSONArray activityArray = jsonObject.getJSONArray("activity");
			JSONArray stylerArray = jsonObject.getJSONArray("styler");
			JSONArray stylernoteArray = jsonObject.getJSONArray("stylernote");
			JSONArray newcomArray = jsonObject.getJSONArray("newcom");
			
			// Each loop reads fields with getString, which throws on a missing field, so one
			// incomplete element aborts the whole parse. List order follows array order: for
			// example, a comtype array of three items gives a three-item list in the same order.
			for (int i = 0; i < comtypeArray.length(); i++) {
				JSONObject o = comtypeArray.getJSONObject(i);
				String name = o.getString("name");
				String picurl = o.getString("picurl");
				String typeid = o.getString("typeid");
				IndexComTypeBean b = new IndexComTypeBean ();
				b.setName(name);
				b.setPicurl(picurl);
				b.setTypeid(typeid);
				comtypeList.add(b);
			}
			for (int i = 0; i < activityArray.length(); i++) {
				JSONObject o = activityArray.getJSONObject(i);
				String picurl = o.getString("picurl");
				String url = o.getString("url");
				// The server key is spelled titile, and it is stored through setTitile unchanged.
				String titile = o.getString("titile");
				String bizid = o.getString("bizid");
				IndexActivityBean b = new IndexActivityBean();
				b.setPicurl(picurl);
				b.setTitile(titile);
				b.setUrl(url);
				b.setBizid(bizid);
				activityList.add(b);
			}
			for (int i = 0; i < stylerArray.length(); i++) {
				JSONObject o = stylerArray.getJSONObject(i);

				String picurl = o.getString("picurl");
				String bizid = o.getString("bizid");
				IndexStylerBean b = new IndexStylerBean();
				b.setBizid(bizid);
				b.setPicurl(picurl);
				stylerList.add(b);
			}
			for (int i = 0; i < stylernoteArray.length(); i++) {
				JSONObject o = stylernoteArray.getJSONObject(i);
				String picurl = o.getString("picurl");
				String bizid = o.getString("bizid");
				String notehtml = o.getString("notehtml");
				
				IndexStylerNoteBean b = new IndexStylerNoteBean();
				b.setBizid(bizid);
				b.setNotehtml(notehtml);
				b.setPicurl(picurl);
				stylernoteList.add(b);
			}
			for (int i = 0; i < newcomArray.length(); i++) {
				JSONObject o = newcomArray.getJSONObject(i);
				String picurl = o.getString("picurl");
				String bizid = o.getString("bizid");
				String cname = o.getString("cname");
				// price and nowprice are kept as strings; no numeric parsing happens here.
				String price = o.getString("price");
				String nowprice = o.getString("nowprice");
				IndexNewComBean b = new IndexNewComBean ();
				b.setBizid(bizid);
				b.setCname(cname);
				b.setNowprice(nowprice);
				b.setPicurl(picurl);
				b.setPrice(price);
				newcomList.add(b);
			}
			
			bean.setIndexComTypeList(comtypeList);
			bean.setIndexNewComList(newcomList);
			bean.setIndexStylerList(stylerList);
			bean.setIndexStylerNoteList(stylernoteList);
			// The activity list goes in through setIndexxActivityList.
			bean.setIndexxActivityList(activityList);
			
			// insertData reports its outcome as a boolean; on false the stored data is cleared
			// again, and closeDataBase still runs afterwards.
			boolean res = icm.insertData(bean);
			if(res == false)
				icm.deleteAllDatas();
			icm.closeDataBase();
			
			object = "ok";
		} else {
			object = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(resultcode));
		}

		return object;
	}

}
