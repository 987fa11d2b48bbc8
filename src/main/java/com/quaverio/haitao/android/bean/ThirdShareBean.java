/*
 * Carries the content of a third-party share (url, title, picture, text and app name) as Strings,
 * and implements Serializable so an instance can be written and read as a serialized object. Each
 * field has a key constant, and a static getter returns that constant.
 */
package com.quaverio.haitao.android.bean;

import java.io.Serializable;

/**
 * Description:第三方分享bean
 */
public class ThirdShareBean implements Serializable {
	/**
	 * Java serialization checks this fixed version number, so changing it makes previously
	 * serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 32323232L;
	private String url;
	private String sharetitle;
	private String sharepic;
	private String sharecontent;
	private String appname;
	
	/**
	 * Static constants are not part of an instance's serialized form; only the five instance
	 * fields are written.
	 */
	public static final String urlc = "url";
	public static final String sharetitlec = "sharetitle";
	public static final String sharepicc = "sharepic";
	public static final String sharecontentc = "sharecontent";
	public static final String appnamec = "appname";
	
	
	public String getSharecontent() {
		return sharecontent;
	}
	public void setSharecontent(String sharecontent) {
		this.sharecontent = sharecontent;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getSharetitle() {
		return sharetitle;
	}
	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}
	public String getSharepic() {
		return sharepic;
	}
	public void setSharepic(String sharepic) {
		this.sharepic = sharepic;
	}
	
	
	/**
	 * The static getters return the same constants as direct field access, so either route gives
	 * an identical key.
	 */
	public static String getUrlc() {
		return urlc;
	}
	
	public static String getSharetitlec() {
		return sharetitlec;
	}
	
	public static String getSharepicc() {
		return sharepicc;
	}
	
	public static String getSharecontentc() {
		return sharecontentc;
	}
	public String getAppname() {
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	public static String getAppnamec() {
		return appnamec;
	}
	
}
