/*
 * Holds one entry of the style-search page list as five Strings: FirstId, FristtypeName and
 * FristIcon alongside SecondId and SecondtypeName. Each field has a key constant whose value
 * matches the field name exactly, and the accessors only read and write the fields.
 */
package com.quaverio.haitao.android.bean;

/**
 * 风格搜索页面--列表的bean
 *
 */
public class StylerSearch_initBean {
	/**
	 * FristIcon and FristtypeName are spelled Frist while FirstId is spelled First, and the
	 * constants and accessors copy each spelling, so a rename must update all three together.
	 */
	private String FristIcon;
	private String SecondtypeName;
	private String SecondId;
	private String FirstId;
	private String FristtypeName;
	
	// 向服务器存储数据的key
	public static final String FristIconc = "FristIcon";
	public static final String SecondtypeNamec = "SecondtypeName";
	public static final String SecondIdc = "SecondId";
	public static final String FirstIdc = "FirstId";
	public static final String FristtypeNamec = "FristtypeName";
	
	
	public String getFristtypeName() {
		return FristtypeName;
	}
	public void setFristtypeName(String fristtypeName) {
		FristtypeName = fristtypeName;
	}
	public String getFristIcon() {
		return FristIcon;
	}
	public void setFristIcon(String fristIcon) {
		FristIcon = fristIcon;
	}
	public String getSecondtypeName() {
		return SecondtypeName;
	}
	public void setSecondtypeName(String secondtypeName) {
		SecondtypeName = secondtypeName;
	}
	public String getSecondId() {
		return SecondId;
	}
	public void setSecondId(String secondId) {
		SecondId = secondId;
	}
	public String getFirstId() {
		return FirstId;
	}
	public void setFirstId(String firstId) {
		FirstId = firstId;
	}
	
	
}
