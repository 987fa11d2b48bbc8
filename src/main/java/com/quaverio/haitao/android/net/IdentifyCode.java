/*
 * Fetches an identify code from the server and caches it locally. getRequest builds a request to
 * the identitycode_app endpoint with an empty parameter map. parseResponse reads the reply: when
 * RespResult is "0" it replaces the stored identify code record with the returned picture URL and
 * value, and otherwise it wraps the mapped error message. A plain "ok" signals success, and the
 * stored values are read back through IdentifyCodeManager rather than returned.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.IdentifyCodeBean;
import com.quaverio.haitao.android.data.IdentifyCodeManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class encapsulates a identify code request. This class does not deal
 * with the network level request at all.
 * 
 */
public class IdentifyCode extends HaitaoNetRequestTask {

	/**
	 * Nothing is put into this map here, so the request carries no parameters.
	 */
	Map<String, Object> parmas = new HashMap<String, Object>();
	Context mContext;
	
	public IdentifyCode(HaitaoNetCallback cb,Context mContext) {
		super(cb);
		this.mContext = mContext;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		String url = BASE_URL+"identitycode_app";
		HaitaoNetRequest request = new HaitaoNetRequest(url,true,parmas,mContext);
		
		return request;

	}

	@Override
	protected Object parseResponse(String result,Context mContext) throws Exception {
		Log.d("测试", result);
		JSONObject jsonObject = new JSONObject(result);

		String resultcode = jsonObject.getString("RespResult");// 通讯结果代码

		Object object = null;
		// Only the exact string "0" counts as success; any other code, including "1", becomes an
		// error response.
		if (resultcode.equals("0")) {

			IdentifyCodeManager icm  = new IdentifyCodeManager(mContext);
			icm.openDataBase();
			// Stored rows are cleared before the insert below, so earlier codes are not kept
			// beside the new one.
			icm.deleteAllDatas();
			
			// getString throws JSONException if PICURL or PVALUE is missing; the exception leaves
			// parseResponse after the delete above has already run.
			String picurl = jsonObject.getString("PICURL");
			String pvalue = jsonObject.getString("PVALUE");
			
			IdentifyCodeBean bean = new IdentifyCodeBean();
			bean.setPICURL(picurl);
			bean.setPVALUE(pvalue);
			
			icm.insertData(bean);
			icm.closeDataBase();
			
			object = "ok";
		} else {
			object = new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(resultcode));
		}

		return object;
	}

}
