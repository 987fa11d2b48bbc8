/*
 * Holds one coupon as eight String fields with getters and setters. The discountquery table keeps
 * the same data but spells credit, endtime, limitCredit, name, starttime and state as Credit,
 * EndTime, LimitCredit, Name, StartTime and State. Column lookups must therefore use the table's
 * spelling, not the field's.
 */
package com.quaverio.haitao.android.bean;

/**
 * 优惠券，state为"2"或"3"时由钱包页区分显示
 */
public class DiscountListSearchBean {
	/**
	 * An amount held as text, like limitCredit; compare or add it only after parsing.
	 */
	private String credit;
	private String discountid;
	private String endtime;
	private String limitCredit;
	private String name;
	private String starttime;
	private String state;
	private String gettime;
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public String getDiscountid() {
		return discountid;
	}
	public void setDiscountid(String discountid) {
		this.discountid = discountid;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getLimitCredit() {
		return limitCredit;
	}
	public void setLimitCredit(String limitCredit) {
		this.limitCredit = limitCredit;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getGettime() {
		return gettime;
	}
	public void setGettime(String gettime) {
		this.gettime = gettime;
	}
}
