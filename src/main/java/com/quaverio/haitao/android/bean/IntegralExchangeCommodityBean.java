/*
 * Wraps one string, exchanageid, spelled as shown in both the field and its key constant.
 */
package com.quaverio.haitao.android.bean;

public class IntegralExchangeCommodityBean {
	private String exchanageid;
	public static final String exchanageidc = "exchanageid";
	public String getExchanageid() {
		return exchanageid;
	}
	public void setExchanageid(String exchanageid) {
		this.exchanageid = exchanageid;
	}
}
