/*
 * Holds the user data for the personal-centre home as nine String fields, named as the
 * personalcenterhome table's columns.
 */
package com.quaverio.haitao.android.bean;

/**
 * 个人中心首页的用户信息
 */
public class PersonalCenterHomeBean {
	private String userid;
	private String nickname;
	/**
	 * userid, nickname and headpic also appear under the same names in UserBean, ThirdLoginBean
	 * and ThirdLoginFixBean.
	 */
	private String headpic;
	private String userLevel;
	/**
	 * Text, like userLevel; parse it before counting.
	 */
	private String userIntegral;
	/**
	 * Also the single column of the getextensionid table.
	 */
	private String useextensionid;
	private String phoneno;
	private String email;
	/**
	 * No value is checked here; any String is stored.
	 */
	private String emailState;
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
	public String getUserLevel() {
		return userLevel;
	}
	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}
	public String getUserIntegral() {
		return userIntegral;
	}
	public void setUserIntegral(String userIntegral) {
		this.userIntegral = userIntegral;
	}
	public String getUseextensionid() {
		return useextensionid;
	}
	public void setUseextensionid(String useextensionid) {
		this.useextensionid = useextensionid;
	}
	public String getPhoneno() {
		return phoneno;
	}
	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmailState() {
		return emailState;
	}
	public void setEmailState(String emailState) {
		this.emailState = emailState;
	}
}
