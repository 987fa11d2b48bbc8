/*
 * Asks computePrice_app for the order totals for a user and an optional discount id, and writes
 * them into the rows already cached by ClickBagManager. On code "0", parseResponse reads the seven
 * totals and loads every cached bean. It sets the totals on the first bean, then rewrites the
 * whole table. Other codes yield a HaitaoNetResponse with the mapped message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.ClickBagBean;
import com.quaverio.haitao.android.data.ClickBagManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ComputePrice extends HaitaoNetRequestTask{
        Map<String,Object> parmas=new HashMap<String, Object>();
        Context mContext;
        public ComputePrice(HaitaoNetCallback cb, Context context,String userid,String discountid) {
                super(cb);
                parmas.put("userid",userid);
                parmas.put("discountid",discountid);
                mContext = context;
        }

        @Override
        public HaitaoNetRequest getRequest() {
                // This request passes false as the second constructor argument, where the other
                // tasks here pass true.
                return new HaitaoNetRequest(BASE_URL + "computePrice_app", false, parmas,mContext);
        }

        @Override
        protected Object parseResponse(String response, Context mContext)
                        throws Exception {
                Log.d("测试",response);
                JSONObject jsonObject = new JSONObject(response);


                String result=jsonObject.getString("RespResult");

                if(result.equals("0")){
                                                
                        String SeasFreight = jsonObject.getString("SeasFreight");
                        String InnerFreight = jsonObject.getString("InnerFreight");
                        String Taxfel = jsonObject.getString("Taxfel");
                        String ComtotalFel = jsonObject.getString("ComtotalFel");
                        String FreightCountFel = jsonObject.getString("FreightCountFel");
                        String Guanshui = jsonObject.getString("Guanshui");
                        String PriceSum = jsonObject.getString("PriceSum");
                        
                        ClickBagManager clickbagmanager = new ClickBagManager(mContext);
                        clickbagmanager.openDataBase();
                        List<ClickBagBean> clickbagbeanList = clickbagmanager.fetchAllDatas();
                        // With no cached rows, the totals just read are dropped and the table is
                        // left untouched; the method still returns "ok".
                        if(clickbagbeanList != null && clickbagbeanList.size() > 0)
                        {
                        	// Only this bean receives the new totals; the rows after it keep
                        	// whatever totals they held before.
                        	ClickBagBean tempbean = clickbagbeanList.get(0);
                        	tempbean.setSeasFreight(SeasFreight);
                        	tempbean.setInnerFreight(InnerFreight);
                        	tempbean.setTaxfel(Taxfel);
                        	tempbean.setComtotalFel(ComtotalFel);
                        	tempbean.setFreightCountFel(FreightCountFel);
                        	tempbean.setGuanshui(Guanshui);
                        	tempbean.setPriceSum(PriceSum);
                        	// The table is cleared and every cached row is written back, the
                        	// first one carrying the new totals.
                        	clickbagmanager.deleteAllDatas();
                        	
                        	// Rows are written back in the order fetchAllDatas returned them, so
                        	// the bean carrying the new totals is inserted first.
                        	for (ClickBagBean bean : clickbagbeanList) {
                        		clickbagmanager.insertData(bean);
                        	}
                        }
                        
                        clickbagmanager.closeDataBase();
                        
                                        
                        
                       
                        return "ok";
                }else{
                        return new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(result));
                }

        }

}
