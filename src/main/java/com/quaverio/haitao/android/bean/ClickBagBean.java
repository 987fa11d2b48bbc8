/*
 * Plain holder for one bag entry. It carries the strings Bagid, sum, Propertydes, Price, PriceCNY,
 * Name, CheadPic and CommodityId, plus Guanshui, PriceSum, State, SeasFreight, InnerFreight,
 * Taxfel, ComtotalFel and FreightCountFel. Each field has a public constant whose text equals its
 * name. No value is parsed or checked, so every amount stays text.
 */
package com.quaverio.haitao.android.bean;

public class ClickBagBean {

	public static final String Bagidc = "Bagid";
	/**
	 * sum is lowercase in both key and field, unlike the capitalized names around it, so its key
	 * is the exact string sum.
	 */
	public static final String sumc = "sum";
	public static final String Propertydesc= "Propertydes";
	public static final String Pricec = "Price";
	public static final String PriceCNYc = "PriceCNY";
	public static final String Namec = "Name";
	public static final String CheadPicc = "CheadPic";
	public static final String CommodityIdc = "CommodityId";
	
	/**
	 * Second group of keys; each one still equals the field of the same name.
	 */
	public static final String Guanshuic = "Guanshui";
	public static final String PriceSumc = "PriceSum";
	public static final String Statec = "State";
	public static final String SeasFreightc = "SeasFreight";
	public static final String InnerFreightc = "InnerFreight";
	public static final String Taxfelc = "Taxfel";
	public static final String ComtotalFelc = "ComtotalFel";
	public static final String FreightCountFelc = "FreightCountFel";
	
	
	/**
	 * Prices and freight amounts are strings, so callers must parse them before summing; a field
	 * that was never set reads as null.
	 */
	private String Bagid;
	private String sum;
	private String Propertydes;
	private String Price;
	private String PriceCNY;
	private String Name;
	private String CheadPic;
	private String CommodityId;
	private String SeasFreight;
	private String InnerFreight;
	private String Taxfel;
	private String ComtotalFel;
	private String FreightCountFel;
	
	private String Guanshui;
	private String PriceSum;
	private String State;
	
	public String getSeasFreight() {
		return SeasFreight;
	}
	public void setSeasFreight(String seasFreight) {
		SeasFreight = seasFreight;
	}
	public String getInnerFreight() {
		return InnerFreight;
	}
	public void setInnerFreight(String innerFreight) {
		InnerFreight = innerFreight;
	}
	public String getTaxfel() {
		return Taxfel;
	}
	public void setTaxfel(String taxfel) {
		Taxfel = taxfel;
	}
	public String getComtotalFel() {
		return ComtotalFel;
	}
	public void setComtotalFel(String comtotalFel) {
		ComtotalFel = comtotalFel;
	}
	public String getFreightCountFel() {
		return FreightCountFel;
	}
	public void setFreightCountFel(String freightCountFel) {
		FreightCountFel = freightCountFel;
	}
	public String getGuanshui() {
		return Guanshui;
	}
	public void setGuanshui(String guanshui) {
		Guanshui = guanshui;
	}
	public String getPriceSum() {
		return PriceSum;
	}
	public void setPriceSum(String priceSum) {
		PriceSum = priceSum;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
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
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPriceCNY() {
		return PriceCNY;
	}
	public void setPriceCNY(String priceCNY) {
		PriceCNY = priceCNY;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getPropertydes() {
		return Propertydes;
	}
	public void setPropertydes(String propertydes) {
		Propertydes = propertydes;
	}
	public String getSum() {
		return sum;
	}
	/**
	 * The parameter shares the field's name, so the assignment needs this to reach the field.
	 */
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getBagid() {
		return Bagid;
	}
	public void setBagid(String bagid) {
		Bagid = bagid;
	}
	
}
