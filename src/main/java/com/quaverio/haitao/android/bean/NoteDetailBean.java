/*
 * Holds one page address, the notedetail table's single htmlurl column.
 */
package com.quaverio.haitao.android.bean;

/**
 * 笔记详情的页面地址
 */
public class NoteDetailBean {
	private String htmlurl;
	public String getHtmlurl() {
		return htmlurl;
	}
	public void setHtmlurl(String htmlurl) {
		this.htmlurl = htmlurl;
	}
}
