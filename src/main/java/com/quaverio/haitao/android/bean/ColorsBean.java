/*
 * Holds one colour entry as five String fields with plain getters and setters. The field names are
 * the colors table's column names, so mapping between the two needs no renaming.
 */
package com.quaverio.haitao.android.bean;

/**
 * 商品详情里的一个颜色，id与商品当前颜色curclolorid相比较
 */
public class ColorsBean {
	private String comid;
	private String id;
	private String name;
	private String picurl;
	private String url;
	public String getComid() {
		return comid;
	}
	public void setComid(String comid) {
		this.comid = comid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
