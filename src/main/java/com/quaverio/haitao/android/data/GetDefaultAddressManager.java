/*
 * Caches shipping addresses, each a 13-string AddressBean with province, city, county, contact,
 * ID-card and picture fields, in one table of the SQLite database haitao. The table name is fixed
 * per instance: the public constructor picks getdefaultaddress, while the protected one lets a
 * subclass point the same insert, fetch and delete code at another table. openDataBase must run
 * before the data methods, because it sets the writable database they share, and closeDataBase
 * closes it through the helper.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class GetDefaultAddressManager {

	public static final String ID = "_id";
	/**
	 * An instance field rather than a static constant, so each object can target its own table;
	 * being final it is set once, in the constructor.
	 */
	private final String TABLE_NAME;
	private static final String TAG = "getdefaultaddress";
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "haitao";

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public GetDefaultAddressManager(Context context) {
		this(context, "getdefaultaddress");
	}

	// AddressSearchManager and AddressUseManager keep the same rows, each in a table of its own
	protected GetDefaultAddressManager(Context context, String tableName) {
		mContext = context;
		TABLE_NAME = tableName;
		Log.i(TAG, "UserDataManager construction!");
	}

	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		// Until this runs, mSQLiteDatabase stays null and each data method throws a
		// NullPointerException.
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}

	/**
	 * 插入
	 */
	public long insertData(AddressBean adressBean) {
		String autoid = adressBean.getAutoid();
		String prov = adressBean.getProv();
		String city = adressBean.getCity();
		String county = adressBean.getCounty();
		String address = adressBean.getAddress();
		String zipcode = adressBean.getZipcode();
		String tel = adressBean.getTel();
		String isDefault = adressBean.getIsDefault();
		String name = adressBean.getName();
		String identityCard = adressBean.getIdentityCard();
		String icPicUp = adressBean.getIcPicUp();
		String icPicDown = adressBean.getIcPicDown();
		String qq = adressBean.getQq();

		// Keys are the column names fetchAllDatas reads back, so renaming a column must be done in
		// both methods and in the table.
		ContentValues cv = new ContentValues();
		cv.put("address", address);
		cv.put("autoid", autoid);
		cv.put("city", city);
		cv.put("county", county);
		cv.put("identityCard", identityCard);
		cv.put("icPicDown", icPicDown);
		cv.put("icPicUp", icPicUp);
		cv.put("isDefault", isDefault);
		cv.put("name", name);
		cv.put("prov", prov);
		cv.put("qq", qq);
		cv.put("tel", tel);
		cv.put("zipcode", zipcode);

		// Returns the new row ID, or -1 if the insert fails; ID only matters as the null-column
		// hint for an empty cv, which the thirteen puts never leave.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	/**
	 * 检索所有内容
	 */
	public List<AddressBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		List<AddressBean> proList = null;
		AddressBean addressBean = null;

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			// The list is made on the first row, so an empty table gives null instead of an empty
			// list.
			if (proList == null) {
				proList = new ArrayList<AddressBean>();
			}
			int addresscColumn = cursor.getColumnIndex("address");
			int autoidcColumn = cursor.getColumnIndex("autoid");
			int citycColumn = cursor.getColumnIndex("city");
			int countycColumn = cursor.getColumnIndex("county");
			int identityCardcColumn = cursor.getColumnIndex("identityCard");
			int idPicDowncColumn = cursor.getColumnIndex("icPicDown");
			int idPicUpcColumn = cursor.getColumnIndex("icPicUp");
			int isDefaultcColumn = cursor.getColumnIndex("isDefault");
			int namecColumn = cursor.getColumnIndex("name");
			int provcColumn = cursor.getColumnIndex("prov");
			int qqcColumn = cursor.getColumnIndex("qq");
			int telcColumn = cursor.getColumnIndex("tel");
			int zipcodecColumn = cursor.getColumnIndex("zipcode");

			String address = cursor.getString(addresscColumn);
			String autoid = cursor.getString(autoidcColumn);
			String city = cursor.getString(citycColumn);
			String county = cursor.getString(countycColumn);
			String identityCard = cursor.getString(identityCardcColumn);
			String icPicDown = cursor.getString(idPicDowncColumn);
			String icPicUp = cursor.getString(idPicUpcColumn);
			String isDefault = cursor.getString(isDefaultcColumn);
			String name = cursor.getString(namecColumn);
			String prov = cursor.getString(provcColumn);
			String qq = cursor.getString(qqcColumn);
			String tel = cursor.getString(telcColumn);
			String zipcode = cursor.getString(zipcodecColumn);

			addressBean = new AddressBean();
			addressBean.setAddress(address);
			addressBean.setAutoid(autoid);
			addressBean.setCity(city);
			addressBean.setCounty(county);
			addressBean.setIdentityCard(identityCard);
			addressBean.setIcPicDown(icPicDown);
			addressBean.setIcPicUp(icPicUp);
			addressBean.setIsDefault(isDefault);
			addressBean.setName(name);
			addressBean.setProv(prov);
			addressBean.setQq(qq);
			addressBean.setTel(tel);
			addressBean.setZipcode(zipcode);

			// One bean per row, added in cursor order; no orderBy is given, so no particular order
			// such as default-first is applied.
			proList.add(addressBean);
		}
		cursor.close();
		return proList;
	}

	/**
	 * 删除所有内容
	 */
	public boolean deleteAllDatas() {
		// Removes every row of this instance's table only; true if any row went.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
