/*
 * Keeps third-party login profiles, each a head picture, nickname and user id, in the
 * "thirdloginfix" table of the "haitao" SQLite database, which the other managers in this package
 * also open. openDataBase sets the writable handle that insertData, fetchAllDatas and
 * deleteAllDatas all use, so it must run first, and closeDataBase releases it afterwards. Rows are
 * only appended, read back all at once as beans, or removed all at once.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.ThirdLoginFixBean;

import java.util.ArrayList;
import java.util.List;

public class ThirdLoginFixManager {
	public static final String ID = "_id";
	private static final String TABLE_NAME = "thirdloginfix";
	private static final String TAG = "thirdloginfix";
	
	private Context mContext = null;
	private static final String DB_NAME = "haitao";
	private static final int DB_VERSION = 1;
	/**
	 * Null until openDataBase runs; each data method uses it directly.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public ThirdLoginFixManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}
	
	public void openDataBase() throws SQLException {
		// Each call builds a fresh helper, so pair every open with one closeDataBase.
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}
	
	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}
	
	public long insertData(ThirdLoginFixBean thirdloginfixBean) {
		String headpic = thirdloginfixBean.getHeadpic();
		String nickname = thirdloginfixBean.getNickname();
		String userid = thirdloginfixBean.getUserid();
		
		ContentValues args = new ContentValues();
		args.put("headpic", headpic);
		args.put("nickname", nickname);
		args.put("userid", userid);
		
		// Naming ID as the null-column hack lets the insert succeed even with no values; the
		// result is the new row id, or -1 on failure.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, args);
	}
	
	public List<ThirdLoginFixBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		// The list is created only when the first row is seen, so an empty table makes the method
		// return null, not an empty list.
		List<ThirdLoginFixBean> thirdloginfixlist = null;
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			if (thirdloginfixlist == null) {
				thirdloginfixlist = new ArrayList<ThirdLoginFixBean>();
			}
			int indexHeadpic = cursor.getColumnIndex("headpic");
			int indexNickname = cursor.getColumnIndex("nickname");
			int indexUserid = cursor.getColumnIndex("userid");
			
			String headpic = cursor.getString(indexHeadpic);
			String nickname = cursor.getString(indexNickname);
			String userid = cursor.getString(indexUserid);
			
			ThirdLoginFixBean thirdloginfixBean = new ThirdLoginFixBean();
			thirdloginfixBean.setHeadpic(headpic);
			thirdloginfixBean.setNickname(nickname);
			thirdloginfixBean.setUserid(userid);

			thirdloginfixlist.add(thirdloginfixBean);
			cursor.moveToNext();
		}
		cursor.close();
		return thirdloginfixlist;
	}

	public boolean deleteAllDatas() {
		// A null where-clause deletes every row; the result is true only if at least one row was
		// removed.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}
}
