/*
 * Loads one page of the user's orders, filtered by order state, and stores each order as a row in
 * the local order table. The constructor sets the paging and filter parameters, getRequest sends
 * them to the ordersearch_app endpoint, and parseResponse writes the rows. The delAll flag decides
 * whether the table is cleared first, so a caller can start a fresh list or add a later page to
 * rows already stored.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.OrderSearchBean;
import com.quaverio.haitao.android.data.OrderSearchManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *Description:  个人中心订单查询
 */
public class OrderSearch extends HaitaoNetRequestTask{
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext=null;
	/**
	 * When true, a successful reply empties the table before inserting; when false, the new rows
	 * are added after the existing ones.
	 */
	boolean delAll=false;
	public OrderSearch(HaitaoNetCallback cb,Context mc,String startRow,String pageSize,String orderState, String userid,boolean isdelAll) {
		super(cb);
	    parmas.put("startRow", startRow);
	    parmas.put("pageSize", pageSize);
	    parmas.put("orderState", orderState);
	    parmas.put("userid", userid);
	    this.mContext=mc;
	    this.delAll=isdelAll;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "ordersearch_app",
				true, parmas,mContext);
	}

	@Override
	protected Object parseResponse(String response,Context mContext) throws Exception {
		
		Log.d("测试", response);
		JSONObject jsonObject = new JSONObject(response);
		String result = jsonObject.getString("RespResult");
		// Only "0" counts as success; other codes return a HaitaoNetResponse instead of throwing,
		// so parseResponse yields either "ok" or that object.
		if (result.equals("0")) {
			
			OrderSearchManager am = new OrderSearchManager(mContext);
			am.openDataBase();
			if (delAll) {//如果加载成功，清空数据库
				am.deleteAllDatas();
			}
			
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				String OrderId=item.getString("OrderId");
				String CommoditySum=item.getString("CommoditySum");
				String OrderState=item.getString("OrderState");
				String PriceSum=item.getString("PriceSum");
				String OrderTime=item.getString("OrderTime");
				String OrderDate=item.getString("OrderDate");
				String isedit=item.getString("isedit");
				String Remark=item.getString("Remark");
				
				// Each order's pics are flattened into two parallel pipe-separated strings in the
				// same order, e.g. [{"Picurl":"a","comID":"1"},{"Picurl":"b","comID":"2"}] gives
				// picurls "a|b" and picids "1|2"; an empty pics array leaves both as "".
				JSONArray jsonApics = item.getJSONArray("pics");
				String picurls="";
				String picids="";
				for (int j = 0; j < jsonApics.length(); j++) {
					
					JSONObject itempic = jsonApics.getJSONObject(j);
					if (j==0) {
						picurls=itempic.getString("Picurl");
						picids=itempic.getString("comID");
					}else {
						picurls+="|"+itempic.getString("Picurl");
						picids+="|"+itempic.getString("comID");
					}
				}
				
				OrderSearchBean bean=new OrderSearchBean();
				
				bean.setOrderId(OrderId);
				bean.setCommoditySum(CommoditySum);
				bean.setOrderState(OrderState);
				bean.setPriceSum(PriceSum);
				bean.setOrderTime(OrderTime);
				bean.setOrderDate(OrderDate);
				bean.setPicids(picids);
				bean.setPicurls(picurls);
				bean.setIsedit(isedit);
				bean.setRemark(Remark);
				am.insertData(bean);
				
			}
			am.closeDataBase();
			
			return "ok";// 交给UI线程显示
		}
		// ResultMsg 服务端返回的错误信息
		return new HaitaoNetResponse(
				HaitaoNetResultParams.getResultMsg(result));
	}

}
