/*
 * Fetches the tracking history for one order item and caches it in the LogisticsSearchManager
 * table, replacing earlier rows. The carrier fields ComColor, ComName, ComPic and ComNum come from
 * the top level of the reply and are copied into every row. Each entry of the data array supplies
 * one row's content2 text. When data is empty, one row with only the carrier fields is still
 * written, so a successful parse always leaves at least one row.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.LogisticsSearchBean;
import com.quaverio.haitao.android.data.LogisticsSearchManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物流查询
 * 
 * @models 物流查询
 */
public class LogisticsSearch extends HaitaoNetRequestTask {
	Context mContext;
	Map<String, Object> parmas = new HashMap<String, Object>();

	public LogisticsSearch(HaitaoNetCallback callback, Context context,
			String orderdetailId, String userid) {
		super(callback);
		parmas.put("orderdetailId", orderdetailId);
		parmas.put("userid", userid);
		mContext = context;
	}

	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL + "logisticssearch_app", true,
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
			LogisticsSearchManager manager = new LogisticsSearchManager(context);
			manager.openDataBase();

			/**** 清空表中数据 （只保存最新的数据） ****/
			manager.deleteAllDatas();
			JSONArray data = jsonObject.getJSONArray("data");
			String ComColor = jsonObject.getString("ComColor");// 物流公司颜色
			String ComName = jsonObject.getString("ComName");// 物流公司名称
			String ComPic = jsonObject.getString("ComPic");// 物流公司图标地址
			String ComNum = jsonObject.getString("ComNum");// 物流单号
			if (data.length() > 0) {
				// For example, a reply with three data entries inserts three rows. Each row
				// repeats the same carrier name, number, colour and picture, alongside its own
				// ldesc text.
				for (int i = 0; i < data.length(); i++) {

					JSONObject d = data.getJSONObject(i);
					// An entry without ldesc keeps this empty content2 instead of failing, so it
					// still produces a row.
					String content2 = "";

					if (d.has("ldesc")) {
						String ldesc = d.getString("ldesc") == null ? "" : d
								.getString("ldesc");
						content2 += ldesc;
					}

					LogisticsSearchBean searchBean = new LogisticsSearchBean();
					searchBean.setComColor(ComColor);
					searchBean.setComName(ComName);
					searchBean.setComNum(ComNum);
					searchBean.setComPic(ComPic);
					searchBean.setContent2(content2);

					/**** 数据插入到表中 ****/
					manager.insertData(searchBean);
				}
				manager.closeDataBase(); // 关闭数据库
				return "ok";
			} else {
				// content2 is never set on this row, so readers should expect no history text when
				// the carrier has no entries yet.
				LogisticsSearchBean searchBean = new LogisticsSearchBean();
				searchBean.setComColor(ComColor);
				searchBean.setComName(ComName);
				searchBean.setComNum(ComNum);
				searchBean.setComPic(ComPic);
				/**** 数据插入到表中 ****/
				manager.insertData(searchBean);
				manager.closeDataBase();
				return "ok";
			}

		} else {
			/** 调用失败，返回错误信息 **/
			HaitaoNetResponse his = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(result));
			return his;
		}
	}
}
