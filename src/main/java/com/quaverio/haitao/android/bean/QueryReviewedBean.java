/*
 * Holds one magazine entry from a query, with its ID, cover and serial number as Strings. Each has
 * a key constant that spells the field name exactly, and the getters and setters only read and
 * write the fields.
 */
package com.quaverio.haitao.android.bean;

/**
 * 查询--最新四期的实体bean
 */
public class QueryReviewedBean {
	private String MagazineID;
	private String MagazineCover;
	private String SerialNum;
	// 存入参数key
	public static final String MagazineIDc = "MagazineID";
	public static final String MagazineCoverc = "MagazineCover";
	public static final String SerialNumc = "SerialNum";
	
	public String getMagazineID() {
		return MagazineID;
	}
	public void setMagazineID(String magazineID) {
		MagazineID = magazineID;
	}
	public String getMagazineCover() {
		return MagazineCover;
	}
	public void setMagazineCover(String magazineCover) {
		MagazineCover = magazineCover;
	}
	public String getSerialNum() {
		return SerialNum;
	}
	public void setSerialNum(String serialNum) {
		SerialNum = serialNum;
	}
	
	
}
