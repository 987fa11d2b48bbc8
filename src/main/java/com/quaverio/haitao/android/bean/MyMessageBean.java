/*
 * Has no setters: the constructor sets all three fields, so a changed row needs a new
 * MyMessageBean.
 */
package com.quaverio.haitao.android.bean;

/**
 * 我的消息列表的一行：标题、消息本身，以及能否勾选删除
 */
public class MyMessageBean {
	private String title;
	/**
	 * Stored as passed, so later changes to that GetCustomMsgBean show through this row.
	 */
	private GetCustomMsgBean getCustomMsgBean;
	private boolean canRemove;

	public MyMessageBean(String title, GetCustomMsgBean getCustomMsgBean, boolean canRemove) {
		this.title = title;
		this.getCustomMsgBean = getCustomMsgBean;
		this.canRemove = canRemove;
	}
	public String getTitle() {
		return title;
	}
	public GetCustomMsgBean getGetCustomMsgBean() {
		return getCustomMsgBean;
	}
	public boolean isCanRemove() {
		return canRemove;
	}
}
