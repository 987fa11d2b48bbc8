/*
 * Exchanges integral for a commodity. The constructor puts the exchange id and the user id into
 * the parameter map, and getRequest sends them to exchangecommodity_app. When RespResult is "0",
 * parseResponse stores the exchanageid returned by the server. Success returns "ok", and any other
 * code returns a HaitaoNetResponse with the mapped message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.IntegralExchangeCommodityBean;
import com.quaverio.haitao.android.data.IntegralExchangeCommodityManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class encapsulates an integral exchange commodity request. This class
 * does not deal with the network level request at all.
 * 
 */
public class IntegralExchangeCommodity extends HaitaoNetRequestTask {

	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;
	
	public IntegralExchangeCommodity(HaitaoNetCallback cb,Context mContext,String exchanageid,String userid) {
		super(cb);
		parmas.put("exchanageid", exchanageid);
		parmas.put("userid", userid);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		String url = BASE_URL+"exchangecommodity_app";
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

			IntegralExchangeCommodityManager m  = new IntegralExchangeCommodityManager(mContext);
			// No deleteAllDatas call comes before the insert, so previously stored records are not
			// cleared here, unlike the other tasks.
			m.openDataBase();
			// The finally block closes the database even if the exchanageid key is missing and
			// getString throws; the exception still propagates to the caller.
			try {
		    
			String exchanageid = jsonObject.getString("exchanageid");
			
			IntegralExchangeCommodityBean bean = new IntegralExchangeCommodityBean();
			bean.setExchanageid(exchanageid);
			
			m.insertData(bean);
			} finally {
				m.closeDataBase();
			}
			
			object = "ok";
		} else {
			object = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(resultcode));
		}

		return object;
	}

}
