/*
 * Fetches the user's personal-center profile and keeps it as the single row of a local table. The
 * constructor stores the user id for getRequest, which targets the personalcenterhome_app
 * endpoint. On a "0" result parseResponse empties the table and refills it from the data object;
 * any other result returns a HaitaoNetResponse with the message for that code.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.PersonalCenterHomeBean;
import com.quaverio.haitao.android.data.PersonalCenterHomeManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 *Description:  个人中心数据加载
 */
public class PersonalCenterHome extends HaitaoNetRequestTask{
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext=null;
	public PersonalCenterHome(HaitaoNetCallback cb,Context mc,String userid) {
		super(cb);
	    parmas.put("userid", userid);
	    this.mContext=mc;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "personalcenterhome_app",
				true, parmas,mContext);
	}

	@Override
	protected Object parseResponse(String response,Context mContext) throws Exception {
		
		Log.d("测试", response);
		JSONObject jsonObject = new JSONObject(response);
		String result = jsonObject.getString("RespResult");
		if (result.equals("0")) {
			
			PersonalCenterHomeManager asm = new PersonalCenterHomeManager(mContext);
			asm.openDataBase();
			// The try/finally closes the database on every path, including a JSONException from a
			// missing key after the table has been cleared, which leaves the table empty.
			try {
			//如果加载成功，清空数据库
			asm.deleteAllDatas();
			
			// data is a single object rather than an array, so exactly one bean is inserted per
			// successful call.
			JSONObject childJsonObj = jsonObject.getJSONObject("data"); 
			
			String userid = childJsonObj.getString("userid");
			String nickname = childJsonObj.getString("nickname");
			String headpic = childJsonObj.getString("headpic");
			String userLevel = childJsonObj.getString("userLevel");
			String userIntegral = childJsonObj.getString("userIntegral");
			String useextensionid = childJsonObj.getString("useextensionid");
			String phoneno = childJsonObj.getString("phoneno");
			String email = childJsonObj.getString("email");
			String emailState = childJsonObj.getString("emailState");
			
			
			PersonalCenterHomeBean bean=new PersonalCenterHomeBean();
			
			bean.setEmail(email);
			bean.setEmailState(emailState);
			bean.setHeadpic(headpic);
			bean.setNickname(nickname);
			bean.setPhoneno(phoneno);
			bean.setUseextensionid(useextensionid);
			bean.setUserid(userid);
			bean.setUserIntegral(userIntegral);
			bean.setUserLevel(userLevel);
			
			asm.insertData(bean);
			} finally {
				asm.closeDataBase();
			}
			
			return "ok";// 交给UI线程显示
		}
		// ResultMsg 服务端返回的错误信息
		return new HaitaoNetResponse(
				HaitaoNetResultParams.getResultMsg(result));
	}

}
