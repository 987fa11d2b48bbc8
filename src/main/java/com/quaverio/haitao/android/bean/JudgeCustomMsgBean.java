/*
 * Holds the hasMes string as given; nothing here turns it into a boolean.
 */
package com.quaverio.haitao.android.bean;

public class JudgeCustomMsgBean {
	private String hasMes;
	public static final String hasMesc = "hasMesc";
	public String getHasMes() {
		return hasMes;
	}
	public void setHasMes(String hasMes) {
		this.hasMes = hasMes;
	}
}
