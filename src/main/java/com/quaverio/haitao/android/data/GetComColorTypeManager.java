/*
 * Caches color-type rows, each a code, name and picture string, in the getcomcolortype table of
 * the SQLite database haitao. openDataBase has to run before any data call, because it stores the
 * writable database those calls share; closeDataBase closes it through the helper. Each insertData
 * call adds one row per bean, and fetchAllDatas turns every row back into a bean.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetComColorTypeBean;

import java.util.ArrayList;
import java.util.List;

public class GetComColorTypeManager {

	public static final String ID = "_id";
	private static final String TABLE_NAME = "getcomcolortype";
	private static final String TAG = "getcomcolortype";
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "haitao";

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public GetComColorTypeManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		// Until this runs, mSQLiteDatabase is null and insertData, fetchAllDatas and
		// deleteAllDatas throw a NullPointerException.
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}

	/**
	 * 插入
	 */
	public long insertData(GetComColorTypeBean getcomcolortypebean) {
		String colcode = getcomcolortypebean.getColcode();
		String colname = getcomcolortypebean.getColname();
		String colpic = getcomcolortypebean.getColpic();

		ContentValues cv = new ContentValues();
		cv.put("colcode", colcode);
		cv.put("colname", colname);
		cv.put("colpic", colpic);

		// Returns the new row ID or -1 on failure; ID is only the null-column hint, unused here
		// because the three puts always leave cv non-empty, even with null values.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	/**
	 * 检索所有内容
	 */
	public List<GetComColorTypeBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		List<GetComColorTypeBean> colorList = null;
		GetComColorTypeBean getcomcolortypebean = null;

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			// The list is made on the first row, so an empty table returns null, not an empty
			// list, and callers must check for it.
			if (colorList == null) {
				colorList = new ArrayList<GetComColorTypeBean>();
			}
			int colcodecColumn = cursor.getColumnIndex("colcode");
			int colnamecColumn = cursor.getColumnIndex("colname");
			int colpiccColumn = cursor.getColumnIndex("colpic");

			String colcode = cursor.getString(colcodecColumn);
			String colname = cursor.getString(colnamecColumn);
			String colpic = cursor.getString(colpiccColumn);

			getcomcolortypebean = new GetComColorTypeBean();
			getcomcolortypebean.setColcode(colcode);
			getcomcolortypebean.setColname(colname);
			getcomcolortypebean.setColpic(colpic);

			colorList.add(getcomcolortypebean);
		}
		cursor.close();
		return colorList;
	}

	/**
	 * 删除所有内容
	 */
	public boolean deleteAllDatas() {
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
