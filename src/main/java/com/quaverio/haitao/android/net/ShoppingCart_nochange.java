/*
 * Sends a bag id, a quantity, a user id and a token to the shoppingcart_nochange_app endpoint and
 * stores the price breakdown the server sends back. The totals are read from top-level keys of the
 * reply, not from a data array, and saved as a single ShoppingCart_nochangeBean through
 * ShoppingCart_nochangeManager. Because the table is cleared before that one insert, after a
 * successful reply it holds one row with the latest breakdown. The result is "ok" or a
 * HaitaoNetResponse for the failure code.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.ShoppingCart_nochangeBean;
import com.quaverio.haitao.android.data.ShoppingCart_nochangeManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShoppingCart_nochange extends HaitaoNetRequestTask {
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;

	public ShoppingCart_nochange(HaitaoNetCallback cb, Context mContext,
			String bagid, String num, String userid, String token) {
		super(cb);
		parmas.put("bagid", bagid);
		// The quantity travels as a string exactly as given; nothing here checks its range.
		parmas.put("num", num);
		parmas.put("userid", userid);
		parmas.put("token", token);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "shoppingcart_nochange_app",
				true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试", response);
		Object result = null;
		JSONObject jresult = new JSONObject(response);
		String code = jresult.getString("RespResult");
		if (code.equals("0")) {
			ShoppingCart_nochangeManager manager = new ShoppingCart_nochangeManager(
					context);
			manager.openDataBase();
			// Clearing before the single insert keeps one row per reply, so two successive replies
			// leave only the second one's totals.
			manager.deleteAllDatas();

			// All ten values are required, since each getString throws if its key is missing; each
			// is stored as the string getString returns, with no numeric parsing.
			String CurComPrice = jresult.getString("CurComPrice");
			String CurComPriceCNY = jresult.getString("CurComPriceCNY");
			String SeasFreight = jresult.getString("SeasFreight");
			String InnerFreight = jresult.getString("InnerFreight");
			String Taxfel = jresult.getString("Taxfel");
			String ComtotalFel = jresult.getString("ComtotalFel");
			String FreightCountFel = jresult.getString("FreightCountFel");
			String Guanshui = jresult.getString("Guanshui");
			String PriceSum = jresult.getString("PriceSum");
			String Num = jresult.getString("Num");
			ShoppingCart_nochangeBean shoppingCart_nochangeBean = new ShoppingCart_nochangeBean();
			shoppingCart_nochangeBean.setComtotalFel(ComtotalFel);
			shoppingCart_nochangeBean.setCurComPrice(CurComPrice);
			shoppingCart_nochangeBean.setCurComPriceCNY(CurComPriceCNY);
			shoppingCart_nochangeBean.setFreightCountFel(FreightCountFel);
			shoppingCart_nochangeBean.setGuanshui(Guanshui);
			shoppingCart_nochangeBean.setInnerFreight(InnerFreight);
			shoppingCart_nochangeBean.setNum(Num);
			shoppingCart_nochangeBean.setPriceSum(PriceSum);
			shoppingCart_nochangeBean.setSeasFreight(SeasFreight);
			shoppingCart_nochangeBean.setTaxfel(Taxfel);
			manager.insertData(shoppingCart_nochangeBean);
			manager.closeDataBase();
			result = "ok";
		} else {
			result = new HaitaoNetResponse(HaitaoNetResultParams
					.getResultMsg(code));
		}
		return result;
	}

}
