/*
 * Keeps a "tn" string in the "gettn" table of the shared "haitao" database: insertData appends
 * one, fetchAllDatas reads one back and deleteAllDatas wipes the table. openDataBase must run
 * before any of these and closeDataBase after them, since they share the handle it opens.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.YlappgettnBean;

public class YlappgettnManager {
	public static final String ID = "_id";
	private static final String TABLE_NAME = "gettn";
	private static final String TAG = "gettn";
	
	private Context mContext = null;
	private static final String DB_NAME = "haitao";
	private static final int DB_VERSION = 1;
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public YlappgettnManager(Context context) {
		mContext = context;
		Log.i(TAG, "YlappgettnManager construction!");
	}
	
	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}
	
	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}
	
	public long insertData(YlappgettnBean ylappgettnBean) {
		String tn = ylappgettnBean.getTn();
		
		ContentValues args = new ContentValues();
		args.put("tn", tn);
		// Returns the row id of the inserted value, or -1 on failure.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, args);
	}
	
	public YlappgettnBean fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		// Null is returned when no row exists.
		YlappgettnBean tnBean = null;
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			// Each row overwrites the previous bean, so with two stored values only the one the
			// cursor reaches last is returned; deleting before inserting keeps just one.
			tnBean = new YlappgettnBean();
			int indexTn = cursor.getColumnIndex("tn");
			String tn = cursor.getString(indexTn);
			tnBean.setTn(tn);
			cursor.moveToNext();
		}
		cursor.close();
		return tnBean;
	}

	public boolean deleteAllDatas() {
		// Reports false when the table was already empty.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}
}
