/*
 * Holds an image url and a commodity url, the two columns of the table spelt parirdata.
 */
package com.quaverio.haitao.android.bean;

/**
 * 商品详情的搭配图
 */
public class PairsdataBean {
	private String imgurl;
	private String comurl;
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getComurl() {
		return comurl;
	}
	public void setComurl(String comurl) {
		this.comurl = comurl;
	}
}
