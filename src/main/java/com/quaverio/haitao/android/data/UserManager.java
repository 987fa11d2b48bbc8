/*
 * Stores the current user's id, nickname and head picture in the "htuser" table of the shared
 * "haitao" database and reads a user back. openDataBase must run before the data methods, which
 * use the handle it opens, and closeDataBase after them. Unlike the list-based managers,
 * fetchAllDatas yields a single UserBean, so when several rows exist only one of them comes back;
 * deleteAllDatas clears the table.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.UserBean;

public class UserManager {
	public static final String ID = "_id";
	private static final String TABLE_NAME = "htuser";
	private static final String TAG = "user";

	private Context mContext = null;
	private static final String DB_NAME = "haitao";
	private static final int DB_VERSION = 1;
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public UserManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null,
				DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}

	public long insertData(UserBean userBean) {
		String userid = userBean.getUserid();
		String nickname = userBean.getNickname();
		// Null and empty head pictures are both stored as an empty string, so this column never
		// receives null from here.
		String headpic = "";
		if (userBean.getHeadpic() != null && !"".equals(userBean.getHeadpic())) {
			headpic = userBean.getHeadpic();
		}

		ContentValues args = new ContentValues();
		args.put("userid", userid);
		args.put("nickname", nickname);
		args.put("headpic", headpic);
		// Returns the new row id, or -1 if the insert fails.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, args);
	}

	public UserBean fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null,
				null, null, null);
		// Stays null when the table is empty.
		UserBean userBean = null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// A fresh bean for each row replaces the previous one, so the result holds only the
			// row the cursor reaches last; for example, with rows A then B, B is returned.
			userBean = new UserBean();
			int indexUserId = cursor
					.getColumnIndex("userid");
			int indexNickName = cursor
					.getColumnIndex("nickname");
			int indexHeadPic = cursor
					.getColumnIndex("headpic");

			String userid = cursor.getString(indexUserId);
			String nickname = cursor.getString(indexNickName);
			String headpic = cursor.getString(indexHeadPic);

			userBean.setUserid(userid);
			userBean.setNickname(nickname);
			userBean.setHeadpic(headpic);
			cursor.moveToNext();
		}
		cursor.close();
		return userBean;
	}

	public boolean deleteAllDatas() {
		// True only if some row was deleted.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}
}
