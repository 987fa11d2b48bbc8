/*
 * Sends a user id and a token to islogin_app and handles the login state reply. parseResponse
 * treats RespResult "0" and "1" alike for storage: both replace the stored IsLoginBean with the
 * pagnum taken from the data object. Code "1" also clears the stored user account through
 * UserManager. Any other code returns a HaitaoNetResponse with the mapped message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.IsLoginBean;
import com.quaverio.haitao.android.data.IsLoginManager;
import com.quaverio.haitao.android.data.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class encapsulates a login state check request. This class does not
 * deal with the network level request at all.
 * 
 */
public class IsLogin extends HaitaoNetRequestTask {

	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;
	
	public IsLogin(HaitaoNetCallback cb,Context mContext,String userid,String token) {
		super(cb);
		parmas.put("userid", userid);
		parmas.put("token", token);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		String url = BASE_URL+"islogin_app";
		HaitaoNetRequest request = new HaitaoNetRequest(url,true,parmas,mContext);
		
		return request;

	}

	@Override
	protected Object parseResponse(String result,Context mContext) throws Exception {
		Log.d("测试", result);
		JSONObject jsonObject = new JSONObject(result);

		String resultcode = jsonObject.getString("RespResult");// 通讯结果代码

		Object object = null;
		// Code "1" is not an error here. For example, a reply with RespResult "1" and a data
		// object holding pagnum stores that pagnum, clears the user table, and still returns "ok".
		if (resultcode.equals("0")||resultcode.equals("1")) {

			IsLoginManager icm  = new IsLoginManager(mContext);
			icm.openDataBase();
			icm.deleteAllDatas();
			
			// Both codes need a data object with a pagnum string; if either is missing, this
			// throws after the old row was deleted and before anything is inserted.
			JSONObject m = jsonObject.getJSONObject("data");
			
			String pagnum = m.getString("pagnum");
			
			IsLoginBean bean = new IsLoginBean();
			bean.setPagnum(pagnum);
			
			icm.insertData(bean);
			icm.closeDataBase();
			
			if(resultcode.equals("1")){//清空账号信息
				// The user table is opened only for code "1" and is closed right after it is
				// cleared.
				UserManager userManager = new UserManager(mContext);
				userManager.openDataBase();
				userManager.deleteAllDatas();
				userManager.closeDataBase();
			}
			
			object = "ok";
		} else {
			object = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(resultcode));
		}

		return object;
	}

}
