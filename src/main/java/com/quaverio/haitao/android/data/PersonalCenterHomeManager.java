/*
 * Stores personal-centre profile data, such as email, nickname, phone number, user id, level and
 * points, in the "personalcenterhome" table of the shared "haitao" database. Each
 * PersonalCenterHomeBean field maps to a same-named text column. openDataBase must run before
 * insertData, fetchAllDatas or deleteAllDatas, since all three use the handle it sets, and
 * closeDataBase ends that session. The table is written row by row, read back whole and cleared
 * whole; nothing here picks out or changes one user's row.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.PersonalCenterHomeBean;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterHomeManager {
	/**
	 * These match OrderSearchManager's values, so both managers work in the same database file.
	 */
	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "personalcenterhome";
	private static final int DB_VERSION = 1;
	public static final String ID = "_id";
	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	private static final String TAG = "personalcenterhome";

	public PersonalCenterHomeManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	/**
	 * Each call replaces the helper held in the field with a fresh one; close the previous session
	 * first.
	 */
	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME,
				null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}

	/**
	 * The keys here must match the names in fetchAllDatas exactly. insert returns the new row id,
	 * or -1 if the row is rejected.
	 */
	public long insertData(PersonalCenterHomeBean home) {
		String email = home.getEmail();
		String emailState = home.getEmailState();
		String headpic = home.getHeadpic();
		String nickname = home.getNickname();
		String phoneno = home.getPhoneno();
		String useextensionid = home.getUseextensionid();
		String userid = home.getUserid();
		String userIntegral = home.getUserIntegral();
		String userLevel = home.getUserLevel();

		// All nine keys are put even when a field is null, so each row sets all nine columns.
		ContentValues initialValues = new ContentValues();
		initialValues.put("email", email);
		initialValues.put("emailState", emailState);
		initialValues.put("headpic", headpic);
		initialValues.put("nickname", nickname);
		initialValues.put("phoneno", phoneno);
		initialValues.put("useextensionid", useextensionid);
		initialValues.put("userid", userid);
		initialValues.put("userIntegral", userIntegral);
		initialValues.put("userLevel", userLevel);
		return mSQLiteDatabase.insert(TABLE_NAME, ID, initialValues);
	}

	/**
	 * Gives null for an empty table, because the list is only created once the loop body runs; an
	 * empty cursor is already past its end after moveToFirst.
	 */
	public List<PersonalCenterHomeBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null,
				null, null, null);
		cursor.moveToFirst();
		List<PersonalCenterHomeBean> homeLists = null;
		while (!cursor.isAfterLast()) {
			if (homeLists == null) {
				homeLists = new ArrayList<PersonalCenterHomeBean>();
			}
			int emailcolumn = cursor.getColumnIndex("email");
			int emailStatecolumn = cursor.getColumnIndex("emailState");
			int headpiccolumn = cursor.getColumnIndex("headpic");
			int nicknamecolumn = cursor.getColumnIndex("nickname");
			int phonenocolumn = cursor.getColumnIndex("phoneno");
			int useextensionidcolumn = cursor.getColumnIndex("useextensionid");
			int useridcolumn = cursor.getColumnIndex("userid");
			int userIntegralcolumn = cursor.getColumnIndex("userIntegral");
			int userLevelcolumn = cursor.getColumnIndex("userLevel");

			String email = cursor.getString(emailcolumn);
			String emailState = cursor.getString(emailStatecolumn);
			String headpic = cursor.getString(headpiccolumn);
			String nickname = cursor.getString(nicknamecolumn);
			String phoneno = cursor.getString(phonenocolumn);
			String useextensionid = cursor.getString(useextensionidcolumn);
			String userid = cursor.getString(useridcolumn);
			String userIntegral = cursor.getString(userIntegralcolumn);
			String userLevel = cursor.getString(userLevelcolumn);

			PersonalCenterHomeBean home = new PersonalCenterHomeBean();
			home.setEmail(email);
			home.setEmailState(emailState);
			home.setHeadpic(headpic);
			home.setNickname(nickname);
			home.setPhoneno(phoneno);
			home.setUseextensionid(useextensionid);
			home.setUserid(userid);
			home.setUserIntegral(userIntegral);
			home.setUserLevel(userLevel);

			// Rows are added in cursor order; since the query has no ORDER BY, that order is
			// whatever SQLite returns.
			homeLists.add(home);
			cursor.moveToNext();
		}
		cursor.close();
		return homeLists;
	}

	/**
	 * True only if the delete reports removed rows, so clearing an empty table returns false.
	 */
	public boolean deleteAllDatas() {
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
