/*
 * One brand's id and name, as in the brandsearch table's columns.
 */
package com.quaverio.haitao.android.bean;

/**
 * 品牌，搜索框按品牌名拼音排序列出
 */
public class BrandBean {
	/**
	 * When this is null or empty, the name is searched as a keyword instead.
	 */
	private String brandid;
	private String brandname;
	public String getBrandid() {
		return brandid;
	}
	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}
	public String getBrandname() {
		return brandname;
	}
	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}
}
