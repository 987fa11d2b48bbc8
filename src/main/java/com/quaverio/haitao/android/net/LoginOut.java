/*
 * Tells the server that a user is logging out. When it answers code "0", the local UserManager
 * table that Login fills is emptied, so no stored user remains. On any other code the table is
 * kept and a HaitaoNetResponse with the mapped error message is returned.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.data.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登出接口
 * 
 * @models 登出接口
 */
public class LoginOut extends HaitaoNetRequestTask {
	Context mContext;
	Map<String, Object> parmas = new HashMap<String, Object>();

	public LoginOut(HaitaoNetCallback callback, Context context, String userid) {
		super(callback);
		parmas.put("userid", userid);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "logout_app", true, parmas,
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

			/**** 清空表中数据 ****/
			manager.deleteAllDatas();
			// The database is opened and closed within this branch, so each logout holds it only
			// for the delete.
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
