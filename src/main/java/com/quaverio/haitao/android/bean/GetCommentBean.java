/*
 * Plain holder for one comment: user name, text, creation time, type, head picture and picture
 * URLs, all strings, each with a public constant equal to its field name.
 */
package com.quaverio.haitao.android.bean;

public class GetCommentBean {
	public static final String usernamec = "username";
	public static final String contentc = "content";
	public static final String createtimec = "createtime";
	public static final String comtypec = "comtype";
	public static final String headpicc = "headpic";
	public static final String picurlsc = "picurls";

	private String username;
	private String content;
	/**
	 * createtime is kept as text and never parsed into a date here.
	 */
	private String createtime;
	private String comtype;
	private String headpic;
	/**
	 * picurls is one string; if it carries several URLs, splitting them is left to the caller.
	 */
	private String picurls;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getComtype() {
		return comtype;
	}

	public void setComtype(String comtype) {
		this.comtype = comtype;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getPicurls() {
		return picurls;
	}

	public void setPicurls(String picurls) {
		this.picurls = picurls;
	}

}
