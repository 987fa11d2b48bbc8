/*
 * Holds one string, downcount, with a constant whose text is downcountc.
 */
package com.quaverio.haitao.android.bean;

public class DownCountBean {
	public static final String downcountc = "downcountc";
	private String downcount;

	public String getDowncount() {
		return downcount;
	}

	public void setDowncount(String downcount) {
		this.downcount = downcount;
	}
	
	
}
