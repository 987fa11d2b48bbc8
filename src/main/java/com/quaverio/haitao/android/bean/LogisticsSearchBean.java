/*
 * Holds eight text fields for one logistics result: company number, name, picture and colour, a
 * Lotime value and three content strings. Every field is a String stored without checks, and each
 * has a public constant whose string matches its name.
 */
package com.quaverio.haitao.android.bean;

public class LogisticsSearchBean {
	private String ComNum;
	private String ComName;
	private String ComPic;
	/**
	 * Kept as raw text, so any colour parsing is left to the caller.
	 */
	private String ComColor;
	private String Lotime;
	/**
	 * The three content fields are independent slots, and the bean does not join or order them.
	 */
	private String Content1;
	private String Content2;
	private String Content3;
	public static final String ComNumc = "ComNum";
	public static final String ComNamec = "ComName";
	public static final String ComPicc = "ComPic";
	public static final String ComColorc = "ComColor";
	public static final String Lotimec = "Lotime";
	public static final String Content1c = "Content1";
	public static final String Content2c = "Content2";
	public static final String Content3c = "Content3";
	public String getComColor() {
		return ComColor;
	}
	public void setComColor(String comColor) {
		ComColor = comColor;
	}
	public String getComName() {
		return ComName;
	}
	public void setComName(String comName) {
		ComName = comName;
	}
	public String getComNum() {
		return ComNum;
	}
	public void setComNum(String comNum) {
		ComNum = comNum;
	}
	public String getComPic() {
		return ComPic;
	}
	public void setComPic(String comPic) {
		ComPic = comPic;
	}
	public String getLotime() {
		return Lotime;
	}
	public void setLotime(String lotime) {
		Lotime = lotime;
	}
	public String getContent1() {
		return Content1;
	}
	public void setContent1(String content1) {
		Content1 = content1;
	}
	public String getContent2() {
		return Content2;
	}
	public void setContent2(String content2) {
		Content2 = content2;
	}
	public String getContent3() {
		return Content3;
	}
	public void setContent3(String content3) {
		Content3 = content3;
	}
	
}
