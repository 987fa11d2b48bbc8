/*
 * Three String fields matching the htuser table's columns. PayActivity reads userid from it and
 * sends an empty string when no UserBean is stored.
 */
package com.quaverio.haitao.android.bean;

/**
 * 已登录的用户
 */
public class UserBean {
	private String userid;
	private String nickname;
	private String headpic;
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadpic() {
		return headpic;
	}
	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
}
