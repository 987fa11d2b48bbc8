/*
 * Loads a commodity's detail, identified by commodity id, URL tail and user id, from the
 * commoditydetail_app endpoint and caches it as one row through QueryCommodityPropertyManager.
 * parseResponse reads scalar price, stock, discount and description fields, flattens the showimg
 * array into a pipe-separated string, and turns the colors, propetyvalues, pairsdata and propertys
 * arrays into bean lists attached to a single QueryCommodityPropertyBean. The table is cleared
 * before parsing and closed in a finally block, and if the insert reports failure it is cleared
 * again.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.ColorsBean;
import com.quaverio.haitao.android.bean.PairsdataBean;
import com.quaverio.haitao.android.bean.PropertysBean;
import com.quaverio.haitao.android.bean.PropetyvaluesBean;
import com.quaverio.haitao.android.bean.QueryCommodityPropertyBean;
import com.quaverio.haitao.android.data.QueryCommodityPropertyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *Description:  加载商品详情
 */
public class QueryCommodityProperty extends HaitaoNetRequestTask{
	/**
	 * Request parameters set once by the constructor and passed unchanged to the request built in
	 * getRequest.
	 */
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext=null;
	public QueryCommodityProperty(HaitaoNetCallback cb,Context mc,String commodityId, String comodityurltail,String userid) {
		super(cb);
	    parmas.put("commodityId", commodityId);
	    parmas.put("comodityurltail", comodityurltail);
	    parmas.put("userid", userid);
	    this.mContext=mc;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "commoditydetail_app",
				true, parmas,mContext);
	}

	@Override
	protected Object parseResponse(String response,Context mContext) throws Exception {
		
		Log.d("测试", response);
		JSONObject jsonObject = new JSONObject(response);
		String result = jsonObject.getString("RespResult");
		if (result.equals("0")) {
			
			QueryCommodityPropertyBean bean=new QueryCommodityPropertyBean();
			QueryCommodityPropertyManager manager=new QueryCommodityPropertyManager(mContext);
			manager.openDataBase();
			// Everything from clearing to inserting sits inside the try, so a JSONException from
			// any missing key still closes the database, leaving the table empty.
			try {
			//如果查询成功，清空数据库
			manager.deleteAllDatas();
			
			// Each scalar field is read with getString, so every key must be present; org.json's
			// getString also returns numbers and booleans in their string form.
			String newcomid=jsonObject.getString("newcomid");
			String newcomhtml=jsonObject.getString("newcomhtml");
			String state=jsonObject.getString("state");
			String seasurl=jsonObject.getString("seasurl");
			String noteurl=jsonObject.getString("noteurl");
			String innerPrice=jsonObject.getString("innerPrice");
			String discountStartTime=jsonObject.getString("discountStartTime");
			String discountEndTime=jsonObject.getString("discountEndTime");
			String cdesc=jsonObject.getString("cdesc");
			String islimitdiscount=jsonObject.getString("islimitdiscount");
			
			String weight=jsonObject.getString("weight");
			String allsales=jsonObject.getString("allsales");
			String seasshop=jsonObject.getString("seasshop");
			String userFreight=jsonObject.getString("userFreight");
			String IaunchState=jsonObject.getString("IaunchState");
			String tranferintroduce=jsonObject.getString("tranferintroduce");
			String sizedriction=jsonObject.getString("sizedriction");
			String limitCount=jsonObject.getString("limitCount");
			String isdesire=jsonObject.getString("isdesire");
			
			String userTax=jsonObject.getString("userTax");
			String userprice=jsonObject.getString("userprice");
			String realStock=jsonObject.getString("realStock");
			String seasprice=jsonObject.getString("seasprice");
			String seasDiscountPrice=jsonObject.getString("seasDiscountPrice");
			String limitdiscount=jsonObject.getString("limitdiscount");
			String limitdiscountPrice=jsonObject.getString("limitdiscountPrice");
			String curclolorid=jsonObject.getString("curclolorid");
			String isdiscount=jsonObject.getString("isdiscount");
			
			String name=jsonObject.getString("name");
			String commodityId=jsonObject.getString("commodityId");
			
			JSONArray showimgarray = jsonObject.getJSONArray("showimg");
			// Images are joined with "|" in array order, e.g. ["u1","u2","u3"] gives "u1|u2|u3";
			// each element goes through toString, and an empty array leaves showimg as "".
			String showimg = "";
			if (showimgarray != null && showimgarray.length() != 0) {
				for (int i = 0; i < showimgarray.length(); i++) {
					Object object = showimgarray.get(i);
					String img = object.toString();
					if ("".equals(showimg)) {
						showimg = img;
					} else {
						showimg = showimg + "|" + img;
					}
				}
			}
			
			
			//解析json数组
			JSONArray colorarray = jsonObject.getJSONArray("colors");
			// The list is created lazily inside the loop, so an empty colors array leaves
			// colorsList null rather than empty and the bean receives null; the three lists below
			// follow the same rule.
			List<ColorsBean> colorsList=null;
			if (colorarray != null && colorarray.length() != 0) {
				for (int i = 0; i < colorarray.length(); i++) {
					if (colorsList==null) {
						colorsList = new ArrayList<ColorsBean>();
					}
					JSONObject item = colorarray.getJSONObject(i);
					
					ColorsBean b=new ColorsBean();
					
					String id = item.getString("id");
					String comid = item.getString("comid");
					// The color name goes into cname so it does not clash with the commodity name
					// read above.
					String cname = item.getString("name");
					String picurl = item.getString("picurl");
					String url = item.getString("url");
					
					b.setComid(comid);
					b.setId(id);
					b.setName(cname);
					b.setPicurl(picurl);
					b.setUrl(url);
					
					colorsList.add(b);
				}
			}
			
			
			
			
			//解析json数组
			JSONArray propetyvaluesarray = jsonObject.getJSONArray("propetyvalues");
			List<PropetyvaluesBean> propetyvaluesList=null;
			if (propetyvaluesarray != null && propetyvaluesarray.length() != 0) {
				for (int i = 0; i < propetyvaluesarray.length(); i++) {
					if (propetyvaluesList==null) {
						propetyvaluesList = new ArrayList<PropetyvaluesBean>();
					}
					JSONObject item = propetyvaluesarray.getJSONObject(i);
										
					PropetyvaluesBean b=new PropetyvaluesBean();
					
					// The v-prefixed locals hold the values of one propetyvalues entry, kept apart
					// from the commodity-level fields read from the same keys.
					String vuserTax=item.getString("userTax");
					String vrealStock=item.getString("realStock");
					String visdefault=item.getString("isdefault");
					String vlimitdiscount=item.getString("limitdiscount");
					String vseasprice=item.getString("seasprice");
					String vseasDiscountPrice=item.getString("seasDiscountPrice");
					String vpvalues=item.getString("pvalues");
					String vlimitdiscountPrice=item.getString("limitdiscountPrice");
					String vuserprice=item.getString("userprice");
										
					b.setIsdefault(visdefault);
					b.setLimitdiscount(vlimitdiscount);
					b.setLimitdiscountPrice(vlimitdiscountPrice);
					b.setPvalues(vpvalues);
					b.setRealStock(vrealStock);
					b.setSeasDiscountPrice(vseasDiscountPrice);
					b.setSeasprice(vseasprice);
					b.setUserprice(vuserprice);
					b.setUserTax(vuserTax);
					
					propetyvaluesList.add(b);
				}
			}
			
			
			
			JSONArray pairsdataarray = jsonObject.getJSONArray("pairsdata");
			// Each pairsdata entry supplies only imgurl and comurl, and both keys are required.
			List<PairsdataBean> pairsdataList=null;
			if (pairsdataarray != null && pairsdataarray.length() != 0) {
				for (int i = 0; i < pairsdataarray.length(); i++) {
					if (pairsdataList==null) {
						pairsdataList = new ArrayList<PairsdataBean>();
					}
					JSONObject item = pairsdataarray.getJSONObject(i);
					
					PairsdataBean b=new PairsdataBean();
					
					String imgurl=item.getString("imgurl");
					String comurl=item.getString("comurl");
					
					b.setComurl(comurl);
					b.setImgurl(imgurl);
					
					pairsdataList.add(b);
				}
			}
			
			
			JSONArray propertysarray = jsonObject.getJSONArray("propertys");
			List<PropertysBean> propertysList=null;
			if (propertysarray != null && propertysarray.length() != 0) {
				for (int i = 0; i < propertysarray.length(); i++) {
					if (propertysList==null) {
						propertysList = new ArrayList<PropertysBean>();
					}
					JSONObject item = propertysarray.getJSONObject(i);
					
					PropertysBean b=new PropertysBean();
					
					String pkey=item.getString("pkey");
					String pname=item.getString("pname");
					
					// Each property's nested pvalues are flattened into pvkey as pkey,pname pairs
					// joined by "|", e.g. [{"pkey":"1","pname":"S"},{"pkey":"2","pname":"M"}]
					// gives "1,S|2,M"; an empty pvalues array gives "".
					JSONArray item2array = item.getJSONArray("pvalues");
					String pvkey="";
					for (int j = 0; j < item2array.length(); j++) {
						JSONObject item2 = item2array.getJSONObject(j);
						if ("".equals(pvkey)) {
							pvkey=pvkey+item2.getString("pkey")+","+item2.getString("pname");
						}else {
							pvkey=pvkey+"|"+item2.getString("pkey")+","+item2.getString("pname");
						}
					}
					b.setPkey(pkey);
					b.setPname(pname);
					b.setPvkey(pvkey);
					
					propertysList.add(b);
				}
			}
			
			
			// All parsed fields and the four lists go into this one bean, which is the only row
			// written per call.
			bean.setAllsales(allsales);
			bean.setCdesc(cdesc);
			bean.setColorsList(colorsList);
			bean.setCommodityId(commodityId);
			bean.setCurclolorid(curclolorid);
			bean.setDiscountEndTime(discountEndTime);
			bean.setDiscountStartTime(discountStartTime);
			bean.setIaunchState(IaunchState);
			bean.setInnerPrice(innerPrice);
			bean.setIsdesire(isdesire);
			
			bean.setIsdiscount(isdiscount);
			bean.setIslimitdiscount(islimitdiscount);
			bean.setLimitCount(limitCount);
			bean.setLimitdiscount(limitdiscount);
			bean.setLimitdiscountPrice(limitdiscountPrice);
			bean.setName(name);
			bean.setNewcomhtml(newcomhtml);
			bean.setNewcomid(newcomid);
			bean.setNoteurl(noteurl);
			bean.setPairsdataList(pairsdataList);
			bean.setPropertysList(propertysList);
			bean.setPropetyvaluesList(propetyvaluesList);
			bean.setRealStock(realStock);
			bean.setSeasDiscountPrice(seasDiscountPrice);
			bean.setSeasprice(seasprice);
			bean.setSeasshop(seasshop);
			bean.setSeasurl(seasurl);
			bean.setShowimg(showimg);
			bean.setSizedriction(sizedriction);
			bean.setState(state);
			bean.setTranferintroduce(tranferintroduce);
			bean.setUserFreight(userFreight);
			bean.setUserprice(userprice);
			bean.setUserTax(userTax);
			bean.setWeight(weight);
						
			// insertData reports success as a boolean; on false the table is emptied again.
			if (!manager.insertData(bean)) {
				
				manager.deleteAllDatas();//如果不成功，清空数据库
			}
			
			} finally {
				manager.closeDataBase();
			}
			
			// "ok" is returned whether or not the insert succeeded, since the insert result only
			// decides the extra clearing.
			return "ok";// 交给UI线程显示
		}
		// ResultMsg 服务端返回的错误信息
		return new HaitaoNetResponse(
				HaitaoNetResultParams.getResultMsg(result));
	}

}
