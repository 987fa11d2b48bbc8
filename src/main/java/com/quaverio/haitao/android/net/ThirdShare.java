/*
 * Asks thirdShare_app for the share data of one item (shareid, sharetype) and, on result "0",
 * returns it packed into a ThirdShareBean; any other code yields a HaitaoNetResponse with the
 * matching message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.ThirdShareBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirdShare extends HaitaoNetRequestTask {

	Map<String, Object> parmas = new HashMap<String, Object>();
	
	Context mContext;
	
	public ThirdShare(final HaitaoNetCallback cb, Context mContext, String shareid, String sharetype) {
		super(cb);
		parmas.put("shareid", shareid);
		parmas.put("sharetype", sharetype);
		this.mContext = mContext;
	}
	
	@Override
	public HaitaoNetRequest getRequest() {
		String url = BASE_URL + "thirdShare_app";
		return new HaitaoNetRequest(url, true, parmas, mContext);
	}
	
	@Override
	protected Object parseResponse(String methodResult, Context mContext) throws Exception {
		Log.d("测试",methodResult);	// 测试内容
		Object response = null; 
		JSONObject obj = new JSONObject(methodResult);
		String result = obj.getString("RespResult");
		if (result.equals("0")) {
			
			// All five keys are required: a missing one makes getString throw, so a partial reply
			// produces an exception rather than a bean with empty fields.
			String sharecontent = obj.getString("sharecontent");	//取
			// A local variable holding the reply's url field, separate from the request URL built
			// in getRequest.
			String url = obj.getString("url");
			String sharetitle = obj.getString("sharetitle");
			String sharepic = obj.getString("sharepic");
			String appname = obj.getString("appname");
			ThirdShareBean tsb = new ThirdShareBean();
			tsb.setSharecontent(sharecontent==null?"":sharecontent);
			tsb.setUrl(url==null?"":url);
			tsb.setSharetitle(sharetitle==null?"":sharetitle);
			tsb.setSharepic(sharepic==null?"":sharepic);
			tsb.setAppname(appname==null?"":appname);
			response = tsb;
		} else {
			response = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
		}
		
		return response;
	}
}
