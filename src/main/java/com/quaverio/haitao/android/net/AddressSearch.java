/*
 * Fetches a page of a user's saved addresses from addresssearch_app and mirrors it into the local
 * table behind AddressSearchManager. StartRow and PageSize go to the server as given, and
 * addressid narrows the query. On RespResult "0", parseResponse empties the table and inserts one
 * AddressBean per element of "data", then returns "ok". Readers of AddressSearchManager therefore
 * see only the latest response. Any other code returns a HaitaoNetResponse with the mapped message
 * and leaves the table untouched.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.AddressBean;
import com.quaverio.haitao.android.data.AddressSearchManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressSearch extends HaitaoNetRequestTask {
	Context mContext;
	Map<String, Object> parmas = new HashMap<String, Object>();
	
	public AddressSearch(HaitaoNetCallback callback, Context context,String userid,String StartRow,String PageSize,String addressid) {
		super(callback);
		parmas.put("userid", userid);
		parmas.put("StartRow", StartRow);
		parmas.put("PageSize", PageSize);
		parmas.put("addressid", addressid);
		this.mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		HaitaoNetRequest request = new HaitaoNetRequest(BASE_URL +  "addresssearch_app", true, parmas,mContext);
		return request;
	}

	@Override
	protected Object parseResponse(String body, Context mContext) throws Exception {
		Log.d("测试", body);
		JSONObject jsonObject = new JSONObject(body);
		String respResult = jsonObject.getString("RespResult");
		if (respResult.equals("0")) {
			// Uses the Context passed to parseResponse, which shadows the mContext field.
			AddressSearchManager asm = new AddressSearchManager(mContext);
			asm.openDataBase();
			// The table is cleared on every successful reply, so a reply with an empty "data"
			// array leaves no stored addresses.
			asm.deleteAllDatas();
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// Each element must carry all thirteen keys; a missing one throws out of the loop
			// after the table was emptied, keeping only the rows inserted before it, and the
			// database is not closed.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String autoid = object.getString("Autoid");
				String prov = object.getString("Prov");
				String city = object.getString("City");
				String county = object.getString("County");
				String address = object.getString("Address");
				String zipcode = object.getString("Zipcode");
				String tel = object.getString("Tel");
				String isDefault = object.getString("IsDefault");
				String name = object.getString("Name");
				String identityCard = object.getString("IdentityCard");
				String icPicUp = object.getString("ICPicUp");
				String icPicDown = object.getString("ICPicDown");
				String qq = object.getString("QQ");
				AddressBean ab = new AddressBean();
				// Each value is copied to the bean, with null replaced by an empty string.
				ab.setAddress(address == null ? "" : address);
				ab.setAutoid(autoid == null ? "" : autoid);
				ab.setCity(city == null ? "" : city);
				ab.setCounty(county == null ? "" : county);
				ab.setIcPicDown(icPicDown == null ? "" : icPicDown);
				ab.setIcPicUp(icPicUp == null ? "" : icPicUp);
				ab.setIdentityCard(identityCard == null ? "" : identityCard);
				ab.setIsDefault(isDefault == null ? "" : isDefault);
				ab.setName(name == null ? "" : name);
				ab.setProv(prov == null ? "" : prov);
				ab.setQq(qq == null ? "" : qq);
				ab.setTel(tel == null ? "" : tel);
				ab.setZipcode(zipcode == null ? "" : zipcode);
				// Rows are inserted in the order the server lists them.
				asm.insertData(ab);
			}
			asm.closeDataBase();
			return "ok";
		}else{
			return new HaitaoNetResponse(HaitaoNetResultParams.getResultMsg(respResult));
		}
	}
}
