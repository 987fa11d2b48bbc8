/*
 * Stores a price-total and count pair in the changecommoditynum table of the haitao database and
 * reads back one row as a single CountCommondityPriceBean. openDataBase must be called before the
 * other methods.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.CountCommondityPriceBean;

public class CountCommondityPriceNumManager {
	private static final String TAG = "changecommoditynum";

	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "changecommoditynum";
	private static final int DB_VERSION = 1;

	private Context mContext = null; 
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	public static final String ID = "_id"; 	 
	
	public CountCommondityPriceNumManager(Context context) 
	{
		this.mContext = context;
		Log.i(TAG, "UserDataManager construction!"); 
	}
	
	//打开数据库  
	public void openDataBase() throws SQLException 
	{  
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext,DB_NAME, null, DB_VERSION);  
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}  
	
	//关闭数据库  
	public void closeDataBase() throws SQLException 
	{  
		mSqLiteOpenHelper.close();
	} 
	
	 //插入一条数据  
	public long insertData(CountCommondityPriceBean haitaouserBean) 
	{
		// The bean's ExpensesSum is saved under the column userprice, and fetchAllDatas maps it
		// back the same way.
		String userprice=haitaouserBean.getExpensesSum();
		String cnum=haitaouserBean.getCnum();
		ContentValues cv = new ContentValues();
		cv.put("userprice", userprice);
		cv.put("cnum", cnum);
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);  
	} 
	
	// 返回最后一行的数据，表为空时返回 null
	public CountCommondityPriceBean fetchAllDatas() 
	{ 
		Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null,null,null);  

		CountCommondityPriceBean mList = null;

		int colIndex = 0;
		mCursor.moveToFirst();     
		while (mCursor.isAfterLast() == false) 
		{
			// Each row replaces the previous bean, so with rows A, B and C only C's values come
			// back. With no ORDER BY, last means last in SQLite's order.
			mList = new CountCommondityPriceBean();
			colIndex = mCursor.getColumnIndex("userprice");
			int colCnum = mCursor.getColumnIndex("cnum");
			
			
			
			String userprice = mCursor.getString(colIndex);
			String cnum=mCursor.getString(colCnum);
			mList.setExpensesSum(userprice);
			mList.setCnum(cnum);
			mCursor.moveToNext();   
		} 
		mCursor.close();
		return mList; 
	} 
	
	public boolean deleteAllDatas() 
	{
		// After this clears the table, fetchAllDatas returns null. A false result means the table
		// was already empty.
		return mSQLiteDatabase.delete(TABLE_NAME, null,null) > 0;  
	}
}
