/*
 * Holds one text, the getexplain table's single msg column.
 */
package com.quaverio.haitao.android.bean;

/**
 * 说明文字，msg里的(br)由页面换成换行
 */
public class GetExplainBean {
	private String msg;
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
