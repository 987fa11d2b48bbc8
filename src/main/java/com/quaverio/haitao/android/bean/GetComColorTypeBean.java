/*
 * Plain holder for one color option's code, name and picture strings, each with a public constant
 * equal to its field name.
 */
package com.quaverio.haitao.android.bean;

public class GetComColorTypeBean {
	public static final String colcodec = "colcode";
	public static final String colnamec = "colname";
	public static final String colpicc = "colpic";

	/**
	 * All three stay null until set; nothing here gives them defaults.
	 */
	private String colcode;
	private String colname;
	private String colpic;

	public String getColcode() {
		return colcode;
	}

	public void setColcode(String colcode) {
		this.colcode = colcode;
	}

	public String getColname() {
		return colname;
	}

	public void setColname(String colname) {
		this.colname = colname;
	}

	public String getColpic() {
		return colpic;
	}

	public void setColpic(String colpic) {
		this.colpic = colpic;
	}

}
