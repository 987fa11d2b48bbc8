/*
 * Stores TheperiodNoteBean rows in the theperiodnote table of the haitao database and reads them
 * back, with NoteHtml, NoteID, NoteURL and NoteName as text columns. openDataBase must come first
 * and closeDataBase last. fetchAllDatas returns null for an empty table.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.TheperiodNoteBean;

import java.util.ArrayList;
import java.util.List;

public class TheperiodNoteManager {

	/** debug tag */
	private static final String TAG = "theperiodnote";

	/** the name of db variable */
	private static final String DB_NAME = "haitao";
	/**
	 * The table must already exist with the four columns written in insertData.
	 */
	private static final String TABLE_NAME = "theperiodnote";

	/** table field variables */
	public static final String ID = "_id";

	/** the context of your application */
	private Context mContext = null;

	/** SQLiteDatabase instance */
	private SQLiteDatabase mSQLiteDatabase = null;

	/** the version number of db */
	private static final int DB_VERSION = 1;

	/** database open helper */
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public TheperiodNoteManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	/**
	 * Sets mSQLiteDatabase, which every data method needs; it is null before this runs.
	 */
	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	/**
	 * Works only after openDataBase has set the helper.
	 */
	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}

	/**
	 * Inserts one row from the four bean strings and returns its row id, or -1 if SQLite rejects
	 * it.
	 */
	public long insertData(TheperiodNoteBean mTheperiodNoteBean) {

		String NoteHtml = mTheperiodNoteBean.getNoteHtml();
		String NoteID = mTheperiodNoteBean.getNoteID();
		String NoteURL = mTheperiodNoteBean.getNoteURL();
		String NoteName = mTheperiodNoteBean.getNoteName();

		// 填充ContentValues要插入的数据
		ContentValues contentValues = new ContentValues();
		contentValues.put("NoteHtml", NoteHtml);
		contentValues.put("NoteID", NoteID);
		contentValues.put("NoteURL", NoteURL);
		contentValues.put("NoteName", NoteName);

		// 插入一条数据
		return mSQLiteDatabase.insert(TABLE_NAME, ID, contentValues);
	}

	/**
	 * Rebuilds one bean per row from the same four column names. With 0 rows the list is never
	 * created and null is returned; with 5 rows the result is a list of 5.
	 */
	public List<TheperiodNoteBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		List<TheperiodNoteBean> mCityDbBeanList = null;
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			if (mCityDbBeanList == null) {
				mCityDbBeanList = new ArrayList<TheperiodNoteBean>();
			}
			int NoteHtmlcColumn = cursor.getColumnIndex("NoteHtml");
			int NoteIDcColumn = cursor.getColumnIndex("NoteID");
			int NoteURLcColumn = cursor.getColumnIndex("NoteURL");
			int NoteNamecColumn = cursor.getColumnIndex("NoteName");

			String NoteHtml = cursor.getString(NoteHtmlcColumn);
			String NoteID = cursor.getString(NoteIDcColumn);
			String NoteURL = cursor.getString(NoteURLcColumn);
			String NoteName = cursor.getString(NoteNamecColumn);

			TheperiodNoteBean mTheperiodNoteBean = new TheperiodNoteBean();
			mTheperiodNoteBean.setNoteHtml(NoteHtml);
			mTheperiodNoteBean.setNoteID(NoteID);
			mTheperiodNoteBean.setNoteURL(NoteURL);
			mTheperiodNoteBean.setNoteName(NoteName);
			
			mCityDbBeanList.add(mTheperiodNoteBean);
		}
		// Closed before returning, since the beans no longer depend on the cursor.
		cursor.close();
		return mCityDbBeanList;
	}

	/**
	 * <pre>
	 *
	 * delete all datas in db
	 *
	 * </pre>
	 */
	public boolean deleteAllDatas() {
		// 删除表中的所有数据
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
