/*
 * Sends a file parameter to the server and hands back the picture URL it returns. The constructor
 * stores the file value as given, and getRequest posts it. parseResponse turns a "0" code into the
 * "picurl" string and any other code into a HaitaoNetResponse with the mapped message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FileReceive extends HaitaoNetRequestTask {
	Map<String,Object> parmas = new HashMap<String, Object>();
	Context mContext;
	public FileReceive(HaitaoNetCallback cb,Context context,String file){
		super(cb);
		parmas.put("file",file);
		mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL+"filereceive_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试",response);
		Object value = null;
		JSONObject jsonObject = new JSONObject(response);
		String respCode = jsonObject.getString("RespResult");
		if(respCode.equals("0")){
			// A successful reply without picurl makes getString throw rather than return null.
			value = jsonObject.getString("picurl");
			return value;
		}else{
			HaitaoNetResponse hnr = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(respCode));
					return hnr;
		}
	}
	
}
