/*
 * Sends an order id to the payupdate_app endpoint and reports whether the server accepted it,
 * storing nothing locally. A RespResult of "0" yields "ok"; any other code yields a
 * HaitaoNetResponse carrying the message looked up for that code.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 *Description:  更新订单支付状态
 */
public class PayUpdate extends HaitaoNetRequestTask{
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext=null;
	public PayUpdate(HaitaoNetCallback cb,Context mc,String orderid) {
		super(cb);
	    parmas.put("orderid", orderid);
	    this.mContext=mc;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "payupdate_app",
				false, parmas,mContext);
	}

	@Override
	protected Object parseResponse(String response,Context mContext) throws Exception {
		
		Log.d("测试", response);
		// A body that is not a JSON object, or that lacks RespResult, throws JSONException to the
		// caller.
		JSONObject jsonObject = new JSONObject(response);
		String result = jsonObject.getString("RespResult");
		if (result.equals("0")) {
			return "ok";// 交给UI线程显示
		}
		// ResultMsg 服务端返回的错误信息
		return new HaitaoNetResponse(
				HaitaoNetResultParams.getResultMsg(result));
	}

}
