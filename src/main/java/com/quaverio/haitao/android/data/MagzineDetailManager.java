/*
 * Keeps magazine detail entries in the magzinedetail table of the haitao database and rebuilds
 * MagzineDetailBean objects from them. After construction, openDataBase must run before
 * insertData, fetchAllDatas or deleteAllDatas, because all three use the database it opens.
 * closeDataBase releases that database through the helper. insertData and fetchAllDatas name the
 * same eight columns, so renaming a column on one side breaks the round trip.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.quaverio.haitao.android.bean.MagzineDetailBean;

import java.util.ArrayList;
import java.util.List;

public class MagzineDetailManager {
	private static final String TAG = "magzinedetail";
	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "magzinedetail";
	private static final int DB_VERSION = 1;
	/**
	 * Used only as insert's null-column hack, which has no effect while the values always hold
	 * eight keys.
	 */
	public static final String ID = BaseColumns._ID;

	/**
	 * Kept only to construct the helper inside openDataBase.
	 */
	private Context mContext = null;
	/**
	 * Set by openDataBase; until then every data method fails with NullPointerException.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public MagzineDetailManager(Context context) {
		this.mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	/**
	 * Builds a new helper on every call and takes its writable database, so the instance always
	 * works on the most recently opened one.
	 */
	public void openDataBase() throws SQLException {
		this.mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME,
				null, DB_VERSION);
		this.mSQLiteDatabase = this.mSqLiteOpenHelper.getWritableDatabase();
	}

	/**
	 * Needs openDataBase first, as the helper field starts null.
	 */
	public void closeDataBase() throws SQLException {
		this.mSqLiteOpenHelper.close();
	}

	public long insertData(MagzineDetailBean magzineDetailBean) {

		String Count = magzineDetailBean.getCount();
		String MagazineCover = magzineDetailBean.getMagazineCover();
		String MagazineID = magzineDetailBean.getMagazineID();
		String NoteCover = magzineDetailBean.getNoteCover();
		String NoteID = magzineDetailBean.getNoteID();
		String NoteURL = magzineDetailBean.getNoteURL();
		// The value from getSerialNum is written below under the SerialNum column, the same name
		// fetchAllDatas reads.
		String SerizlNum = magzineDetailBean.getSerialNum();
		String stylername = magzineDetailBean.getStylername();
		
		// Getter results are stored as they are, so a null becomes SQL NULL; unlike
		// LogisticsSearchManager, nothing is replaced with an empty string.
		ContentValues initialValues = new ContentValues();

		initialValues.put("Count", Count);
		initialValues.put("MagazineCover", MagazineCover);
		initialValues.put("MagazineID", MagazineID);
		initialValues.put("NoteCover", NoteCover);
		initialValues.put("NoteID", NoteID);
		initialValues.put("NoteURL", NoteURL );
		initialValues.put("SerialNum", SerizlNum );
		initialValues.put("stylername", stylername);

		// Yields the new row id, or -1 when the insert fails.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, initialValues);

	}

	public List<MagzineDetailBean> fetchAllDatas() {

		// No selection or ordering is given, so every row comes back in the order SQLite returns.
		Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null,
				null, null, null);
		// Stays null unless at least one row exists, so an empty table returns null instead of an
		// empty list.
		List<MagzineDetailBean> magzineDetailBeans = null;

		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) { 

			if (magzineDetailBeans == null) {
				magzineDetailBeans = new ArrayList<MagzineDetailBean>();
			}
			// getColumnIndex returns -1 for an unknown name, which makes the matching getString
			// throw, so these names must match the keys put in insertData.
			int CountcColumn = mCursor.getColumnIndex("Count");
			int MagazineCovercColumn = mCursor.getColumnIndex("MagazineCover");
			int MagazineIDcColumn = mCursor.getColumnIndex("MagazineID");
			int NoteCovercColumn = mCursor.getColumnIndex("NoteCover");
			int NoteIDcColumn = mCursor.getColumnIndex("NoteID");
			int NoteURLcColumn = mCursor.getColumnIndex("NoteURL");
			int SerialNumcColumn = mCursor.getColumnIndex("SerialNum");
			int stylernamecColumn = mCursor.getColumnIndex("stylername");
			
			
			String Count = mCursor.getString(CountcColumn);
			String MagazineCover = mCursor.getString(MagazineCovercColumn);
			String MagazineID = mCursor.getString(MagazineIDcColumn);
			String NoteCover = mCursor.getString(NoteCovercColumn);
			String NoteID = mCursor.getString(NoteIDcColumn);
			String NoteURL = mCursor.getString(NoteURLcColumn);
			String SerialNum = mCursor.getString(SerialNumcColumn);
			String stylername = mCursor.getString(stylernamecColumn);
			 

			MagzineDetailBean magzineDetailBean = new MagzineDetailBean();

			magzineDetailBean.setCount(Count);
			magzineDetailBean.setMagazineCover(MagazineCover);
			magzineDetailBean.setMagazineID(MagazineID);
			magzineDetailBean.setNoteCover(NoteCover);
			magzineDetailBean.setNoteID(NoteID);
			magzineDetailBean.setNoteURL(NoteURL);
			magzineDetailBean.setSerialNum(SerialNum);
			magzineDetailBean.setStylername(stylername);
	

			magzineDetailBeans.add(magzineDetailBean);
			mCursor.moveToNext();

		}
		// The beans already hold their own String values, so the returned list stays usable after
		// the cursor is closed.
		mCursor.close();
		return magzineDetailBeans;

	}

	/**
	 * Removes every row and returns true only if at least one row was deleted.
	 */
	public boolean deleteAllDatas() {
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
