/*
 * Holds two strings, cnum and expensesSum. Its key constants are userprice and cnum; none is named
 * after expensesSum.
 */
package com.quaverio.haitao.android.bean;

public class CountCommondityPriceBean {
	
	public static final String userpricec = "userprice";
	public static final String cnumc = "cnum";
	private String expensesSum;
	private String cnum;
	
	public String getCnum() {
		return cnum;
	}

	public void setCnum(String cnum) {
		this.cnum = cnum;
	}

	public String getExpensesSum() {
		return expensesSum;
	}

	public void setExpensesSum(String expensesSum) {
		this.expensesSum = expensesSum;
	}
	
	
	
}
