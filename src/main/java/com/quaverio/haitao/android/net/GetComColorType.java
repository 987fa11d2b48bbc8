/*
 * Downloads the full list of colour types and replaces the local copy held by
 * GetComColorTypeManager. The constructor adds no parameters, so the request carries an empty map.
 * On code "0", parseResponse opens the store, deletes every row, inserts one bean per "data"
 * element with its code, name and picture, then closes the store and returns "ok". Other codes
 * give a HaitaoNetResponse.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetComColorTypeBean;
import com.quaverio.haitao.android.data.GetComColorTypeManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetComColorType extends HaitaoNetRequestTask {
	/**
	 * Nothing is ever put into this map.
	 */
	Map<String,Object> parmas = new HashMap<String, Object>();
	Context mContext;
	public GetComColorType(HaitaoNetCallback cb,Context context){
		super(cb);
		
		mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL+"getcomcolortype_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试",response);
		Object value;
		JSONObject jsonObject = new JSONObject(response);
		String respCode = jsonObject.getString("RespResult");
		if(respCode.equals("0")){
			JSONArray data = jsonObject.getJSONArray("data");
			GetComColorTypeManager manager = new GetComColorTypeManager(context);
			manager.openDataBase();
			manager.deleteAllDatas();
			// The delete runs before this check, so an empty data array still clears the stored
			// colours. getJSONArray throws when the key is absent rather than returning null.
			if(data != null && data.length() != 0){
				for(int i = 0 ; i < data.length() ; i++){
					JSONObject item = data.getJSONObject(i);
					String colcode = item.getString("colcode");
					String colname = item.getString("colname");
					String colpic = item.getString("colpic");
					GetComColorTypeBean bean = new GetComColorTypeBean();
					bean.setColcode(colcode);
					bean.setColname(colname);
					bean.setColpic(colpic);
					manager.insertData(bean);
				}
			}
			manager.closeDataBase();
			value = "ok";
		}else{
			HaitaoNetResponse hnr = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(respCode));
					value = hnr;
		}
		return value;
	}
	
}
