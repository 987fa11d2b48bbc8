/*
 * Caches notes, each with NoteFace, NoteHtml and NoteId strings, in the getnote table of the
 * SQLite database haitao. openDataBase has to run first, as it sets the writable database that
 * insertData, fetchAllDatas and deleteAllDatas share; closeDataBase closes it through the helper.
 * insertData writes one bean per row and fetchAllDatas rebuilds all rows as beans.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetNoteBean;

import java.util.ArrayList;
import java.util.List;

public class GetNoteManager {

	public static final String ID = "_id";
	private static final String TABLE_NAME = "getnote";
	private static final String TAG = "getnote";
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "haitao";

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public GetNoteManager(Context context) {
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
	public long insertData(GetNoteBean getnotebean) {
		String NoteFace = getnotebean.getNoteFace();
		String NoteHtml = getnotebean.getNoteHtml();
		String NoteId = getnotebean.getNoteId();

		ContentValues cv = new ContentValues();
		cv.put("NoteFace", NoteFace);
		cv.put("NoteHtml", NoteHtml);
		cv.put("NoteId", NoteId);

		// Returns the new row ID, or -1 if the insert fails; inserting the same NoteId twice adds
		// a second row unless the table forbids it.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	/**
	 * 检索所有内容
	 */
	public List<GetNoteBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		List<GetNoteBean> proList = null;
		GetNoteBean getnotebean = null;

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			// Made on the first row, so an empty table returns null rather than an empty list.
			if (proList == null) {
				proList = new ArrayList<GetNoteBean>();
			}
			int NoteFacecColumn = cursor.getColumnIndex("NoteFace");
			int NoteHtmlcColumn = cursor.getColumnIndex("NoteHtml");
			int NoteIdcColumn = cursor.getColumnIndex("NoteId");

			String NoteFace = cursor.getString(NoteFacecColumn);
			String NoteHtml = cursor.getString(NoteHtmlcColumn);
			String NoteId = cursor.getString(NoteIdcColumn);

			getnotebean = new GetNoteBean();
			getnotebean.setNoteFace(NoteFace);
			getnotebean.setNoteHtml(NoteHtml);
			getnotebean.setNoteId(NoteId);

			// Beans follow the cursor's order, as the query sets no orderBy.
			proList.add(getnotebean);
		}
		cursor.close();
		return proList;
	}

	/**
	 * 删除所有内容
	 */
	public boolean deleteAllDatas() {
		// Removes every note; false when the table was already empty.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
