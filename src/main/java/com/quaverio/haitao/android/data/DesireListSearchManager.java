/*
 * Saves DesireListSearchBean records in the desirelistsearch table of the haitao database, seven
 * String columns per row, and reads them back as a list. openDataBase must run first to set
 * mSQLiteDatabase, and closeDataBase releases it through the helper. The column names written by
 * insertData and read by fetchAllDatas have to stay identical.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.DesireListSearchBean;

import java.util.ArrayList;
import java.util.List;

public class DesireListSearchManager {
	private static final String TAG = "desirelistsearch";

	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "desirelistsearch";
	private static final int DB_VERSION = 1;

	private Context mContext = null; 
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	/**
	 * Used as the null-column hack for insert. It has no effect here, since insertData always
	 * supplies seven keys.
	 */
	public static final String ID = "_id"; 	 
	
	public DesireListSearchManager(Context context) 
	{
		this.mContext = context;
		Log.i(TAG, "UserDataManager construction!"); 
	}
	
	//打开数据库  
	public void openDataBase() throws SQLException 
	{  
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext,DB_NAME, null, DB_VERSION);  
		// Sets the handle that every data method below uses, so call this first.
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}  
	
	//关闭数据库  
	public void closeDataBase() throws SQLException 
	{  
		mSqLiteOpenHelper.close();
	} 
	
	 //插入一条数据  
	public long insertData(DesireListSearchBean desireListSearchBean) 
	{
		String cName=desireListSearchBean.getCName();
		String commodityId=desireListSearchBean.getCommodityId();
		String desireId=desireListSearchBean.getDesireId();
		String desirePicurl=desireListSearchBean.getDesirePicurl();
		String htmlUrl=desireListSearchBean.getHtmlUrl();
		String priceNow=desireListSearchBean.getPriceNow();
		String priceOld=desireListSearchBean.getPriceOld();
		
		// Null getter results are kept as keys with null values, so they are stored as SQL NULL.
		ContentValues cv = new ContentValues();
		cv.put("CName", cName);
		cv.put("CommodityId", commodityId);
		cv.put("DesireId", desireId);
		cv.put("DesirePicurl", desirePicurl);
		cv.put("HtmlUrl", htmlUrl);
		cv.put("PriceNow", priceNow);
		cv.put("PriceOld", priceOld);
		// Returns the new row id, or -1 if the insert fails.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);  
	} 
	
	/**
	 * Returns null, not an empty list, for an empty table. Rows come back in SQLite's order, since
	 * no ORDER BY is given.
	 */
	public List<DesireListSearchBean> fetchAllDatas() 
	{ 
		Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null,null,null);  

		List<DesireListSearchBean> mList = null;

		// With no rows, moveToFirst leaves the cursor after the last row, so the loop is skipped.
		mCursor.moveToFirst();     
		while (mCursor.isAfterLast() == false) 
		{
			if (mList == null) 
			{ 
				mList = new ArrayList<DesireListSearchBean>();
			}
			
			// These names must match the keys used in insertData, including the capitalised CName.
			int colCName = mCursor.getColumnIndex("CName");
			int colCommodityId = mCursor.getColumnIndex("CommodityId");
			int colDesireId = mCursor.getColumnIndex("DesireId");
			int colDesirePicurl = mCursor.getColumnIndex("DesirePicurl");
			int colHtmlUrl = mCursor.getColumnIndex("HtmlUrl");
			int colPriceNow = mCursor.getColumnIndex("PriceNow");
			int colPriceOld = mCursor.getColumnIndex("PriceOld");
			
			String cName = mCursor.getString(colCName);
			String commodityId = mCursor.getString(colCommodityId);
			String desireId = mCursor.getString(colDesireId);
			String desirePicurl = mCursor.getString(colDesirePicurl);
			String htmlUrl = mCursor.getString(colHtmlUrl);
			String priceNow = mCursor.getString(colPriceNow);
			String priceOld = mCursor.getString(colPriceOld);
			
			DesireListSearchBean desireListSearchBean = new DesireListSearchBean();
			desireListSearchBean.setCName(cName);
			desireListSearchBean.setCommodityId(commodityId);
			desireListSearchBean.setDesireId(desireId);
			desireListSearchBean.setDesirePicurl(desirePicurl);
			desireListSearchBean.setHtmlUrl(htmlUrl);
			desireListSearchBean.setPriceNow(priceNow);
			desireListSearchBean.setPriceOld(priceOld);
			mList.add(desireListSearchBean);
			mCursor.moveToNext();    
		} 
		mCursor.close();
		return mList; 
	} 
	
	public boolean deleteAllDatas() 
	{
		// Removes all rows; the result is false when there was nothing to delete.
		return mSQLiteDatabase.delete(TABLE_NAME, null,null) > 0;  
	}
}
