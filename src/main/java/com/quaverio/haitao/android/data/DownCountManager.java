/*
 * Saves, reads and clears a download-count string in the downcount table of the SQLite database
 * haitao. openDataBase must be called first, since it stores the writable database that
 * insertData, fetchAllDatas and deleteAllDatas use; closeDataBase then closes it through the same
 * helper.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.DownCountBean;

public class DownCountManager {

	public static final String ID = "_id";
	private static final String TABLE_NAME = "downcount";
	private static final String TAG = "user";
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "haitao";

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public DownCountManager(Context context) {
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
	 * @param user
	 */
	public long insertData(DownCountBean user) {
		String downcount = user.getDowncount();
		ContentValues cv = new ContentValues();
		cv.put("downcountc", downcount);
		// Returns the new row ID, or -1 if the insert fails.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	/**
	 * 检索所有内容
	 */
	public DownCountBean fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		DownCountBean user = null;
		// Each row replaces user, so rows "3" then "7" give a bean holding "7"; an empty table
		// gives null.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			user = new DownCountBean();

			int downCountColumn = cursor.getColumnIndex("downcountc");
			String downCount = cursor.getString(downCountColumn);
			user.setDowncount(downCount);
		}
		cursor.close();
		return user;
	}

	/**
	 * 删除所有内容
	 */
	public boolean deleteAllDatas() {
		// Deleting with no where clause clears the table; false means it was already empty.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
