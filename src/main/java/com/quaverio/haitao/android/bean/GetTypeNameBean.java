/*
 * Holds a type id and a type name, the same two columns as the gettypename table.
 */
package com.quaverio.haitao.android.bean;

/**
 * 分类名
 */
public class GetTypeNameBean {
	private String typeid;
	private String typename;
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
}
