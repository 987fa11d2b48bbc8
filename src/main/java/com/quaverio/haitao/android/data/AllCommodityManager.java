/*
 * Keeps commodity rows in the allcommodity table of the shared haitao database. Call openDataBase
 * first, then insertData, fetchAllDatas or deleteAllDatas, then closeDataBase. Each of those calls
 * uses the database that open stored. A bean's eight fields go in as eight TEXT columns and come
 * back in _id order.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.AllCommodityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The commodity list pages loaded so far, in the allcommodity table, in the order they came.
 */
public class AllCommodityManager {
	private static final String TAG = "allcommodity";

	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "allcommodity";
	/**
	 * Must match the helper's version 1. Its onUpgrade does nothing, so a higher number here would
	 * leave the tables as they are.
	 */
	private static final int DB_VERSION = 1;

	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public static final String ID = "_id";

	public AllCommodityManager(Context context)
	{
		this.mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	//打开数据库
	public void openDataBase() throws SQLException
	{
		// A new helper on each open. The first open on a device creates every table listed in
		// HaitaoSQLiteOpenHelper, not just this one.
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	//关闭数据库
	public void closeDataBase() throws SQLException
	{
		mSqLiteOpenHelper.close();
	}

	//插入一条数据
	public long insertData(AllCommodityBean bean)
	{
		ContentValues cv = new ContentValues();
		cv.put("CommodityId", bean.getCommodityId());
		cv.put("CheadPic", bean.getCheadPic());
		cv.put("Name", bean.getName());
		cv.put("Htmlurl", bean.getHtmlurl());
		cv.put("Price", bean.getPrice());
		cv.put("OriginalPrice", bean.getOriginalPrice());
		cv.put("RealStock", bean.getRealStock());
		cv.put("AllCount", bean.getAllCount());
		// Returns the new row id, or -1 if the insert fails. ID is the null-column hack, which
		// matters only for an empty ContentValues, and cv always has eight keys.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	/**
	 * Every cached row, oldest page first; null when the table has no rows.
	 */
	public List<AllCommodityBean> fetchAllDatas()
	{
		Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, ID);

		List<AllCommodityBean> mList = null;
		for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext())
		{
			// The list is made at the first row, so an empty table yields null rather than an
			// empty list.
			if (mList == null)
			{
				mList = new ArrayList<AllCommodityBean>();
			}
			AllCommodityBean bean = new AllCommodityBean();
			bean.setCommodityId(mCursor.getString(mCursor.getColumnIndex("CommodityId")));
			bean.setCheadPic(mCursor.getString(mCursor.getColumnIndex("CheadPic")));
			bean.setName(mCursor.getString(mCursor.getColumnIndex("Name")));
			bean.setHtmlurl(mCursor.getString(mCursor.getColumnIndex("Htmlurl")));
			bean.setPrice(mCursor.getString(mCursor.getColumnIndex("Price")));
			bean.setOriginalPrice(mCursor.getString(mCursor.getColumnIndex("OriginalPrice")));
			bean.setRealStock(mCursor.getString(mCursor.getColumnIndex("RealStock")));
			bean.setAllCount(mCursor.getString(mCursor.getColumnIndex("AllCount")));
			mList.add(bean);
		}
		mCursor.close();
		return mList;
	}

	public boolean deleteAllDatas()
	{
		// True when at least one row was removed; an empty table gives false, not an error.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}
}
