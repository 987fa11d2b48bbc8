/*
 * Holds a name, a picture url and a type id as Strings, the same three columns as the indexcomtype
 * table.
 */
package com.quaverio.haitao.android.bean;

/**
 * 首页分类轮播的一项
 */
public class IndexComTypeBean {
	private String name;
	private String picurl;
	private String typeid;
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
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
}
