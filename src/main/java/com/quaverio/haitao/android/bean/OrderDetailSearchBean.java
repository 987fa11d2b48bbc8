/*
 * Collects the text values for one order detail in a flat set of 28 String fields: item name,
 * prices and state, picture, four pay return and notify URLs, discount data, address and contact,
 * logistics company, fee and tax amounts, commodity id and count, properties and lstate. Nothing
 * is parsed or checked, so amounts stay as text and any unset field is null. Each field has a
 * public constant whose string equals its name, letting other code refer to keys without retyping
 * them.
 */
package com.quaverio.haitao.android.bean;

public class OrderDetailSearchBean {
	private String name;
	/**
	 * Price and oldprice are separate strings, and nothing here compares them or derives a
	 * discount from them.
	 */
	private String Price;
	private String oldprice;
	private String OrderState;
	private String Picurl;
	/**
	 * These are four URLs in two pairs, return and notify, one pair per zfb and hfb prefix. Each
	 * is stored independently, so setting one leaves the others null.
	 */
	private String payreturnurl_zfb_return;
	private String payreturnurl_zfb_notify;
	private String payreturnurl_hfb_return;
	private String payreturnurl_hfb_notify;
	/**
	 * Discount name, credit and id travel together but are set one by one, and the bean does not
	 * require all three.
	 */
	private String discountname;
	private String discountcredit;
	private String discountid;
	/**
	 * address, linkpeople and tel are stored as separate strings, with no formatting or validation
	 * of the phone text.
	 */
	private String address;
	private String logisticsCompany;
	/**
	 * The seven amount fields from innerfee to expensesSum are all text, and none is computed from
	 * the others here. For example, totalamount is whatever its setter received, even if it does
	 * not equal the sum of the fees, so any arithmetic must parse each value and handle null.
	 */
	private String innerfee;
	private String overseafee;
	private String overseatax;
	private String totalamount;
	private String logisticsamount;
	private String intentduty;
	private String expensesSum;
	private String CommodityID;
	private String orderdetailid;
	/**
	 * CommodityNum is a count kept as text, for example "2", so it must be parsed before being
	 * multiplied by Price.
	 */
	private String CommodityNum;
	/**
	 * propertys holds a single string as received, and this class does not split or interpret it.
	 */
	private String propertys;
	private String lstate;
	private String tel;
	private String linkpeople;
	/**
	 * Constants follow the field spelling exactly, including the capital P in Pricec and the
	 * capitals in CommodityIDc, so a key typed by hand must match case.
	 */
	public static final String namec = "name";
	public static final String Pricec = "Price";
	public static final String oldpricec = "oldprice";
	public static final String OrderStatec = "OrderState";
	public static final String Picurlc = "Picurl";
	public static final String CommodityIDc = "CommodityID";
	public static final String orderdetailidc = "orderdetailid";
	public static final String CommodityNumc = "CommodityNum";
	public static final String propertysc = "propertys";
	public static final String lstatec = "lstate";
	public static final String payreturnurl_zfb_returnc = "payreturnurl_zfb_return";
	public static final String payreturnurl_zfb_notifyc = "payreturnurl_zfb_notify";
	public static final String payreturnurl_hfb_returnc = "payreturnurl_hfb_return";
	public static final String payreturnurl_hfb_notifyc = "payreturnurl_hfb_notify";
	public static final String discountnamec = "discountname";
	public static final String discountcreditc = "discountcredit";
	public static final String discountidc = "discountid";
	public static final String addressc = "address";
	public static final String linkpeoplec = "linkpeople";
	public static final String telc = "tel";
	public static final String logisticsCompanyc = "logisticsCompany";
	public static final String innerfeec = "innerfee";
	public static final String overseafeec = "overseafee";
	public static final String overseataxc = "overseatax";
	public static final String totalamountc = "totalamount";
	public static final String logisticsamountc = "logisticsamount";
	public static final String intentdutyc = "intentduty";
	public static final String expensesSumc = "expensesSum";
	/**
	 * Accessors are not in field order; each simply reads or writes its own field with no side
	 * effects.
	 */
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLinkpeople() {
		return linkpeople;
	}
	public void setLinkpeople(String linkpeople) {
		this.linkpeople = linkpeople;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getLogisticsCompany() {
		return logisticsCompany;
	}
	public void setLogisticsCompany(String logisticsCompany) {
		this.logisticsCompany = logisticsCompany;
	}
	public String getInnerfee() {
		return innerfee;
	}
	public void setInnerfee(String innerfee) {
		this.innerfee = innerfee;
	}
	public String getOverseafee() {
		return overseafee;
	}
	public void setOverseafee(String overseafee) {
		this.overseafee = overseafee;
	}
	public String getOverseatax() {
		return overseatax;
	}
	public void setOverseatax(String overseatax) {
		this.overseatax = overseatax;
	}
	public String getTotalamount() {
		return totalamount;
	}
	public void setTotalamount(String totalamount) {
		this.totalamount = totalamount;
	}
	public String getLogisticsamount() {
		return logisticsamount;
	}
	public void setLogisticsamount(String logisticsamount) {
		this.logisticsamount = logisticsamount;
	}
	public String getIntentduty() {
		return intentduty;
	}
	public void setIntentduty(String intentduty) {
		this.intentduty = intentduty;
	}
	public String getExpensesSum() {
		return expensesSum;
	}
	public void setExpensesSum(String expensesSum) {
		this.expensesSum = expensesSum;
	}
	public String getCommodityID() {
		return CommodityID;
	}
	public void setCommodityID(String CommodityID) {
		this.CommodityID = CommodityID;
	}
	public String getOrderdetailid() {
		return orderdetailid;
	}
	public void setOrderdetailid(String orderdetailid) {
		this.orderdetailid = orderdetailid;
	}
	public String getCommodityNum() {
		return CommodityNum;
	}
	public void setCommodityNum(String CommodityNum) {
		this.CommodityNum = CommodityNum;
	}
	public String getPropertys() {
		return propertys;
	}
	public void setPropertys(String propertys) {
		this.propertys = propertys;
	}
	public String getLstate() {
		return lstate;
	}
	public void setLstate(String lstate) {
		this.lstate = lstate;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return Price;
	}
	/**
	 * Assigns the field directly because the parameter name differs in case from Price.
	 */
	public void setPrice(String price) {
		Price = price;
	}
	public String getOldprice() {
		return oldprice;
	}
	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}
	public String getOrderState() {
		return OrderState;
	}
	/**
	 * Here the parameter shadows the field, so the this qualifier is required; without it the
	 * parameter would be assigned to itself and the field would stay unchanged.
	 */
	public void setOrderState(String OrderState) {
		this.OrderState = OrderState;
	}
	public String getPicurl() {
		return Picurl;
	}
	public void setPicurl(String Picurl) {
		this.Picurl = Picurl;
	}
	public String getPayreturnurl_zfb_return() {
		return payreturnurl_zfb_return;
	}
	public void setPayreturnurl_zfb_return(String payreturnurl_zfb_return) {
		this.payreturnurl_zfb_return = payreturnurl_zfb_return;
	}
	public String getPayreturnurl_zfb_notify() {
		return payreturnurl_zfb_notify;
	}
	public void setPayreturnurl_zfb_notify(String payreturnurl_zfb_notify) {
		this.payreturnurl_zfb_notify = payreturnurl_zfb_notify;
	}
	public String getPayreturnurl_hfb_return() {
		return payreturnurl_hfb_return;
	}
	public void setPayreturnurl_hfb_return(String payreturnurl_hfb_return) {
		this.payreturnurl_hfb_return = payreturnurl_hfb_return;
	}
	public String getPayreturnurl_hfb_notify() {
		return payreturnurl_hfb_notify;
	}
	public void setPayreturnurl_hfb_notify(String payreturnurl_hfb_notify) {
		this.payreturnurl_hfb_notify = payreturnurl_hfb_notify;
	}
	public String getDiscountname() {
		return discountname;
	}
	public void setDiscountname(String discountname) {
		this.discountname = discountname;
	}
	public String getDiscountcredit() {
		return discountcredit;
	}
	public void setDiscountcredit(String discountcredit) {
		this.discountcredit = discountcredit;
	}
	public String getDiscountid() {
		return discountid;
	}
	public void setDiscountid(String discountid) {
		this.discountid = discountid;
	}
}
