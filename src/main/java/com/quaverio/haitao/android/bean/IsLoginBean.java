/*
 * Holds one string, pagnum, unparsed, plus a constant spelling its key.
 */
package com.quaverio.haitao.android.bean;

public class IsLoginBean {
	private String pagnum;
	public static final String pagnumc = "pagnum";
	public String getPagnum() {
		return pagnum;
	}
	public void setPagnum(String pagnum) {
		this.pagnum = pagnum;
	}
}
