/*
 * Holds ten String figures for a shopping-cart settlement, each paired with a key constant whose
 * value matches the field name exactly. Nothing is calculated here: totals such as PriceSum,
 * ComtotalFel and FreightCountFel are stored as given and never checked against the individual
 * figures. The setters assign the capitalised fields from lowercase parameters without this.
 */
package com.quaverio.haitao.android.bean;

/**
 * 购物车基本不变的bean
 */
public class ShoppingCart_nochangeBean {
	/**
	 * The two prices are kept side by side with no rate linking them, so setting one leaves the
	 * other unchanged.
	 */
	private String CurComPrice;// 当前产品的美元价格
	private String CurComPriceCNY ;//当前产品的人民币价格
	private String SeasFreight;// 当前产品纯关税海运费
	private String InnerFreight;// 当前产品国内运费
	/**
	 * Taxfel and Guanshui are independent fields, so updating one does not update the other.
	 */
	private String Taxfel ;//当前产品关税汇总
	private String ComtotalFel ;//当前产品总价汇总
	private String FreightCountFel ;//当前产品总运费汇总
	private String Guanshui ;//当前产品关税
	private String PriceSum;// 当前产品的美元总价
	/**
	 * Num is text, so parse it with a null and empty check before using it as a count.
	 */
	private String Num ;//结算产品总数
	
	// 保存的key
	public static final String CurComPricec = "CurComPrice";
	public static final String CurComPriceCNYc = "CurComPriceCNY";
	public static final String SeasFreightc = "SeasFreight";
	public static final String InnerFreightc = "InnerFreight";
	public static final String Taxfelc = "Taxfel";
	public static final String ComtotalFelc = "ComtotalFel";
	public static final String FreightCountFelc = "FreightCountFel";
	public static final String Guanshuic = "Guanshui";
	public static final String PriceSumc = "PriceSum";
	public static final String Numc = "Num";
	
	
	public String getCurComPrice() {
		return CurComPrice;
	}
	public void setCurComPrice(String curComPrice) {
		CurComPrice = curComPrice;
	}
	public String getCurComPriceCNY() {
		return CurComPriceCNY;
	}
	public void setCurComPriceCNY(String curComPriceCNY) {
		CurComPriceCNY = curComPriceCNY;
	}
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
	public String getNum() {
		return Num;
	}
	/**
	 * Accepts any String, null included, without validation.
	 */
	public void setNum(String num) {
		Num = num;
	}
	
	
	
}
