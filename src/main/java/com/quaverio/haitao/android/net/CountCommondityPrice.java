/*
 * Asks countcommodityprice_app for the price of a commodity at a given quantity and property
 * selection, and caches the answer as a single row. On code "0", parseResponse clears the table
 * managed by CountCommondityPriceNumManager, stores expensesSum and cnum in one bean and closes
 * the store. Other codes yield a HaitaoNetResponse with the mapped message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.CountCommondityPriceBean;
import com.quaverio.haitao.android.data.CountCommondityPriceNumManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CountCommondityPrice extends HaitaoNetRequestTask{
	Map<String,Object> parmas=new HashMap<String, Object>();
	Context mContext;
	public CountCommondityPrice(HaitaoNetCallback cb, Context context,String commodityId,String num,String propertyids) {
		super(cb);
		parmas.put("commodityId",commodityId);
		// The quantity is sent under the key "cnum", which is also the name of the field read back
		// from the response.
		parmas.put("cnum",num);
		parmas.put("propertyids",propertyids);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "countcommodityprice_app", true, parmas,mContext);
	}

	@Override
	protected Object parseResponse(String response, Context mContext)
			throws Exception {
		Log.d("测试",response);
		JSONObject jsonObject = new JSONObject(response);


		String result=jsonObject.getString("RespResult");
		if(result.equals("0")){
			CountCommondityPriceNumManager ccnm = new CountCommondityPriceNumManager(mContext);
			ccnm.openDataBase();
			// Deleting before the single insert leaves at most one row, so the table always holds
			// the latest successful result only.
			ccnm.deleteAllDatas();
			
			CountCommondityPriceBean ccnb = new CountCommondityPriceBean();
			String expensesSum = jsonObject.getString("expensesSum");
			String cnum = jsonObject.getString("cnum");
			
			ccnb.setExpensesSum(expensesSum == null ? "" : expensesSum);
			ccnb.setCnum(cnum == null ? "" : cnum);
			
			ccnm.insertData(ccnb);
			ccnm.closeDataBase();
			return "ok";
		}else{
			return new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
		}
	
	}

}
