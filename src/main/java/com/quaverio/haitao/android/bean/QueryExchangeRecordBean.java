/*
 * Holds one entry of the exchange record list as eleven String values about the exchange and its
 * commodity. Each field has a public static constant whose value repeats the field's name,
 * capitalisation included, to serve as that value's key. Getters and setters only read and write
 * the fields.
 */
package com.quaverio.haitao.android.bean;

/**
 * 兑换记录列表的信息
 *
 */
public class QueryExchangeRecordBean {
	/**
	 * Most fields start with a capital letter while the setter parameters start lowercase, so
	 * those setters assign without this; naming a parameter exactly like its field would turn the
	 * assignment into a no-op.
	 */
	private String ExchanageId;
	private String ExchanageNum;
	private String PayIntegral;
	private String CommodityId;
	private String CommodityHtml;
	private String CommodityURL;
	private String CommodityName;
	private String CommodityPrice;
	/**
	 * extime is the only lowercase field, so its setter does need this.
	 */
	private String extime;// <!-- 兑换时间--时间戳 -->
	private String CommodityCostprice;
	private String Compropertys;
	
	// 存入服务器的key
	public static final String ExchanageIdc = "ExchanageId";
	public static final String ExchanageNumc = "ExchanageNum";
	public static final String PayIntegralc = "PayIntegral";
	public static final String CommodityIdc = "CommodityId";
	public static final String CommodityHtmlc = "CommodityHtml";
	public static final String CommodityURLc = "CommodityURL";
	public static final String CommodityNamec = "CommodityName";
	public static final String CommodityPricec = "CommodityPrice";
	public static final String extimec = "extime";// <!-- 兑换时间--时间戳 -->
	public static final String CommodityCostpricec = "CommodityCostprice";
	public static final String Compropertysc = "Compropertys";
	
	
	public String getExchanageId() {
		return ExchanageId;
	}
	public void setExchanageId(String exchanageId) {
		ExchanageId = exchanageId;
	}
	public String getExchanageNum() {
		return ExchanageNum;
	}
	public void setExchanageNum(String exchanageNum) {
		ExchanageNum = exchanageNum;
	}
	/**
	 * The integral amount is text, so parse it with a null check before adding or comparing.
	 */
	public String getPayIntegral() {
		return PayIntegral;
	}
	public void setPayIntegral(String payIntegral) {
		PayIntegral = payIntegral;
	}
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
	/**
	 * CommodityPrice and CommodityCostprice are separate Strings, and nothing here relates or
	 * compares them.
	 */
	public String getCommodityPrice() {
		return CommodityPrice;
	}
	public void setCommodityPrice(String commodityPrice) {
		CommodityPrice = commodityPrice;
	}
	public String getExtime() {
		return extime;
	}
	public void setExtime(String extime) {
		this.extime = extime;
	}
	public String getCommodityCostprice() {
		return CommodityCostprice;
	}
	public void setCommodityCostprice(String commodityCostprice) {
		CommodityCostprice = commodityCostprice;
	}
	public String getCompropertys() {
		return Compropertys;
	}
	public void setCompropertys(String compropertys) {
		Compropertys = compropertys;
	}
	
}
