/*
 * Stores and reads a useextensionid string in the getextensionid table of the SQLite database
 * haitao. Calls must follow openDataBase, which sets the writable database the insert, fetch and
 * delete methods share, and closeDataBase closes it through the helper.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetExtensionIdBean;

public class GetExtensionIdManager {

	public static final String ID = "_id";
	private static final String TABLE_NAME = "getextensionid";
	private static final String TAG = "getextensionid";
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "haitao";

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public GetExtensionIdManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}

	/**
	 * 插入内容
	 * 
	 * @param extensionIdBean
	 */
	public long insertData(GetExtensionIdBean extensionIdBean) {

		String useextensionid = extensionIdBean.getUseextensionid();
		ContentValues cv = new ContentValues();
		cv.put("useextensionid", useextensionid);
		// Returns the new row ID, or -1 if the insert fails.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	/**
	 * 检索所有内容
	 */
	public GetExtensionIdBean fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		// Starting from a fresh bean means the method never returns null: an empty table yields a
		// bean whose useextensionid was never set.
		GetExtensionIdBean extensionIdInfo = new GetExtensionIdBean();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			// Each row replaces the bean, so rows "a" then "b" return a bean holding "b".
			extensionIdInfo = new GetExtensionIdBean();
			int useridcColumn = cursor.getColumnIndex("useextensionid");
			String useextensionid = cursor.getString(useridcColumn);
			extensionIdInfo.setUseextensionid(useextensionid);
		}
		cursor.close();
		return extensionIdInfo;
	}

	/**
	 * 删除所有内容
	 */
	public boolean deleteAllDatas() {
		// Deletes all rows; true only if at least one existed.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
