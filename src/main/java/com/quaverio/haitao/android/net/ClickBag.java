/*
 * Fetches one page of bag entries from clickbag_app and rewrites the local table managed by
 * ClickBagManager with them. On code "0", parseResponse clears the table and reads the order-level
 * totals once. It then builds one ClickBagBean per data element, flattening that element's
 * Propertydes array into a single string, and inserts it before closing the store. Other codes
 * yield a HaitaoNetResponse with the mapped message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.ClickBagBean;
import com.quaverio.haitao.android.data.ClickBagManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClickBag extends HaitaoNetRequestTask{
	Map<String,Object> parmas=new HashMap<String, Object>();
	Context mContext;
	public ClickBag(HaitaoNetCallback cb, Context context,String startrow,String pagesize,String userid,String token) {
		super(cb);
		parmas.put("userid",userid);
		parmas.put("StartRow",startrow);
		parmas.put("PageSize",pagesize);
		parmas.put("token",token);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "clickbag_app", true, parmas,mContext);
	}

	@Override
	protected Object parseResponse(String response, Context mContext)
			throws Exception {
		Log.d("测试",response);
		JSONObject jsonObject = new JSONObject(response);


		String result=jsonObject.getString("RespResult");
		if(result.equals("0")){
			ClickBagManager asm = new ClickBagManager(mContext);
			asm.openDataBase();
			// Clearing first means the table holds only this page; an empty data array leaves it
			// empty, and the totals read below are then stored nowhere.
			asm.deleteAllDatas();
			
			// These totals belong to the whole response, not to one item, and are copied unchanged
			// onto every inserted bean.
			String SeasFreight = jsonObject.getString("SeasFreight");
			String InnerFreight = jsonObject.getString("InnerFreight");
			String Taxfel = jsonObject.getString("Taxfel");
			String ComtotalFel = jsonObject.getString("ComtotalFel");
			String FreightCountFel = jsonObject.getString("FreightCountFel");
			String Guanshui = jsonObject.getString("Guanshui");
			String PriceSum = jsonObject.getString("PriceSum");
			

			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject item = jsonArray.getJSONObject(i);
				
				String Bagid = item.getString("Bagid");
				String sum = item.getString("sum");
				String Price = item.getString("Price");
				String PriceCNY = item.getString("PriceCNY");
				String Name = item.getString("Name");
				String CheadPic = item.getString("CheadPic");
				String CommodityId = item.getString("CommodityId");
				String State = item.getString("State");
				JSONArray jsonJSONArray = item.getJSONArray("Propertydes");

				// Each property yields "name:valueName|key:valueKey", and properties are joined
				// with "#". For example, Color (key 1) with Red (key 5) and Size (key 2) with M
				// (key 7) gives "Color:Red|1:5#Size:M|2:7".
				String Propertydes="";
				for(int j = 0;j<jsonJSONArray.length(); j++){
					JSONObject shuxing = jsonJSONArray.getJSONObject(j);
					String pkey = shuxing.getString("pkey");
					String pname = shuxing.getString("pname");

					JSONArray pvalues = shuxing.getJSONArray("pvalues");
					String ShuxingStr = "";

					for(int k = 0;k < pvalues.length(); k++){
						JSONObject value = pvalues.getJSONObject(k);
						String pvname = value.getString("pname");
						String pvkey = value.getString("pkey");

						String pp = pname + ":" + pvname;
						String ppkey = pkey + ":" + pvkey;
						ShuxingStr = pp + "|" + ppkey;
					}

					// While the accumulated string is still empty, the next entry replaces it
					// instead of being prefixed with "#". A property with no values adds an empty
					// entry, and if that happens first, the following entry starts the string.
					if("".equals(Propertydes)){
						Propertydes = ShuxingStr;
					}else{
						Propertydes = Propertydes + "#" + ShuxingStr;
					}
				}
				
				ClickBagBean cbb = new ClickBagBean();
				cbb.setBagid(Bagid);
				cbb.setCheadPic(CheadPic);
				cbb.setCommodityId(CommodityId);
				cbb.setComtotalFel(ComtotalFel);
				cbb.setFreightCountFel(FreightCountFel);
				cbb.setGuanshui(Guanshui);
				cbb.setInnerFreight(InnerFreight);
				cbb.setName(Name);
				cbb.setPrice(Price);
				cbb.setPriceCNY(PriceCNY);
				cbb.setPriceSum(PriceSum);
				cbb.setPropertydes(Propertydes);
				cbb.setSeasFreight(SeasFreight);
				cbb.setState(State);
				cbb.setSum(sum);
				cbb.setTaxfel(Taxfel);
								
				asm.insertData(cbb);
			}
			asm.closeDataBase();
			return "ok";
		}else{
			return new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
		}
	
	}

}
