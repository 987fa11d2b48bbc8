/*
 * Plain holder for one desire-list search hit: desire id, picture URL, page URL, name, commodity
 * id, and current and old price, all strings, each with a public constant for its key.
 */
package com.quaverio.haitao.android.bean;

public class DesireListSearchBean {
	public static final String DesireIdc = "DesireId";
	public static final String DesirePicurlc = "DesirePicurl";
	public static final String CNamec = "CName";
	public static final String PriceNowc = "PriceNow";
	public static final String PriceOldc = "PriceOld";
	public static final String CommodityIdc = "CommodityId";
	public static final String HtmlUrlc = "HtmlUrl";
	
	/**
	 * The field is spelled desireId with a lowercase d, while its key constant's text is DesireId,
	 * so the field and the key differ in case.
	 */
	private String desireId;
	private String DesirePicurl;
	private String HtmlUrl;
	private String CName;
	private String CommodityId;
	/**
	 * Both prices are text; comparing them requires the caller to parse them first.
	 */
	private String PriceNow;
	private String PriceOld;
	public String getDesireId() {
		return desireId;
	}
	public void setDesireId(String desireId) {
		this.desireId = desireId;
	}
	public String getDesirePicurl() {
		return DesirePicurl;
	}
	public void setDesirePicurl(String desirePicurl) {
		DesirePicurl = desirePicurl;
	}
	public String getHtmlUrl() {
		return HtmlUrl;
	}
	public void setHtmlUrl(String htmlUrl) {
		HtmlUrl = htmlUrl;
	}
	public String getCName() {
		return CName;
	}
	public void setCName(String cName) {
		CName = cName;
	}
	public String getCommodityId() {
		return CommodityId;
	}
	public void setCommodityId(String commodityId) {
		CommodityId = commodityId;
	}
	public String getPriceNow() {
		return PriceNow;
	}
	public void setPriceNow(String priceNow) {
		PriceNow = priceNow;
	}
	public String getPriceOld() {
		return PriceOld;
	}
	public void setPriceOld(String priceOld) {
		PriceOld = priceOld;
	}
	
	
}
