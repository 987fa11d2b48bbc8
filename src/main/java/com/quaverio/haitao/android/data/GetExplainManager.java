/*
 * Stores and reads a single explanation message string in the getexplain table of the SQLite
 * database haitao. openDataBase must be called before insertData, fetchAllDatas or deleteAllDatas,
 * since it sets the writable database they share; closeDataBase closes it through the helper.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetExplainBean;

public class GetExplainManager {

	public static final String ID = "_id";
	private static final String TABLE_NAME = "getexplain";
	private static final String TAG = "getexplain";
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "haitao";

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public GetExplainManager(Context context) {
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
	 * 插入
	 */
	public long insertData(GetExplainBean explan) {
		String msg = explan.getMsg();
		ContentValues cv = new ContentValues();

		cv.put("msg", msg);
		// Returns the new row ID, or -1 if the insert fails.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	/**
	 * 检索所有内容
	 */
	public GetExplainBean fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		GetExplainBean expBean = null;
		// Each row overwrites expBean, so with two stored messages only the last one read is
		// returned; an empty table returns null.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

			expBean = new GetExplainBean();
			int msgcColumn = cursor.getColumnIndex("msg");
			String msg = cursor.getString(msgcColumn);
			expBean.setMsg(msg);
		}
		cursor.close();
		return expBean;
	}

	/**
	 * 删除所有内容
	 */
	public boolean deleteAllDatas() {
		// Clears the table; false when no row was there.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
