/*
 * Serializable holder for one custom message: id, title, content, date, type id, a response
 * content and a read flag, all strings with a public constant per key. MyMessageAdapter reads one
 * of these per row. It shows the unread marker for an isread value of "0" and passes typeid and
 * Msgid to the read request.
 */
package com.quaverio.haitao.android.bean;

import java.io.Serializable;

public class GetCustomMsgBean implements Serializable{

	/**
	 * Fixed stream version: changing it breaks reading instances serialized under the old value.
	 */
	private static final long serialVersionUID = -7889569906173754670L;
	public static final String Msgidc = "Msgid";
	public static final String MsgTitlec = "MsgTitle";
	public static final String MsgContentc = "MsgContent";
	public static final String Msgdatec = "Msgdate";
	public static final String typeidc = "typeid";
	public static final String MsgResContentc = "MsgResContent";
	public static final String isreadc = "isread";
	
	private String Msgid;
	private String MsgTitle;
	private String MsgContent;
	private String Msgdate;
	private String typeid;
	private String MsgResContent;
	/**
	 * MyMessageAdapter treats only "0" as unread; null or any other value shows as read.
	 */
	private String isread;
	
	
	public String getIsread() {
		return isread;
	}
	public void setIsread(String isread) {
		this.isread = isread;
	}
	public String getMsgid() {
		return Msgid;
	}
	public void setMsgid(String msgid) {
		Msgid = msgid;
	}
	public String getMsgTitle() {
		return MsgTitle;
	}
	public void setMsgTitle(String msgTitle) {
		MsgTitle = msgTitle;
	}
	public String getMsgContent() {
		return MsgContent;
	}
	public void setMsgContent(String msgContent) {
		MsgContent = msgContent;
	}
	public String getMsgdate() {
		return Msgdate;
	}
	public void setMsgdate(String msgdate) {
		Msgdate = msgdate;
	}
	public String getMsgResContent() {
		return MsgResContent;
	}
	public void setMsgResContent(String msgResContent) {
		MsgResContent = msgResContent;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	
	
}
