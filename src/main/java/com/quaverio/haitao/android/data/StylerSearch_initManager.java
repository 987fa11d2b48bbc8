/*
 * Saves and reloads StylerSearch_initBean rows in the stylesearchinit table of the haitao
 * database. The columns are FirstId, FristIcon, FristtypeName, SecondId and SecondtypeName, all
 * stored as text. openDataBase must run before the data methods. fetchAllDatas gives null rather
 * than an empty list when no rows exist.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.StylerSearch_initBean;

import java.util.ArrayList;
import java.util.List;

public class StylerSearch_initManager {

	/** debug tag */
	private static final String TAG = "stylesearchinit";

	/** the name of db variable */
	private static final String DB_NAME = "haitao";
	/**
	 * Only this name ties the manager to its table; the five columns used below must exist in it.
	 */
	private static final String TABLE_NAME = "stylesearchinit";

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

	public StylerSearch_initManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	/**
	 * Sets up the helper and the writable handle; insertData, fetchAllDatas and deleteAllDatas all
	 * fail on a null handle if this was skipped.
	 */
	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	/**
	 * Needs openDataBase first; afterwards, reopen before any further reads or writes.
	 */
	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}

	/**
	 * Inserts the five bean strings as one row and returns the new row id, or -1 if the insert
	 * fails.
	 */
	public long insertData(StylerSearch_initBean mStylerSearch_initBean) {

		String FirstId = mStylerSearch_initBean.getFirstId();
		String FristIcon = mStylerSearch_initBean.getFristIcon();
		String FristtypeName = mStylerSearch_initBean.getFristtypeName();
		String SecondId = mStylerSearch_initBean.getSecondId();
		String SecondtypeName = mStylerSearch_initBean.getSecondtypeName();

		// 填充ContentValues要插入的数据
		ContentValues contentValues = new ContentValues();
		contentValues.put("FirstId", FirstId);
		contentValues.put("FristIcon", FristIcon);
		contentValues.put("FristtypeName", FristtypeName);
		contentValues.put("SecondId", SecondId);
		contentValues.put("SecondtypeName", SecondtypeName);

		// 插入一条数据
		return mSQLiteDatabase.insert(TABLE_NAME, ID, contentValues);
	}

	/**
	 * Maps each row back to a bean through the same five column names that insertData uses; 0 rows
	 * give null, and 2 rows give a list of 2.
	 */
	public List<StylerSearch_initBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		List<StylerSearch_initBean> mCityDbBeanList = null;
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			if (mCityDbBeanList == null) {
				mCityDbBeanList = new ArrayList<StylerSearch_initBean>();
			}
			// The FristIdcColumn index is for the FirstId column. Its value goes to setFirstId
			// below, matching the FirstId key written by insertData.
			int FristIdcColumn = cursor.getColumnIndex("FirstId");
			int FristIconcColumn = cursor.getColumnIndex("FristIcon");
			int FristtypeNamecColumn = cursor.getColumnIndex("FristtypeName");
			int SecondIdcColumn = cursor.getColumnIndex("SecondId");
			int SecondtypeNamecColumn = cursor.getColumnIndex("SecondtypeName");

			String FirstId = cursor.getString(FristIdcColumn);
			String FristIcon = cursor.getString(FristIconcColumn);
			String FristtypeName = cursor.getString(FristtypeNamecColumn);
			String SecondId = cursor.getString(SecondIdcColumn);
			String SecondtypeName = cursor.getString(SecondtypeNamecColumn);

			StylerSearch_initBean mStylerSearch_initBean = new StylerSearch_initBean();
			mStylerSearch_initBean.setFirstId(FirstId);
			mStylerSearch_initBean.setFristIcon(FristIcon);
			mStylerSearch_initBean.setFristtypeName(FristtypeName);
			mStylerSearch_initBean.setSecondId(SecondId);
			mStylerSearch_initBean.setSecondtypeName(SecondtypeName);
			
			mCityDbBeanList.add(mStylerSearch_initBean);
		}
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
