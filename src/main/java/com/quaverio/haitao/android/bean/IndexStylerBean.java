/*
 * Holds an id and a picture url, the two columns of the indexstyler table.
 */
package com.quaverio.haitao.android.bean;

/**
 * 首页搭配师
 */
public class IndexStylerBean {
	private String bizid;
	private String picurl;
	public String getBizid() {
		return bizid;
	}
	public void setBizid(String bizid) {
		this.bizid = bizid;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
