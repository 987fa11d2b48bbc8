/*
 * Fetches a user's addresses from the default-address endpoint and replaces the local copy held by
 * GetDefaultAddressManager, with the user id as the only parameter. On code "0", parseResponse
 * opens the store and deletes every row. It reads thirteen string fields from each "data" item
 * into an AddressBean and inserts it, then closes the store and returns "ok". Any other code gives
 * a HaitaoNetResponse with the mapped message.
 */
package com.quaverio.haitao.android.net;

import android.content.Context;
import android.util.Log;

import com.quaverio.haitao.android.bean.AddressBean;
import com.quaverio.haitao.android.data.GetDefaultAddressManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDefaultAddress extends HaitaoNetRequestTask {
	Map<String,Object> parmas = new HashMap<String, Object>();
	Context mContext;
	public GetDefaultAddress(HaitaoNetCallback cb,Context context,String userid){
		super(cb);
		parmas.put("userid",userid);
		mContext = context;
	}
	@Override
	public HaitaoNetRequest getRequest() {
		return new HaitaoNetRequest(BASE_URL+"getdefaultaddr_app", true, parmas, mContext);
	}

	@Override
	protected Object parseResponse(String response, Context context)
			throws Exception {
		Log.d("测试",response);
		JSONObject jsonObject = new JSONObject(response);
		String respCode = jsonObject.getString("RespResult");
		if(respCode.equals("0")){
			GetDefaultAddressManager asm = new GetDefaultAddressManager(context);
			asm.openDataBase();
			// With no delAll flag, each successful call rebuilds the table from scratch, and a
			// reply whose data array is empty leaves no stored address.
			asm.deleteAllDatas();
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// The loop keeps going past an entry marked IsDefault, so every returned address is
			// stored, with IsDefault kept as the server's string.
			for(int i = 0 ; i < jsonArray.length() ; i++){
				JSONObject item = jsonArray.getJSONObject(i);
				String Autoid = item.getString("Autoid");
				String Prov = item.getString("Prov");
				String City = item.getString("City");
				String County = item.getString("County");
				String Address = item.getString("Address");
				String Zipcode = item.getString("Zipcode");
				// Keys are case-sensitive and must match the server's spelling exactly, such as
				// ICPicUp and QQ; a missing key makes getString throw.
				String Tel = item.getString("Tel");
				String IsDefault = item.getString("IsDefault");
				String Name = item.getString("Name");
				String IdentityCard = item.getString("IdentityCard");
				String ICPicUp = item.getString("ICPicUp");
				String ICPicDown = item.getString("ICPicDown");
				String QQ = item.getString("QQ");
				AddressBean ab = new AddressBean();
				// Each of the thirteen values is turned into an empty string before its setter if
				// null, so the bean never receives null for any of them.
				if(Address == null){
					Address = "";
				}
				ab.setAddress(Address);
				if(Autoid == null){
					Autoid = "";
				}
				ab.setAutoid(Autoid);
				if(City == null){
					City = "";
				}
				ab.setCity(City);
				if(County == null){
					County = "";
				}
				ab.setCounty(County);
				if(ICPicDown == null){
					ICPicDown = "";
				}
				ab.setIcPicDown(ICPicDown);
				if(ICPicUp == null){
					ICPicUp = "";
				}
				ab.setIcPicUp(ICPicUp);
				if(IdentityCard == null){
					IdentityCard = "";
				}
				ab.setIdentityCard(IdentityCard);
				if(IsDefault == null){
					IsDefault = "";
				}
				ab.setIsDefault(IsDefault);
				if(Name == null){
					Name = "";
				}
				ab.setName(Name);
				if(Prov == null){
					Prov = "";
				}
				ab.setProv(Prov);
				if(QQ == null){
					QQ = "";
				}
				ab.setQq(QQ);
				if(Tel == null){
					Tel = "";
				}
				ab.setTel(Tel);
				if(Zipcode == null){
					Zipcode = "";
				}
				ab.setZipcode(Zipcode);
				asm.insertData(ab);
			}
			asm.closeDataBase();
			return "ok";
		}else{
			HaitaoNetResponse hnr = new HaitaoNetResponse(
					HaitaoNetResultParams.getResultMsg(respCode));
					return hnr;
		}
	}
	
}
