/*
 * Persists one htmlurl value per row in the notedetail table of the haitao database and reads it
 * back as a NoteDetailBean. openDataBase must run before insertData, fetchAllDatas or
 * deleteAllDatas. Because the read keeps only the final row, inserting without deleteAllDatas
 * grows the table while reads still return a single value.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.quaverio.haitao.android.bean.NoteDetailBean;

public class NoteDetailManager {
	private static final String TAG = "notedetail";
	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "notedetail";
	private static final int DB_VERSION = 1;
	public static final String ID = BaseColumns._ID;

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	/**
	 * Null until openDataBase; insert, fetch and delete all depend on it.
	 */
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public NoteDetailManager(Context context) {
		this.mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	public void openDataBase() throws SQLException {
		this.mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME,
				null, DB_VERSION);
		this.mSQLiteDatabase = this.mSqLiteOpenHelper.getWritableDatabase();
	}

	public void closeDataBase() throws SQLException {
		this.mSqLiteOpenHelper.close();
	}

	public long insertData(NoteDetailBean noteDetailBean) {

		String htmlurl = noteDetailBean.getHtmlurl();
		
		ContentValues initialValues = new ContentValues();

		initialValues.put("htmlurl", htmlurl);
		// Returns the row id, or -1 on failure.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, initialValues);

	}

	// Returns a bean holding the last stored row, or null when the table is empty.
	public NoteDetailBean fetchAllDatas() {
		Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null,
				null, null, null);
		NoteDetailBean noteDetailBean = null;
		mCursor.moveToFirst();
		// Every row is visited even though only the final one is kept, and with no ORDER BY, last
		// means last in the order SQLite returns.
		while (!mCursor.isAfterLast()) {
			
			// Each pass replaces the previous bean; for example, rows a, b and c in cursor order
			// build three beans and return c's.
			noteDetailBean = new NoteDetailBean();
			int htmlurlColumn = mCursor.getColumnIndex("htmlurl");
			String htmlurl = mCursor.getString(htmlurlColumn);
			noteDetailBean.setHtmlurl(htmlurl);
			mCursor.moveToNext();
		}
		mCursor.close();
		return noteDetailBean;

	}

	/**
	 * True only when at least one row was removed.
	 */
	public boolean deleteAllDatas() {
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
