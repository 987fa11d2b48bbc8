/*
 * Holds the text values for one property value choice: the pvalues string, a default flag, stock,
 * tax and several price variants. Every field, including the flag and stock, is a String stored as
 * given, and each has a key constant with the same spelling.
 */
package com.quaverio.haitao.android.bean;

public class PropetyvaluesBean {
	private String pvalues;
	/**
	 * isdefault is text, not boolean, so callers decide which strings mean default.
	 */
	private String isdefault;
	private String userprice;
	/**
	 * realStock is text too, so comparing stock needs parsing first. For example, "10" and "9"
	 * compare wrongly as strings, with "9" sorting after "10".
	 */
	private String realStock;
	private String userTax;
	/**
	 * seasprice, seasDiscountPrice, limitdiscount and limitdiscountPrice are independent strings,
	 * and nothing in this class picks which price applies.
	 */
	private String seasprice;
	private String seasDiscountPrice;
	private String limitdiscount;
	private String limitdiscountPrice;
	public static final String pvaluesc = "pvalues";
	public static final String isdefaultc = "isdefault";
	public static final String userpricec = "userprice";
	public static final String realStockc = "realStock";
	public static final String userTaxc = "userTax";
	public static final String seaspricec = "seasprice";
	public static final String seasDiscountPricec = "seasDiscountPrice";
	public static final String limitdiscountc = "limitdiscount";
	public static final String limitdiscountPricec = "limitdiscountPrice";
	public String getSeasprice() {
		return seasprice;
	}
	public void setSeasprice(String seasprice) {
		this.seasprice = seasprice;
	}
	public String getSeasDiscountPrice() {
		return seasDiscountPrice;
	}
	public void setSeasDiscountPrice(String seasDiscountPrice) {
		this.seasDiscountPrice = seasDiscountPrice;
	}
	public String getLimitdiscount() {
		return limitdiscount;
	}
	public void setLimitdiscount(String limitdiscount) {
		this.limitdiscount = limitdiscount;
	}
	public String getLimitdiscountPrice() {
		return limitdiscountPrice;
	}
	public void setLimitdiscountPrice(String limitdiscountPrice) {
		this.limitdiscountPrice = limitdiscountPrice;
	}
	public String getPvalues() {
		return pvalues;
	}
	public void setPvalues(String pvalues) {
		this.pvalues = pvalues;
	}
	public String getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
	public String getRealStock() {
		return realStock;
	}
	public void setRealStock(String realStock) {
		this.realStock = realStock;
	}
	public String getUserTax() {
		return userTax;
	}
	public void setUserTax(String userTax) {
		this.userTax = userTax;
	}
	public String getUserprice() {
		return userprice;
	}
	public void setUserprice(String userprice) {
		this.userprice = userprice;
	}
}
