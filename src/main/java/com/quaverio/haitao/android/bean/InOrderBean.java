/*
 * Holds an order id, a user price and a notify URL as unvalidated strings, so the price arrives as
 * text and callers must parse it themselves. Each value is null until set.
 */
package com.quaverio.haitao.android.bean;

public class InOrderBean {
	private String orderid;
	/**
	 * Kept as text, since no numeric check happens here.
	 */
	private String userprice;
	private String alipaynotifyurl;
	public static final String orderidc = "orderid";
	public static final String userpricec = "userprice";
	public static final String alipaynotifyurlc = "alipaynotifyurl";
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getUserprice() {
		return userprice;
	}
	public void setUserprice(String userprice) {
		this.userprice = userprice;
	}
	public String getAlipaynotifyurl() {
		return alipaynotifyurl;
	}
	public void setAlipaynotifyurl(String alipaynotifyurl) {
		this.alipaynotifyurl = alipaynotifyurl;
	}
}
