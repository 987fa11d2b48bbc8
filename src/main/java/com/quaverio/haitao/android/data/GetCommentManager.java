/*
 * Caches comment rows in the getcomment table of the SQLite database haitao: each holds six
 * strings, comtype, content, createtime, headpic, picurls and username. openDataBase must come
 * first, as it keeps the writable database that insert, fetch and delete-all share, and
 * closeDataBase closes it through the same helper. insertData writes one bean as one row, and
 * fetchAllDatas rebuilds every row as a bean in cursor order.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetCommentBean;

import java.util.ArrayList;
import java.util.List;

public class GetCommentManager {

	public static final String ID = "_id";
	private static final String TABLE_NAME = "getcomment";
	private static final String TAG = "getcomment";
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "haitao";

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public GetCommentManager(Context context) {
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
	public long insertData(GetCommentBean getcommentbean) {
		String comtype = getcommentbean.getComtype();
		String content = getcommentbean.getContent();
		String createtime = getcommentbean.getCreatetime();
		String headpic = getcommentbean.getHeadpic();
		String picurls = getcommentbean.getPicurls();
		String username = getcommentbean.getUsername();

		ContentValues cv = new ContentValues();
		cv.put("comtype", comtype);
		cv.put("content", content);
		cv.put("createtime", createtime);
		cv.put("headpic", headpic);
		cv.put("picurls", picurls);
		cv.put("username", username);

		// Returns the new row ID, or -1 if SQLite rejects the row, for instance when a key names
		// no column of the table.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	/**
	 * 检索所有内容
	 */
	public List<GetCommentBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		List<GetCommentBean> proList = null;
		GetCommentBean getcommentbean = null;

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			// Created lazily on the first row, so with no rows the method returns null rather than
			// an empty list.
			if (proList == null) {
				proList = new ArrayList<GetCommentBean>();
			}
			// Indexes are looked up by name, so the order of columns in the table does not matter.
			int comtypecColumn = cursor.getColumnIndex("comtype");
			int contentcColumn = cursor.getColumnIndex("content");
			int createtimecColumn = cursor.getColumnIndex("createtime");
			int headpiccColumn = cursor.getColumnIndex("headpic");
			int picurlscColumn = cursor.getColumnIndex("picurls");
			int usernamecColumn = cursor.getColumnIndex("username");

			String comtype = cursor.getString(comtypecColumn);
			String content = cursor.getString(contentcColumn);
			String createtime = cursor.getString(createtimecColumn);
			String headpic = cursor.getString(headpiccColumn);
			String picurls = cursor.getString(picurlscColumn);
			String username = cursor.getString(usernamecColumn);

			getcommentbean = new GetCommentBean();
			getcommentbean.setComtype(comtype);
			getcommentbean.setContent(content);
			getcommentbean.setCreatetime(createtime);
			getcommentbean.setHeadpic(headpic);
			getcommentbean.setPicurls(picurls);
			getcommentbean.setUsername(username);

			proList.add(getcommentbean);
		}
		cursor.close();
		return proList;
	}

	/**
	 * 删除所有内容
	 */
	public boolean deleteAllDatas() {
		// With a null where clause delete removes every row and returns the count; two rows give 2
		// and true, an empty table 0 and false.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
