/*
 * Five String fields with plain getters and setters, named as the indexnewcom table's columns.
 */
package com.quaverio.haitao.android.bean;

/**
 * 首页新品
 */
public class IndexNewComBean {
	private String bizid;
	private String cname;
	/**
	 * nowprice and price are both text; showing or comparing them as numbers needs parsing first.
	 */
	private String nowprice;
	private String picurl;
	private String price;
	public String getBizid() {
		return bizid;
	}
	public void setBizid(String bizid) {
		this.bizid = bizid;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getNowprice() {
		return nowprice;
	}
	public void setNowprice(String nowprice) {
		this.nowprice = nowprice;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
