/*
 * Stores QueryReviewedBean rows in the queryreviewed table of the haitao database and reads them
 * back, with MagazineCover, MagazineID and SerialNum as text columns. openDataBase must precede
 * the data methods, and closeDataBase ends use of the handle. deleteAllDatas clears the table and
 * reports whether any rows were counted as removed.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.QueryReviewedBean;

import java.util.ArrayList;
import java.util.List;

public class QueryReviewedManager {

	/** debug tag */
	private static final String TAG = "queryreviewed";

	/** the name of db variable */
	private static final String DB_NAME = "haitao";
	/**
	 * Only this table name sets this manager apart from the others that open haitao at version 1.
	 */
	private static final String TABLE_NAME = "queryreviewed";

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

	public QueryReviewedManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	/**
	 * Creates the helper and the writable handle that the data methods depend on; calling them
	 * first fails on the null mSQLiteDatabase.
	 */
	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}

	/**
	 * Inserts one row from the three bean values and returns its row id, or -1 if the insert
	 * fails.
	 */
	public long insertData(QueryReviewedBean mQueryReviewedBean) {

		String MagazineCover = mQueryReviewedBean.getMagazineCover();
		String MagazineID = mQueryReviewedBean.getMagazineID();
		String SerialNum = mQueryReviewedBean.getSerialNum();

		// 填充ContentValues要插入的数据
		ContentValues contentValues = new ContentValues();
		contentValues.put("MagazineCover", MagazineCover);
		contentValues.put("MagazineID", MagazineID);
		contentValues.put("SerialNum", SerialNum);

		// 插入一条数据
		return mSQLiteDatabase.insert(TABLE_NAME, ID, contentValues);
	}

	/**
	 * Returns null, not an empty list, when the table has no rows, since the list is only created
	 * inside the loop. With 2 rows it holds 2 beans in the order SQLite returns them.
	 */
	public List<QueryReviewedBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		List<QueryReviewedBean> mCityDbBeanList = null;
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			if (mCityDbBeanList == null) {
				mCityDbBeanList = new ArrayList<QueryReviewedBean>();
			}
			int MagazineCovercColumn = cursor.getColumnIndex("MagazineCover");
			int MagazineIDcColumn = cursor.getColumnIndex("MagazineID");
			int SerialNumcColumn = cursor.getColumnIndex("SerialNum");

			String MagazineCover = cursor.getString(MagazineCovercColumn);
			String MagazineID = cursor.getString(MagazineIDcColumn);
			String SerialNum = cursor.getString(SerialNumcColumn);

			QueryReviewedBean mQueryReviewedBean = new QueryReviewedBean();
			mQueryReviewedBean.setMagazineCover(MagazineCover);
			mQueryReviewedBean.setMagazineID(MagazineID);
			mQueryReviewedBean.setSerialNum(SerialNum);
			
			mCityDbBeanList.add(mQueryReviewedBean);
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
