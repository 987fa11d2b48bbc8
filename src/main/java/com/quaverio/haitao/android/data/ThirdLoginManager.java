/*
 * Persists third-party login profiles (head picture, nickname, user id) in the "thirdlogin" table
 * of the shared "haitao" database and returns them as ThirdLoginBean objects. Call openDataBase
 * before any insert, fetch or delete, because they all go through the handle it opens, and call
 * closeDataBase when done. The table grows only by appending rows and is cleared only as a whole.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.ThirdLoginBean;

import java.util.ArrayList;
import java.util.List;

public class ThirdLoginManager {
	public static final String ID = "_id";
	private static final String TABLE_NAME = "thirdlogin";
	private static final String TAG = "thirdlogin";
	
	private Context mContext = null;
	private static final String DB_NAME = "haitao";
	private static final int DB_VERSION = 1;
	private SQLiteDatabase mSQLiteDatabase = null;
	/**
	 * Set by openDataBase and closed by closeDataBase; calling closeDataBase before any open finds
	 * it still null.
	 */
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public ThirdLoginManager(Context context) {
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
	
	public long insertData(ThirdLoginBean thirdloginBean) {
		String headpic = thirdloginBean.getHeadpic();
		String nickname = thirdloginBean.getNickname();
		String userid = thirdloginBean.getUserid();
		
		ContentValues args = new ContentValues();
		args.put("headpic", headpic);
		args.put("nickname", nickname);
		args.put("userid", userid);
		
		// Returns the new row's id, or -1 if SQLite rejects the insert; ID is named so that a row
		// with all values null can still be stored.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, args);
	}
	
	public List<ThirdLoginBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		List<ThirdLoginBean> thirdloginlist = null;
		// With no rows, moveToFirst leaves the cursor past the end, so the loop is skipped and
		// null is returned.
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			if (thirdloginlist == null) {
				thirdloginlist = new ArrayList<ThirdLoginBean>();
			}
			// Column indexes are looked up by name on every row; a column that is not there gives
			// -1.
			int indexHeadpic = cursor.getColumnIndex("headpic");
			int indexNickname = cursor.getColumnIndex("nickname");
			int indexUserid = cursor.getColumnIndex("userid");
			
			String headpic = cursor.getString(indexHeadpic);
			String nickname = cursor.getString(indexNickname);
			String userid = cursor.getString(indexUserid);
			
			ThirdLoginBean thirdloginBean = new ThirdLoginBean();
			thirdloginBean.setHeadpic(headpic);
			thirdloginBean.setNickname(nickname);
			thirdloginBean.setUserid(userid);

			thirdloginlist.add(thirdloginBean);
			cursor.moveToNext();
		}
		cursor.close();
		return thirdloginlist;
	}

	public boolean deleteAllDatas() {
		// Wipes the whole table; the result is false when there was nothing to delete.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}
}
