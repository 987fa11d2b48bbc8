/*
 * Asks the server whether a user has pending custom messages and caches the answer. getRequest
 * posts the user id to judgeCustomMsg_app. On code "0", parseResponse replaces the
 * JudgeCustomMsgManager table with one row holding the havemsg value and returns "ok", so readers
 * of that table see only the latest answer. Any other code returns a HaitaoNetResponse with the
 * mapped error message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.JudgeCustomMsgBean;
import com.quaverio.haitao.android.data.JudgeCustomMsgManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取推文消息数
 * 
 * @models 获取推文消息数
 */
public class JudgeCustomMsg extends HaitaoNetRequestTask {
	Context mContext;
	Map<String, Object> parmas = new HashMap<String, Object>();

	public JudgeCustomMsg(HaitaoNetCallback callback, Context context,
			String userid) {
		super(callback);
		parmas.put("userid", userid);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "judgeCustomMsg_app", true,
				parmas, mContext);
	}

	@Override
	protected Object parseResponse(String json, Context context)
			throws Exception {
		Log.d("测试", json);
		/** 调用成功，解析数据，son数据返回等 **/
		JSONObject jsonObject = new JSONObject(json);
		String result = jsonObject.getString("RespResult");
		if (result.equals("0")) {
			JudgeCustomMsgManager manager = new JudgeCustomMsgManager(context);
			manager.openDataBase();
			/**** 清空表中数据 （只保存最新的数据） ****/
			manager.deleteAllDatas();
			// havemsg is stored exactly as the server sends it. getString throws JSONException if
			// the key is absent, which ends parsing after the table has already been emptied.
			String hasMes = jsonObject.getString("havemsg");
			JudgeCustomMsgBean judgeCustomMsgBean = new JudgeCustomMsgBean();
			judgeCustomMsgBean.setHasMes(hasMes);
			manager.insertData(judgeCustomMsgBean);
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
