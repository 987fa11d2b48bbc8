/*
 * Four String fields with plain getters and setters, named as the indexactivity table's columns.
 */
package com.quaverio.haitao.android.bean;

/**
 * 首页活动图，titile照服务器的拼写
 */
public class IndexActivityBean {
	private String url;
	private String picurl;
	private String titile;
	/**
	 * The same field name appears in IndexStylerBean and IndexNewComBean, and in their tables.
	 */
	private String bizid;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getTitile() {
		return titile;
	}
	public void setTitile(String titile) {
		this.titile = titile;
	}
	public String getBizid() {
		return bizid;
	}
	public void setBizid(String bizid) {
		this.bizid = bizid;
	}
}
