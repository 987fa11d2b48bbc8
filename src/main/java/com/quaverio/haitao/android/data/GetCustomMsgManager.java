/*
 * Caches custom messages in the getcustommsg table of the SQLite database haitao, one row per
 * GetCustomMsgBean with seven strings including title, content, date, type id and read flag.
 * openDataBase has to be called before the other methods, since it sets the writable database they
 * all use; closeDataBase closes it via the helper. insertData maps a bean to a row, fetchAllDatas
 * maps every row back, and deleteAllDatas empties the table.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetCustomMsgBean;

import java.util.ArrayList;
import java.util.List;

public class GetCustomMsgManager {

	public static final String ID = "_id";
	private static final String TABLE_NAME = "getcustommsg";
	private static final String TAG = "getcustommsg";
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "haitao";

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public GetCustomMsgManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		// Each call builds a new helper on the haitao file, so this manager holds its own
		// connection to it.
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}

	/**
	 * 插入
	 */
	public long insertData(GetCustomMsgBean getcustommsgbean) {
		String MsgContent = getcustommsgbean.getMsgContent();
		String Msgid = getcustommsgbean.getMsgid();
		String MsgTitle = getcustommsgbean.getMsgTitle();
		String Msgdate = getcustommsgbean.getMsgdate();
		String MsgResContent = getcustommsgbean.getMsgResContent();
		String typeid = getcustommsgbean.getTypeid();
		// isread is stored as text like every other field, since the bean hands it over as a
		// String.
		String isread = getcustommsgbean.getIsread();

		ContentValues cv = new ContentValues();
		cv.put("MsgContent", MsgContent);
		cv.put("Msgid", Msgid);
		cv.put("MsgTitle", MsgTitle);
		cv.put("Msgdate", Msgdate);
		cv.put("MsgResContent", MsgResContent);
		cv.put("typeid", typeid);
		cv.put("isread", isread);

		// Returns the new row ID, or -1 when the insert fails.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	/**
	 * 检索所有内容
	 */
	public List<GetCustomMsgBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		List<GetCustomMsgBean> proList = null;
		GetCustomMsgBean getcustommsgbean = null;

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			// The list exists only once a row is read; an empty table yields null, so callers need
			// a null check before iterating.
			if (proList == null) {
				proList = new ArrayList<GetCustomMsgBean>();
			}
			int MsgContentcColumn = cursor.getColumnIndex("MsgContent");
			int MsgidcColumn = cursor.getColumnIndex("Msgid");
			int MsgTitlecColumn = cursor.getColumnIndex("MsgTitle");
			int MsgdatecColumn = cursor.getColumnIndex("Msgdate");
			int MsgResContentcColumn = cursor.getColumnIndex("MsgResContent");
			int typeidcColumn = cursor.getColumnIndex("typeid");
			int isreadcColumn = cursor.getColumnIndex("isread");

			String MsgContent = cursor.getString(MsgContentcColumn);
			String Msgid = cursor.getString(MsgidcColumn);
			String MsgTitle = cursor.getString(MsgTitlecColumn);
			String Msgdate = cursor.getString(MsgdatecColumn);
			String MsgResContent = cursor.getString(MsgResContentcColumn);
			String typeid = cursor.getString(typeidcColumn);
			String isread = cursor.getString(isreadcColumn);

			getcustommsgbean = new GetCustomMsgBean();
			getcustommsgbean.setMsgContent(MsgContent);
			getcustommsgbean.setMsgid(Msgid);
			getcustommsgbean.setMsgTitle(MsgTitle);
			getcustommsgbean.setMsgdate(Msgdate);
			getcustommsgbean.setMsgResContent(MsgResContent);
			getcustommsgbean.setTypeid(typeid);
			getcustommsgbean.setIsread(isread);

			// Rows come back in the cursor's order, since the query sets no orderBy.
			proList.add(getcustommsgbean);
		}
		cursor.close();
		return proList;
	}

	/**
	 * 删除所有内容
	 */
	public boolean deleteAllDatas() {
		// Every row goes; true only if at least one row was removed.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
