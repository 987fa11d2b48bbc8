/*
 * Only nickname and userid, with no headpic, unlike ThirdLoginBean; matches the thirduserRegister
 * table's columns.
 */
package com.quaverio.haitao.android.bean;

/**
 * 第三方账号注册的新用户
 */
public class ThirduserRegisterBean {
	private String nickname;
	private String userid;
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
