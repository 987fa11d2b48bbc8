/*
 * Serializable holder for one text value named Data.
 */
package com.quaverio.haitao.android.bean;

import java.io.Serializable;

public class GetPushMsgBean implements Serializable {
	/**
	 * A fixed id keeps serialized instances readable across compatible edits.
	 */
	private static final long serialVersionUID = -7889569906173754670L;
	private String Data;
	public static final String Datac = "Data";
	public String getData() {
		return Data;
	}
	public void setData(String Data) {
		this.Data = Data;
	}
}
