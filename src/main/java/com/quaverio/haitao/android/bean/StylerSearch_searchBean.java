/*
 * Holds one result row of the style search as seven Strings, each with a key constant spelling its
 * field name exactly. Getters and setters only read and write, and the setters assign the
 * capitalised fields without this.
 */
package com.quaverio.haitao.android.bean;

/**
 * 风格搜索页面--搜索结果--列表的bean
 *
 */
public class StylerSearch_searchBean {
	private String CheadPic;
	private String HtmlUrl;
	private String Name;
	/**
	 * Price and OriginalPrice are separate Strings that are never compared here, so showing a
	 * difference between them requires parsing both first.
	 */
	private String Price;
	private String OriginalPrice;
	/**
	 * Stock is text, so check it for null or non-numeric content before treating it as a number.
	 */
	private String RealStock;
	private String CommodityId;
	
	// 向服务器存储数据的key
	public static final String CheadPicc = "CheadPic";
	public static final String HtmlUrlc = "HtmlUrl";
	public static final String Namec = "Name";
	public static final String Pricec = "Price";
	public static final String OriginalPricec = "OriginalPrice";
	public static final String RealStockc = "RealStock";
	public static final String CommodityIdc = "CommodityId";
	
	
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
	public String getHtmlUrl() {
		return HtmlUrl;
	}
	public void setHtmlUrl(String htmlUrl) {
		HtmlUrl = htmlUrl;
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
	
	
}
