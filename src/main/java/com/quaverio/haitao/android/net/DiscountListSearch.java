/*
 * Queries a user's discounts, filtered by state and order credit, and replaces the locally stored
 * discount list with the reply. The constructor fills three parameters, and getRequest sends them
 * with false as the second argument, where the other requests here pass true. On code "0",
 * parseResponse clears the DiscountListSearchManager store, inserts one bean per element of
 * "discounts", then closes the store and returns "ok".
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.DiscountListSearchBean;
import com.quaverio.haitao.android.data.DiscountListSearchManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountListSearch extends HaitaoNetRequestTask {
	Map<String,Object> parmas = new HashMap<String, Object>();
	Context mContext;
	public DiscountListSearch(HaitaoNetCallback cb,Context context,String userid,String discountstate,String ordercredit){
		super(cb);
		parmas.put("userid",userid);
		parmas.put("discountstate", discountstate);
		parmas.put("ordercredit", ordercredit);
		mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL+"discountQuery_app", false, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试",response);
		JSONObject jsonObject = new JSONObject(response);
		String respCode = jsonObject.getString("RespResult");
		if(respCode.equals("0")){
			DiscountListSearchManager asm = new DiscountListSearchManager(context);
			asm.openDataBase();
			// There is no delAll flag here, so every successful reply wipes all stored discounts
			// first. The table then holds only the latest result, and an empty "discounts" array
			// leaves it empty.
			asm.deleteAllDatas();
			JSONArray jsonArray = jsonObject.getJSONArray("discounts");
			// Each element needs all eight string keys. A missing key throws from getString and
			// stops the loop, with the earlier discounts already inserted.
			for(int i = 0 ; i < jsonArray.length() ; i++){
				JSONObject item = jsonArray.getJSONObject(i);
				String discountid = item.getString("discountid");
				String state = item.getString("state");
				String name = item.getString("name");
				String credit = item.getString("credit");
				String limitcredit = item.getString("limitcredit");
				String starttime = item.getString("starttime");
				String endtime = item.getString("endtime");
				String gettime = item.getString("gettime");
				DiscountListSearchBean dlsb = new DiscountListSearchBean();
				dlsb.setCredit(credit);
				dlsb.setDiscountid(discountid);
				dlsb.setEndtime(endtime);
				dlsb.setLimitCredit(limitcredit);
				dlsb.setName(name);
				dlsb.setStarttime(starttime);
				dlsb.setState(state);
				dlsb.setGettime(gettime);
				asm.insertData(dlsb);
			}
			asm.closeDataBase();
			return "ok";
		}else{
			HaitaoNetResponse hnr = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(respCode));
					return hnr;
		}
	}
	
}
