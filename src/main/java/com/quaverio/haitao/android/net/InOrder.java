/*
 * Places an order and stores the resulting payment details. The constructor fills the parameter
 * map with the user, address, extension, remark and discount ids, and getRequest sends them to
 * inorder_app. When RespResult is "0", parseResponse replaces the stored order record with the
 * returned order id, user price and notify URL. Callers get "ok" on success and read the order
 * through InOrderManager; any other code yields a HaitaoNetResponse carrying the mapped message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.InOrderBean;
import com.quaverio.haitao.android.data.InOrderManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class encapsulates a place order request. This class does not deal
 * with the network level request at all.
 * 
 */
public class InOrder extends HaitaoNetRequestTask {

	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;
	
	/**
	 * All five values go into the map as given, so a null argument is stored as a null value; how
	 * it is sent is decided by HaitaoNetRequest.
	 */
	public InOrder(HaitaoNetCallback cb,Context mContext,String userid,String addressid,String useextensionid,String userremark,String discountid) {
		super(cb);
		parmas.put("userid", userid);
		parmas.put("addressid", addressid);
		parmas.put("useextensionid", useextensionid);
		parmas.put("userremark", userremark);
		parmas.put("discountid", discountid);
		
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		String url = BASE_URL+"inorder_app";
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

			InOrderManager icm  = new InOrderManager(mContext);
			icm.openDataBase();
			// Only the latest order is kept, because the previous rows are cleared before the new
			// bean is inserted.
			icm.deleteAllDatas();
			
			String orderid = jsonObject.getString("orderid");
			String userprice = jsonObject.getString("userprice");
			// The notify URL is read from the payreturnurl_zfb_notify key and is stored as the
			// bean's alipaynotifyurl.
			String alipaynotifyurl = jsonObject.getString("payreturnurl_zfb_notify");
			
			InOrderBean bean = new InOrderBean();
			bean.setAlipaynotifyurl(alipaynotifyurl);
			bean.setOrderid(orderid);
			bean.setUserprice(userprice);
			
			icm.insertData(bean);
			icm.closeDataBase();
			
			// The order data is not returned; "ok" only tells the callback that it can now be read
			// from the database.
			object = "ok";
		} else {
			object = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(resultcode));
		}

		return object;
	}

}
