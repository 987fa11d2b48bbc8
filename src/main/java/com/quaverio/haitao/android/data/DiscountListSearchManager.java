/*
 * Saves DiscountListSearchBean records as eight String columns in the discountquery table of the
 * haitao database and reads them all back as a list. A caller opens the database with
 * openDataBase, uses insertData, fetchAllDatas or deleteAllDatas through mSQLiteDatabase, then
 * calls closeDataBase. Column names are mixed case, so insertData and fetchAllDatas must use the
 * exact same spellings.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.DiscountListSearchBean;

import java.util.ArrayList;
import java.util.List;

public class DiscountListSearchManager {
	private static final String TAG = "discountquery";

	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "discountquery";
	private static final int DB_VERSION = 1;

	private Context mContext = null; 
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	/**
	 * Null-column hack for insert. It never takes effect, because insertData always puts eight
	 * keys.
	 */
	public static final String ID = "_id"; 	 
	
	public DiscountListSearchManager(Context context) 
	{
		this.mContext = context;
		Log.i(TAG, "UserDataManager construction!"); 
	}
	
	//打开数据库  
	public void openDataBase() throws SQLException 
	{  
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext,DB_NAME, null, DB_VERSION);  
		// Every data method reads the handle set here, so this must run first.
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}  
	
	//关闭数据库  
	public void closeDataBase() throws SQLException 
	{  
		mSqLiteOpenHelper.close();
	} 
	
	 //插入一条数据  
	public long insertData(DiscountListSearchBean discountListSearchBean) 
	{
		String credit=discountListSearchBean.getCredit();
		String discountid=discountListSearchBean.getDiscountid();
		// The getters spell time in lowercase (getEndtime, getStarttime, getGettime), while the
		// columns are EndTime, StartTime and gettime. fetchAllDatas pairs them back with
		// setEndtime, setStarttime and setGettime.
		String endTime=discountListSearchBean.getEndtime();
		String limitCredit=discountListSearchBean.getLimitCredit();
		String name=discountListSearchBean.getName();
		String startTime=discountListSearchBean.getStarttime();
		String state=discountListSearchBean.getState();
		String getTime=discountListSearchBean.getGettime();
		
		ContentValues cv = new ContentValues();
		cv.put("Credit", credit);
		cv.put("discountid", discountid);
		cv.put("EndTime", endTime);
		cv.put("LimitCredit", limitCredit);
		cv.put("Name", name);
		cv.put("StartTime", startTime);
		cv.put("State", state);
		cv.put("gettime", getTime);
		// Returns the new row id, or -1 on failure.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);  
	} 
	
	/**
	 * Returns null for an empty table, otherwise one bean per row in SQLite's order, with no ORDER
	 * BY applied.
	 */
	public List<DiscountListSearchBean> fetchAllDatas() 
	{ 
		Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null,null,null);  

		List<DiscountListSearchBean> mList = null;

		// An empty cursor is already past its end after moveToFirst, so the loop body never runs.
		mCursor.moveToFirst();     
		while (mCursor.isAfterLast() == false) 
		{
			if (mList == null) 
			{ 
				mList = new ArrayList<DiscountListSearchBean>();
			}
			
			int colCredit = mCursor.getColumnIndex("Credit");
			int colDiscountid = mCursor.getColumnIndex("discountid");
			int colEndTime = mCursor.getColumnIndex("EndTime");
			int colLimitCredit = mCursor.getColumnIndex("LimitCredit");
			int colName = mCursor.getColumnIndex("Name");
			int colStartTime = mCursor.getColumnIndex("StartTime");
			int colState = mCursor.getColumnIndex("State");
			int colGetTime = mCursor.getColumnIndex("gettime");
			
			String credit = mCursor.getString(colCredit);
			String discountid = mCursor.getString(colDiscountid);
			String endTime = mCursor.getString(colEndTime);
			String limitCredit = mCursor.getString(colLimitCredit);
			String name = mCursor.getString(colName);
			String startTime = mCursor.getString(colStartTime);
			String state = mCursor.getString(colState);
			String getTime = mCursor.getString(colGetTime);
			
			
			DiscountListSearchBean discountListSearchBean = new DiscountListSearchBean();
			discountListSearchBean.setCredit(credit);
			discountListSearchBean.setDiscountid(discountid);
			discountListSearchBean.setEndtime(endTime);
			discountListSearchBean.setLimitCredit(limitCredit);
			discountListSearchBean.setName(name);
			discountListSearchBean.setStarttime(startTime);
			discountListSearchBean.setState(state);
			discountListSearchBean.setGettime(getTime);
			mList.add(discountListSearchBean);
			mCursor.moveToNext();    
		} 
		mCursor.close();
		return mList; 
	} 
	
	public boolean deleteAllDatas() 
	{
		// Deletes every row; the result is true only if at least one row was removed.
		return mSQLiteDatabase.delete(TABLE_NAME, null,null) > 0;  
	}
}
