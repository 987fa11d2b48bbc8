/*
 * Pairs a picture URL with a value, both plain strings that start null. The two constants spell
 * the keys PICURL and PVALUE.
 */
package com.quaverio.haitao.android.bean;

public class IdentifyCodeBean {
	private String PICURL;
	private String PVALUE;
	public static final String PICURLc = "PICURL";
	public static final String PVALUEc = "PVALUE";
	public String getPICURL() {
		return PICURL;
	}
	public void setPICURL(String picurl) {
		PICURL = picurl;
	}
	public String getPVALUE() {
		return PVALUE;
	}
	public void setPVALUE(String pvalue) {
		PVALUE = pvalue;
	}
}
