/*
 * Serializable holder for one commodity's id, picture, page link, name, current and original
 * price, stock and total count, all kept as strings. Each value has a public constant whose text
 * equals the field name, so lookup code can use the constants as keys.
 */
package com.quaverio.haitao.android.bean;

import java.io.Serializable;

public class AllCommodityBean implements Serializable{

	/**
	 * Fixed stream version: changing it stops instances serialized under the old value from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;
	
	public static final String CommodityIdc = "CommodityId";
	public static final String CheadPicc = "CheadPic";
	public static final String Namec = "Name";
	public static final String Htmlurlc = "Htmlurl";
	public static final String Pricec = "Price";
	public static final String OriginalPricec = "OriginalPrice";
	public static final String RealStockc = "RealStock";
	public static final String AllCountc = "AllCount";
	private String CommodityId;
	private String CheadPic;
	private String Htmlurl;
	private String Name;
	/**
	 * Prices and counts are text, so callers must parse them before doing arithmetic; nothing here
	 * checks their format.
	 */
	private String Price;
	private String OriginalPrice;
	private String RealStock;
	private String AllCount;
	
	public String getCommodityId() {
		return CommodityId;
	}
	public void setCommodityId(String commodityId) {
		CommodityId = commodityId;
	}
	public String getCheadPic() {
		return CheadPic;
	}
	public void setCheadPic(String cheadPic) {
		CheadPic = cheadPic;
	}
	public String getHtmlurl() {
		return Htmlurl;
	}
	public void setHtmlurl(String htmlurl) {
		Htmlurl = htmlurl;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getOriginalPrice() {
		return OriginalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		OriginalPrice = originalPrice;
	}
	public String getRealStock() {
		return RealStock;
	}
	public void setRealStock(String realStock) {
		RealStock = realStock;
	}
	public String getAllCount() {
		return AllCount;
	}
	public void setAllCount(String allCount) {
		AllCount = allCount;
	}
	
}
