/*
 * Holds one order as eleven String fields with getters and setters. The names match the
 * ordersearch table's columns, including their mixed capitals such as OrderId and PriceSum.
 */
package com.quaverio.haitao.android.bean;

/**
 * 订单列表的一项，图片地址和商品id各用"|"连在picurls、picids里
 */
public class OrderSearchBean {
	/**
	 * The capitalised fields are set without "this." because the parameter name differs from the
	 * field name in case.
	 */
	private String CommoditySum;
	private String count;
	private String OrderDate;
	private String OrderId;
	private String OrderState;
	private String OrderTime;
	/**
	 * To split on "|", escape the bar: String.split takes a regex, and a bare "|" matches the
	 * empty string between every character.
	 */
	private String picids;
	private String picurls;
	private String PriceSum;
	private String isedit;
	private String Remark;
	public String getCommoditySum() {
		return CommoditySum;
	}
	public void setCommoditySum(String commoditySum) {
		CommoditySum = commoditySum;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getOrderDate() {
		return OrderDate;
	}
	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getOrderState() {
		return OrderState;
	}
	public void setOrderState(String orderState) {
		OrderState = orderState;
	}
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
	public String getPicids() {
		return picids;
	}
	public void setPicids(String picids) {
		this.picids = picids;
	}
	public String getPicurls() {
		return picurls;
	}
	public void setPicurls(String picurls) {
		this.picurls = picurls;
	}
	public String getPriceSum() {
		return PriceSum;
	}
	public void setPriceSum(String priceSum) {
		PriceSum = priceSum;
	}
	public String getIsedit() {
		return isedit;
	}
	public void setIsedit(String isedit) {
		this.isedit = isedit;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
}
