/*
 * Maps a server RespResult code string to the text shown to the user. Codes "2" to "16" each have
 * a fixed message, and any other code gets a generic retry message.
 */
package com.quaverio.haitao.android.net;

/**
 * The message shown for a RespResult code other than success ("0"). A String, so that
 * HaitaoNetResponse's error constructor is chosen.
 */
public class HaitaoNetResultParams {

	public static String getResultMsg(String code) {
		// The literal is on the left, so a null code matches no branch instead of throwing.
		if ("2".equals(code)) {
			return "请填写完整的信息";
		} else if ("3".equals(code)) {
			return "邮箱或密码错误";
		} else if ("4".equals(code)) {
			return "该邮箱已被注册";
		} else if ("5".equals(code)) {
			return "请先登录";
		} else if ("6".equals(code)) {
			return "原密码错误";
		} else if ("7".equals(code)) {
			return "优惠码无效或已被使用";
		} else if ("8".equals(code)) {
			return "积分不足";
		} else if ("9".equals(code)) {
			return "库存不足";
		} else if ("10".equals(code)) {
			return "没有找到相关信息";
		} else if ("11".equals(code)) {
			return "购物袋是空的";
		} else if ("12".equals(code)) {
			return "当前状态不能进行此操作";
		} else if ("13".equals(code)) {
			return "如有邀请码，请在下方填写";
		} else if ("14".equals(code)) {
			return "邀请码无效";
		} else if ("15".equals(code)) {
			return "该账号没有绑定邮箱";
		} else if ("16".equals(code)) {
			return "超过限购数量";
		}
		// An unlisted code such as "99" (or null) returns this text ending in "code:99", so the
		// raw code still reaches the user.
		return "操作失败，请重试。code:" + code;
	}
}
