/*
 * Plain holder for an exchangeable commodity: its id, HTML and URL strings, name, price, cost
 * price, exchange id, integrate value, count and property text, each paired with a public constant
 * whose text equals the field name. Unlike AllCommodityBean it doesn't implement Serializable.
 */
package com.quaverio.haitao.android.bean;

public class AllExchangeComBean{
	
	public static final String CommodityIdc = "CommodityId";
	public static final String CommodityHtmlc = "CommodityHtml";
	public static final String CommodityURLc = "CommodityURL";
	public static final String CommodityNamec = "CommodityName";
	public static final String CommodityPricec = "CommodityPrice";
	public static final String CommodityCostpricec = "CommodityCostprice";
	/**
	 * The key text keeps the spelling exchanageid, matching the field, getter and setter; lookups
	 * must use this exact string.
	 */
	public static final String exchanageidc = "exchanageid";
	public static final String integratec = "integrate";
	public static final String allcountc = "allcount";
	/**
	 * Compropertys holds all properties in a single string; any splitting is left to the caller.
	 */
	public static final String Compropertysc = "Compropertys";
	private String CommodityId;
	private String CommodityHtml;
	private String CommodityURL;
	private String CommodityName;
	private String CommodityPrice;
	private String CommodityCostprice;
	private String exchanageid;
	/**
	 * integrate and allcount are text; no numeric parsing or range check happens here.
	 */
	private String integrate;
	private String  allcount;
	private String Compropertys;
	
	
	
	public String getCommodityId() {
		return CommodityId;
	}
	public void setCommodityId(String commodityId) {
		CommodityId = commodityId;
	}
	public String getCommodityHtml() {
		return CommodityHtml;
	}
	public void setCommodityHtml(String commodityHtml) {
		CommodityHtml = commodityHtml;
	}
	public String getCommodityURL() {
		return CommodityURL;
	}
	public void setCommodityURL(String commodityURL) {
		CommodityURL = commodityURL;
	}
	public String getCommodityName() {
		return CommodityName;
	}
	public void setCommodityName(String commodityName) {
		CommodityName = commodityName;
	}
	public String getCommodityPrice() {
		return CommodityPrice;
	}
	public void setCommodityPrice(String commodityPrice) {
		CommodityPrice = commodityPrice;
	}
	public String getCommodityCostprice() {
		return CommodityCostprice;
	}
	public void setCommodityCostprice(String commodityCostprice) {
		CommodityCostprice = commodityCostprice;
	}
	public String getExchanageid() {
		return exchanageid;
	}
	public void setExchanageid(String exchanageid) {
		this.exchanageid = exchanageid;
	}
	public String getIntegrate() {
		return integrate;
	}
	public void setIntegrate(String integrate) {
		this.integrate = integrate;
	}
	public String getAllcount() {
		return allcount;
	}
	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}
	public String getCompropertys() {
		return Compropertys;
	}
	public void setCompropertys(String compropertys) {
		Compropertys = compropertys;
	}
	
	
	
}
