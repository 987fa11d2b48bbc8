/*
 * Saves third-party registration records, each a nickname and a user id, in the
 * "thirduserRegister" table of the shared "haitao" database. It follows the same open, write, read
 * and close sequence as the other managers in this package. openDataBase must come before
 * insertData, fetchAllDatas and deleteAllDatas, which all use its handle, and closeDataBase closes
 * the helper afterwards.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.ThirduserRegisterBean;

import java.util.ArrayList;
import java.util.List;

public class ThirduserRegisterManager {
	public static final String ID = "_id";
	private static final String TABLE_NAME = "thirduserRegister";
	private static final String TAG = "thirduserRegister";
	
	private Context mContext = null;
	private static final String DB_NAME = "haitao";
	private static final int DB_VERSION = 1;
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public ThirduserRegisterManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}
	
	public void openDataBase() throws SQLException {
		// Opening it writable lets one handle serve both reads and writes; DB_NAME and DB_VERSION
		// match the sibling managers, so all their tables live in one file.
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}
	
	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}
	
	public long insertData(ThirduserRegisterBean thirduserRegisterBeanBean) {
		String nickname = thirduserRegisterBeanBean.getNickname();
		String userid = thirduserRegisterBeanBean.getUserid();
		ContentValues args = new ContentValues();
		args.put("nickname", nickname);
		args.put("userid", userid);
		// Yields the row id of the new record, or -1 on error.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, args);
	}
	
	public List<ThirduserRegisterBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		// Stays null for an empty table, so callers must check for null before iterating.
		List<ThirduserRegisterBean> thirduserRegisterlist = null;
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			if (thirduserRegisterlist == null) {
				thirduserRegisterlist = new ArrayList<ThirduserRegisterBean>();
			}
			int indexNickname = cursor.getColumnIndex("nickname");
			int indexUserid = cursor.getColumnIndex("userid");
			
			String nickname = cursor.getString(indexNickname);
			String userid = cursor.getString(indexUserid);
			
			ThirduserRegisterBean thirduserRegisterBean= new ThirduserRegisterBean();
			thirduserRegisterBean.setNickname(nickname);
			thirduserRegisterBean.setUserid(userid);

			thirduserRegisterlist.add(thirduserRegisterBean);
			// Advancing the cursor is what ends the loop; each row becomes one new bean, in the
			// order the query returns them.
			cursor.moveToNext();
		}
		cursor.close();
		return thirduserRegisterlist;
	}

	public boolean deleteAllDatas() {
		// Deletes all rows and reports whether the number removed was above zero.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}
}
