/*
 * Holds one tn, the gettn table's single column, which PayActivity passes to UnionPay.
 */
package com.quaverio.haitao.android.bean;

/**
 * 支付用的交易流水号tn
 */
public class YlappgettnBean {
	private String tn;
	public String getTn() {
		return tn;
	}
	public void setTn(String tn) {
		this.tn = tn;
	}
}
