/*
 * Stores exchange-commodity records as rows of the allexchangecom table in the haitao database and
 * rebuilds them as AllExchangeComBean objects. A caller first builds the manager with a Context,
 * then calls openDataBase to get the writable handle kept in mSQLiteDatabase. It then uses
 * insertData, fetchAllDatas or deleteAllDatas, and finally calls closeDataBase. Every bean field
 * is a String that insertData writes under one column name and fetchAllDatas reads back under the
 * same name, so both methods must keep the same ten names.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.AllExchangeComBean;

import java.util.ArrayList;
import java.util.List;

public class AllExchangeComManager {
	private static final String TAG = "allexchangecom";

	private static final String DB_NAME = "haitao";
	/**
	 * All three data methods use this table; the other managers share DB_NAME and DB_VERSION but
	 * each has its own table.
	 */
	private static final String TABLE_NAME = "allexchangecom";
	private static final int DB_VERSION = 1;

	private Context mContext = null; 
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	/**
	 * Passed to insert as the null-column hack. insertData always puts ten keys, even when their
	 * values are null, so the hack never takes effect here.
	 */
	public static final String ID = "_id"; 	 
	
	public AllExchangeComManager(Context context) 
	{
		this.mContext = context;
		Log.i(TAG, "UserDataManager construction!"); 
	}
	
	//打开数据库  
	public void openDataBase() throws SQLException 
	{  
		// A new helper is built on every call, and every other method reads the handle it returns,
		// so this must run before any of them.
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext,DB_NAME, null, DB_VERSION);  
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}  
	
	//关闭数据库  
	public void closeDataBase() throws SQLException 
	{  
		// Closes through the helper rather than through mSQLiteDatabase, and needs openDataBase to
		// have run first, since mSqLiteOpenHelper starts as null.
		mSqLiteOpenHelper.close();
	} 
	
	 //插入一条数据  
	public long insertData(AllExchangeComBean allexchangecombean) 
	{
		// A getter that returns null is stored as SQL NULL, because ContentValues keeps the key
		// with a null value.
		String allcount=allexchangecombean.getAllcount();
		String commodityCostprice=allexchangecombean.getCommodityCostprice();
		String commodityHtml=allexchangecombean.getCommodityHtml();
		String commodityId=allexchangecombean.getCommodityId();
		String commodityName=allexchangecombean.getCommodityName();
		String commodityPrice=allexchangecombean.getCommodityPrice();
		String commodityURL=allexchangecombean.getCommodityURL();
		String exchanageid=allexchangecombean.getExchanageid();
		String integrate=allexchangecombean.getIntegrate();
		String compropertys=allexchangecombean.getCompropertys();
		ContentValues cv = new ContentValues();
		cv.put("allcount", allcount);
		cv.put("CommodityCostprice", commodityCostprice);
		cv.put("CommodityHtml", commodityHtml);
		cv.put("CommodityId", commodityId);
		cv.put("CommodityName", commodityName);
		cv.put("CommodityPrice", commodityPrice);
		cv.put("CommodityURL", commodityURL);
		cv.put("exchanageid", exchanageid);
		cv.put("integrate", integrate);
		cv.put("Compropertys", compropertys);
		// Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);  
	} 
	
	/**
	 * Reads every row with no selection and no ORDER BY, so rows come back in whatever order
	 * SQLite gives. When the table is empty it returns null rather than an empty list.
	 */
	public List<AllExchangeComBean> fetchAllDatas() 
	{ 
		Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null,null,null);  

		List<AllExchangeComBean> mList = null;

		int colIndex = 0;
		// On an empty cursor, moveToFirst leaves it after the last row, so the loop never runs and
		// mList stays null.
		mCursor.moveToFirst();     
		while (mCursor.isAfterLast() == false) 
		{
			if (mList == null) 
			{ 
				mList = new ArrayList<AllExchangeComBean>();
			}
			colIndex = mCursor.getColumnIndex("allcount");
			int colCommodityCostprice = mCursor.getColumnIndex("CommodityCostprice");
			int colCommodityHtml = mCursor.getColumnIndex("CommodityHtml");
			int colCommodityId = mCursor.getColumnIndex("CommodityId");
			int colCommodityName = mCursor.getColumnIndex("CommodityName");
			int colCommodityPrice = mCursor.getColumnIndex("CommodityPrice");
			int colCommodityURL = mCursor.getColumnIndex("CommodityURL");
			int colExchanageid = mCursor.getColumnIndex("exchanageid");
			int colInteRate = mCursor.getColumnIndex("integrate");
			int colCompropertys = mCursor.getColumnIndex("Compropertys");
			
			
			String allcount = mCursor.getString(colIndex);
			String allCommodityCostprice=mCursor.getString(colCommodityCostprice);
			String allCommodityHtml=mCursor.getString(colCommodityHtml);
			String allCommodityId=mCursor.getString(colCommodityId);
			String allCommodityName=mCursor.getString(colCommodityName);
			String allCommodityPrice=mCursor.getString(colCommodityPrice);
			String allCommodityURL=mCursor.getString(colCommodityURL);
			String allExchanageid=mCursor.getString(colExchanageid);
			String allIntegrate=mCursor.getString(colInteRate);
			String allCompropertys=mCursor.getString(colCompropertys);
			AllExchangeComBean allexchangecombean = new AllExchangeComBean();
			allexchangecombean.setAllcount(allcount);
			allexchangecombean.setCommodityCostprice(allCommodityCostprice);
			allexchangecombean.setCommodityHtml(allCommodityHtml);
			allexchangecombean.setCommodityId(allCommodityId);
			allexchangecombean.setCommodityName(allCommodityName);
			allexchangecombean.setCommodityPrice(allCommodityPrice);
			allexchangecombean.setCommodityURL(allCommodityURL);
			allexchangecombean.setExchanageid(allExchanageid);
			allexchangecombean.setIntegrate(allIntegrate);
			allexchangecombean.setCompropertys(allCompropertys);
			mList.add(allexchangecombean);
			mCursor.moveToNext();    
		} 
		mCursor.close();
		return mList; 
	} 
	
	public boolean deleteAllDatas() 
	{
		// A null where clause deletes every row. The result is true only if at least one row was
		// removed, so an already empty table gives false.
		return mSQLiteDatabase.delete(TABLE_NAME, null,null) > 0;  
	}
}
