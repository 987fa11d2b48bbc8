/*
 * The same three fields as ThirdLoginBean and UserBean, matching the thirdloginfix table's
 * columns; only the class and its table differ.
 */
package com.quaverio.haitao.android.bean;

/**
 * 第三方账号绑定已有账号后服务器给出的用户
 */
public class ThirdLoginFixBean {
	private String headpic;
	private String nickname;
	private String userid;
	public String getHeadpic() {
		return headpic;
	}
	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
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
