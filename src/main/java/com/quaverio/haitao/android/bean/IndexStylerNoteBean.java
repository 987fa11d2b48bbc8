/*
 * Holds a picture URL, a biz id and an HTML string for one note entry, with constants whose
 * strings equal the field names.
 */
package com.quaverio.haitao.android.bean;

public class IndexStylerNoteBean {
	private String picurl;
	private String bizid;
	/**
	 * Stored as given, with no HTML escaping or checking.
	 */
	private String notehtml;
	public static final String picurlc = "picurl";
	public static final String bizidc = "bizid";
	public static final String notehtmlc = "notehtml";
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getBizid() {
		return bizid;
	}
	public void setBizid(String bizid) {
		this.bizid = bizid;
	}
	public String getNotehtml() {
		return notehtml;
	}
	public void setNotehtml(String notehtml) {
		this.notehtml = notehtml;
	}
	
}
