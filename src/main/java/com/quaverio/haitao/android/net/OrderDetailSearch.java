/*
 * Fetches one order's details by order id and user id and, on success, replaces the locally stored
 * order-detail rows with one row per line item in the reply. The constructor fills the request
 * parameters and keeps the context, getRequest turns them into a request to the
 * orderdetailsearch_app endpoint, and parseResponse reads the JSON reply. Order-level values such
 * as address, contact, fees, payment return URLs and discount are read once and copied into every
 * line-item row, so each stored row carries the whole order header alongside its own item fields.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.OrderDetailSearchBean;
import com.quaverio.haitao.android.data.OrderDetailSearchManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *Description:  订单详情
 */
public class OrderDetailSearch extends HaitaoNetRequestTask{
	/**
	 * Request parameters filled by the constructor and read by getRequest; the keys are the names
	 * the endpoint receives.
	 */
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext=null;
	public OrderDetailSearch(HaitaoNetCallback cb,Context mc,String orderid,String userid) {
		super(cb);
	    parmas.put("orderid", orderid);
	    parmas.put("userid", userid);
	    this.mContext=mc;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "orderdetailsearch_app",
				true, parmas,mContext);
	}

	@Override
	protected Object parseResponse(String response,Context mContext) throws Exception {
		
		Log.d("测试", response);
		JSONObject jsonObject = new JSONObject(response);
		String result = jsonObject.getString("RespResult");
		// RespResult "0" is the only success value; any other code skips the database entirely and
		// returns a HaitaoNetResponse built from the message looked up for that code.
		if (result.equals("0")) {
			
			//如果加载成功，清空数据库
			OrderDetailSearchManager am = new OrderDetailSearchManager(mContext);
			// The table is opened and emptied before any field is parsed, so stored rows reflect
			// only this order; a missing required key after this point throws JSONException out of
			// the method with the table already cleared.
			am.openDataBase();
			am.deleteAllDatas();
			
			String address=jsonObject.getString("address");
			String linkpeople=jsonObject.getString("linkpeople");
			String tel=jsonObject.getString("tel");
			String logisticsCompany=jsonObject.getString("logisticsCompany");
			String innerfee=jsonObject.getString("innerfee");
			String overseafee=jsonObject.getString("overseafee");
			String overseatax=jsonObject.getString("overseatax");
			String totalamount=jsonObject.getString("totalamount");
			String logisticsamount=jsonObject.getString("logisticsamount");
			String intentduty=jsonObject.getString("intentduty");
			String expensesSum=jsonObject.getString("expensesSum");
			
			//追加参数
			
			String payreturnurl_zfb_return="";
			String payreturnurl_zfb_notify="";
			String payreturnurl_hfb_return="";
			String payreturnurl_hfb_notify="";
			
			if (jsonObject.has("payreturnurl_zfb_return")) {
				payreturnurl_zfb_return = jsonObject.getString("payreturnurl_zfb_return");
			}
			if (jsonObject.has("payreturnurl_zfb_notify")) {
				payreturnurl_zfb_notify = jsonObject.getString("payreturnurl_zfb_notify");
			}
			if (jsonObject.has("payreturnurl_hfb_return")) {
				payreturnurl_hfb_return = jsonObject.getString("payreturnurl_hfb_return");
			}
			if (jsonObject.has("payreturnurl_hfb_notify")) {
				payreturnurl_hfb_notify = jsonObject.getString("payreturnurl_hfb_notify");
			}
			
			String discountname="";
			String discountcredit="";
			String discountid="";
			
			// The discount object is optional as a whole and per field, e.g.
			// {"discount":{"discountname":"X"}} gives discountname "X" with discountcredit and
			// discountid left as "".
			if (jsonObject.has("discount")) {
				JSONObject discountObj = jsonObject.getJSONObject("discount");
				if (discountObj.has("discountname")) {
					discountname = discountObj.getString("discountname");
				}
				if (discountObj.has("discountcredit")) {
					discountcredit = discountObj.getString("discountcredit");
				}
				if (discountObj.has("discountid")) {
					discountid = discountObj.getString("discountid");
				}
				
			}
			
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			
			// Each element of data becomes one stored row; an empty data array leaves the table
			// empty but the method still returns "ok".
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				String commodityID=item.getString("CommodityID");
				String orderdetailid=item.getString("orderdetailid");
				String commodityNum=item.getString("CommodityNum");
				String propertys=item.getString("propertys");
				String lstate=item.getString("lstate");
				String name=item.getString("name");
				String price=item.getString("Price");
				String oldprice=item.getString("oldprice");
				String orderState=item.getString("ostate");
				String picurl=item.getString("Picurl");
				
				OrderDetailSearchBean bean=new OrderDetailSearchBean();
				
				bean.setAddress(address);
				bean.setCommodityID(commodityID);
				bean.setCommodityNum(commodityNum);
				bean.setExpensesSum(expensesSum);
				bean.setInnerfee(innerfee);
				bean.setIntentduty(intentduty);
				bean.setLinkpeople(linkpeople);
				bean.setLogisticsamount(logisticsamount);
				bean.setLogisticsCompany(logisticsCompany);
				bean.setLstate(lstate);
				bean.setName(name);
				bean.setOldprice(oldprice);
				bean.setOrderdetailid(orderdetailid);
				bean.setOrderState(orderState);
				bean.setOverseafee(overseafee);
				bean.setOverseatax(overseatax);
				bean.setPicurl(picurl);
				bean.setPrice(price);
				bean.setPropertys(propertys);
				bean.setTel(tel);
				bean.setTotalamount(totalamount);
				
				bean.setPayreturnurl_hfb_notify(payreturnurl_hfb_notify);
				bean.setPayreturnurl_hfb_return(payreturnurl_hfb_return);
				bean.setPayreturnurl_zfb_notify(payreturnurl_zfb_notify);
				bean.setPayreturnurl_zfb_return(payreturnurl_zfb_return);
				
				bean.setDiscountcredit(discountcredit);
				bean.setDiscountid(discountid);
				bean.setDiscountname(discountname);
				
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
