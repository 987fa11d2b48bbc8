/*
 * Holds a property as two name and key pairs, pname with pkey and pvname with pvkey, all plain
 * strings that start null. The constants spell each key exactly as the field is named.
 */
package com.quaverio.haitao.android.bean;

public class PropertysBean {
	private String pname;
	private String pkey;
	private String pvname;
	private String pvkey;
	public static final String pnamec = "pname";
	public static final String pkeyc = "pkey";
	public static final String pvnamec = "pvname";
	public static final String pvkeyc = "pvkey";
	public String getPkey() {
		return pkey;
	}
	public void setPkey(String pkey) {
		this.pkey = pkey;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public String getPvkey() {
		return pvkey;
	}
	public void setPvkey(String pvkey) {
		this.pvkey = pvkey;
	}
	public String getPvname() {
		return pvname;
	}
	public void setPvname(String pvname) {
		this.pvname = pvname;
	}
}
