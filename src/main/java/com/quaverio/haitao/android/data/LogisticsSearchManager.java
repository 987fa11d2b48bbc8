/*
 * Stores logistics search results as rows of the logisticssearch table in the haitao database and
 * reads them back as LogisticsSearchBean objects. A caller builds the manager with a Context and
 * calls openDataBase to get the writable database. It then uses insertData, fetchAllDatas or
 * deleteAllDatas, and finally calls closeDataBase. Each of the eight bean fields maps to a column
 * of the same name, and insertData and fetchAllDatas must name identical columns for a value to
 * survive a round trip.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.quaverio.haitao.android.bean.LogisticsSearchBean;

import java.util.ArrayList;
import java.util.List;

public class LogisticsSearchManager {
	private static final String TAG = "logisticssearch";
	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "logisticssearch";
	private static final int DB_VERSION = 1;
	/**
	 * Passed to insert as the null-column hack, which SQLite only uses when the values are empty;
	 * insertData always puts eight keys, so it never takes effect here.
	 */
	public static final String ID = BaseColumns._ID;

	/**
	 * Held only so openDataBase can build the helper later.
	 */
	private Context mContext = null;
	/**
	 * Null until openDataBase runs; insertData, fetchAllDatas and deleteAllDatas dereference it
	 * directly, so calling them first throws NullPointerException.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public LogisticsSearchManager(Context context) {
		this.mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	/**
	 * Each call builds a new helper for database haitao at version 1 and replaces both helper and
	 * database fields with the new ones.
	 */
	public void openDataBase() throws SQLException {
		this.mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME,
				null, DB_VERSION);
		this.mSQLiteDatabase = this.mSqLiteOpenHelper.getWritableDatabase();
	}

	/**
	 * Requires a prior openDataBase, since the helper field starts out null.
	 */
	public void closeDataBase() throws SQLException {
		this.mSqLiteOpenHelper.close();
	}

	public long insertData(LogisticsSearchBean logisticsSearchBean) {

		String ComColor = logisticsSearchBean.getComColor();
		String ComName = logisticsSearchBean.getComName();
		String ComNum = logisticsSearchBean.getComNum();
		String ComPic = logisticsSearchBean.getComPic();
		// Content1, Content2, Content3 and Lotime are normalised so a null from the bean is stored
		// as an empty string, while ComColor, ComName, ComNum and ComPic go in unchanged and may
		// be null.
		String Content1 = "";
		if (logisticsSearchBean.getContent1()==null)
			Content1 = "";
		else
			Content1 = logisticsSearchBean.getContent1();
		String Content2 = "";
		if (logisticsSearchBean.getContent2() == null )
			Content2 = "";
		else
			Content2 = logisticsSearchBean.getContent2();
		String Content3 = "";
		if (logisticsSearchBean.getContent3() == null)
			Content3 = "";
		else
			Content3= logisticsSearchBean.getContent3();
		String Lotime = "";
		if (logisticsSearchBean.getLotime() == null)
			Lotime = "";
		else 
			Lotime = logisticsSearchBean.getLotime();

		ContentValues initialValues = new ContentValues();

		initialValues.put("ComColor", ComColor);
		initialValues.put("ComName", ComName);
		initialValues.put("ComNum", ComNum);
		initialValues.put("ComPic", ComPic);
		initialValues.put("Content1", Content1 == null ? "" : Content1);
		initialValues.put("Content2", Content2 == null ? "" : Content2);
		initialValues.put("Content3", Content3 == null ? "" : Content3);
		initialValues.put("Lotime", Lotime == null ? "" : Lotime);

		// Returns the new row id, or -1 if SQLite rejects the insert.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, initialValues);

	}

	public List<LogisticsSearchBean> fetchAllDatas() {

		// Selects all columns of all rows with no ORDER BY, so the list follows whatever order
		// SQLite returns.
		Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null,
				null, null, null);
		// Created lazily on the first row, so an empty table yields null rather than an empty list
		// and callers must check for null.
		List<LogisticsSearchBean> logisticsSearchBeans = null;
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			if (logisticsSearchBeans == null) {
				logisticsSearchBeans = new ArrayList<LogisticsSearchBean>();
			}
			
			// The indices are looked up again on every row; a name missing from the table gives
			// -1, and the matching getString call then throws.
			int ComColorcColumn = mCursor.getColumnIndex("ComColor");
			int ComNamecColumn = mCursor.getColumnIndex("ComName");
			int ComNumcColumn = mCursor.getColumnIndex("ComNum");
			int ComPiccColumn = mCursor.getColumnIndex("ComPic");
			int Content1cColumn = mCursor.getColumnIndex("Content1");
			int Content2cColumn = mCursor.getColumnIndex("Content2");
			int Content3cColumn = mCursor.getColumnIndex("Content3");
			int LotimecColumn = mCursor.getColumnIndex("Lotime");

			String ComColor = mCursor.getString(ComColorcColumn);
			String ComName = mCursor.getString(ComNamecColumn);
			String ComNum = mCursor.getString(ComNumcColumn);
			String ComPic = mCursor.getString(ComPiccColumn);
			String Content1 = mCursor.getString(Content1cColumn);
			String Content2 = mCursor.getString(Content2cColumn);
			String Content3 = mCursor.getString(Content3cColumn);
			String Lotime = mCursor.getString(LotimecColumn);
		

			LogisticsSearchBean logisticsSearchBean = new LogisticsSearchBean();

			logisticsSearchBean.setComColor(ComColor);
			logisticsSearchBean.setComName(ComName);
			logisticsSearchBean.setComNum(ComNum);
			logisticsSearchBean.setComPic(ComPic);
			logisticsSearchBean.setContent1(Content1);
			logisticsSearchBean.setContent2(Content2);
			logisticsSearchBean.setContent3(Content3);
			logisticsSearchBean.setLotime(Lotime);
		
			logisticsSearchBeans.add(logisticsSearchBean);
			mCursor.moveToNext();
		}
		mCursor.close();

		return logisticsSearchBeans;

	}

	/**
	 * A null where clause deletes every row; the result is false when there were no rows to
	 * delete.
	 */
	public boolean deleteAllDatas() {
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
