/*
 * Holds one string, useextensionid, with a public constant whose text equals the field name.
 */
package com.quaverio.haitao.android.bean;

public class GetExtensionIdBean {
	public static final String useextensionidc = "useextensionid";
	private String useextensionid;

	public String getUseextensionid() {
		return useextensionid;
	}

	public void setUseextensionid(String useextensionid) {
		this.useextensionid = useextensionid;
	}

}
