/*
 * Keeps brand id and name pairs in the brandsearch table of the haitao database, using the same
 * order of open, insert, fetch, delete and close as the other managers.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.BrandBean;

import java.util.ArrayList;
import java.util.List;

public class BrandSearchManager {
	private static final String TAG = "brandsearch";

	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "brandsearch";
	private static final int DB_VERSION = 1;

	private Context mContext = null; 
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	public static final String ID = "_id"; 	 
	
	public BrandSearchManager(Context context) 
	{
		this.mContext = context;
		Log.i(TAG, "UserDataManager construction!"); 
	}
	
	//打开数据库  
	public void openDataBase() throws SQLException 
	{  
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext,DB_NAME, null, DB_VERSION);  
		// Must run before insertData, fetchAllDatas or deleteAllDatas, which all read
		// mSQLiteDatabase.
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}  
	
	//关闭数据库  
	public void closeDataBase() throws SQLException 
	{  
		mSqLiteOpenHelper.close();
	} 
	
	 //插入一条数据  
	public long insertData(BrandBean brandbean) 
	{
		String brandid=brandbean.getBrandid();
		String brandname=brandbean.getBrandname();
		ContentValues cv = new ContentValues();
		cv.put("brandid", brandid);
		cv.put("brandname", brandname);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);  
	} 
	
	/**
	 * Returns null, not an empty list, when the table has no rows. Otherwise it yields one
	 * BrandBean per row, in the order SQLite returns them.
	 */
	public List<BrandBean> fetchAllDatas() 
	{ 
		Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null,null,null);  

		List<BrandBean> mList = null;

		int colIndex = 0;
		mCursor.moveToFirst();     
		while (mCursor.isAfterLast() == false) 
		{
			if (mList == null) 
			{ 
				mList = new ArrayList<BrandBean>();
			}
			// These column names must match the keys that insertData writes, brandid and
			// brandname.
			colIndex = mCursor.getColumnIndex("brandid");
			int colName = mCursor.getColumnIndex("brandname");
			
			
			
			String brandid = mCursor.getString(colIndex);
			String brandname=mCursor.getString(colName);
			
			BrandBean brandbean = new BrandBean();
			brandbean.setBrandid(brandid);
			brandbean.setBrandname(brandname);
			mList.add(brandbean);
			mCursor.moveToNext();    
		} 
		mCursor.close();
		return mList; 
	} 
	
	public boolean deleteAllDatas() 
	{
		// Empties the table; false means there was no row to delete.
		return mSQLiteDatabase.delete(TABLE_NAME, null,null) > 0;  
	}
}
