/*
 * Sends the login fields to login_app. When the server returns code "0", it replaces the locally
 * stored user with the userid, nickname and headpic from the reply. After a successful call the
 * UserManager table holds just this one user. LogoutOut-style cleanup happens in LoginOut, which
 * empties the same table, so the two calls together keep the stored user in step with the session.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.UserBean;
import com.quaverio.haitao.android.data.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆页树
 * 
 * @models 登陆页树
 */
public class Login extends HaitaoNetRequestTask {
	Context mContext;
	/**
	 * All four values are sent as given, with no checks here.
	 */
	Map<String, Object> parmas = new HashMap<String, Object>();

	public Login(HaitaoNetCallback callback, Context context, String email,
			String passwd, String token, String thirdno) {
		super(callback);
		parmas.put("email", email);
		parmas.put("passwd", passwd);
		parmas.put("token", token);
		parmas.put("thirdno", thirdno);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "login_app", true, parmas,
				mContext);
	}

	@Override
	protected Object parseResponse(String json, Context context)
			throws Exception {
		Log.d("测试", json);
		/** 调用成功，解析数据，son数据返回等 **/
		JSONObject jsonObject = new JSONObject(json);
		String result = jsonObject.getString("RespResult");
		if (result.equals("0")) {
			UserManager manager = new UserManager(context);
			manager.openDataBase();

			/**** 清空表中数据 （只保存最新的数据） ****/
			manager.deleteAllDatas();

			// All three keys are read with getString, which throws JSONException when one is
			// absent. That ends parsing after the old user row was deleted, leaving the table
			// empty.
			String userid = jsonObject.getString("userid");
			String nickname = jsonObject.getString("nickname");
			String headpic = jsonObject.getString("headpic");

			UserBean userBean = new UserBean();
			userBean.setUserid(userid
					);
			userBean.setNickname(nickname);
			userBean.setHeadpic(headpic);
			manager.insertData(userBean);
			manager.closeDataBase();
			return "ok";
		} else {
			/** 调用失败，返回错误信息 **/
			HaitaoNetResponse his = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(result));
			return his;
		}
	}
}
