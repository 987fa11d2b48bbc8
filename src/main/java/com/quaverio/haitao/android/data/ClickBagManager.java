/*
 * Caches bag entries as rows of the clickbag table in the haitao database, one row per
 * ClickBagBean with sixteen String columns. openDataBase must run first to set mSQLiteDatabase,
 * which insertData, fetchAllDatas and deleteAllDatas all use, and closeDataBase releases it
 * through the helper. insertData writes each bean field under a column name and fetchAllDatas
 * reads the same names back, so the two key lists must change together.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.ClickBagBean;

import java.util.ArrayList;
import java.util.List;

public class ClickBagManager {
	private static final String TAG = "clickbag";

	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "clickbag";
	private static final int DB_VERSION = 1;

	private Context mContext = null; 
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	/**
	 * Passed to insert as the null-column hack. It never takes effect, because insertData always
	 * supplies all sixteen keys.
	 */
	public static final String ID = "_id"; 	 
	
	public ClickBagManager(Context context) 
	{
		this.mContext = context;
		Log.i(TAG, "UserDataManager construction!"); 
	}
	
	//打开数据库  
	public void openDataBase() throws SQLException 
	{  
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext,DB_NAME, null, DB_VERSION);  
		// Sets the handle that every data method below depends on, so call this before any of
		// them.
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}  
	
	//关闭数据库  
	public void closeDataBase() throws SQLException 
	{  
		// Relies on openDataBase having set mSqLiteOpenHelper, which starts as null.
		mSqLiteOpenHelper.close();
	} 
	
	 //插入一条数据  
	public long insertData(ClickBagBean clickbagbean) 
	{
		String bagid=clickbagbean.getBagid();
		String cheadPic=clickbagbean.getCheadPic();
		String commodityId=clickbagbean.getCommodityId();
		String comtotalFel=clickbagbean.getComtotalFel();
		String freightCountFel=clickbagbean.getFreightCountFel();
		String guanshui=clickbagbean.getGuanshui();
		String innerFreight=clickbagbean.getInnerFreight();
		String name=clickbagbean.getName();
		String price=clickbagbean.getPrice();
		String priceCNY=clickbagbean.getPriceCNY();
		String priceSum=clickbagbean.getPriceSum();
		String propertydes=clickbagbean.getPropertydes();
		String seasFreight=clickbagbean.getSeasFreight();
		String state=clickbagbean.getState();
		String sum=clickbagbean.getSum();
		String taxfel=clickbagbean.getTaxfel();
		// Each put keeps its key even when the value is null. A bean with unset fields therefore
		// still yields a sixteen-column row holding NULLs, not an empty insert.
		ContentValues cv = new ContentValues();
		cv.put("Bagid", bagid);
		cv.put("CheadPic", cheadPic);
		cv.put("CommodityId", commodityId);
		cv.put("ComtotalFel", comtotalFel);
		cv.put("FreightCountFel", freightCountFel);
		cv.put("Guanshui", guanshui);
		cv.put("InnerFreight", innerFreight);
		cv.put("Name", name);
		cv.put("Price", price);
		cv.put("PriceCNY", priceCNY);
		cv.put("PriceSum", priceSum);
		cv.put("Propertydes", propertydes);
		cv.put("SeasFreight", seasFreight);
		cv.put("State", state);
		// This key is lowercase, unlike the capitalised names around it, and fetchAllDatas reads
		// it with the same lowercase spelling.
		cv.put("sum", sum);
		cv.put("Taxfel", taxfel);
		// Returns the new row id, or -1 when SQLite refuses the row.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);  
	} 
	
	/**
	 * Returns null rather than an empty list when the table is empty. Otherwise it returns one
	 * bean per row, in SQLite's order, since no ORDER BY is given.
	 */
	public List<ClickBagBean> fetchAllDatas() 
	{ 
		Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null,null,null);  

		List<ClickBagBean> mList = null;

		// For an empty result, moveToFirst leaves the cursor past the end, so the loop body is
		// skipped and null is returned.
		mCursor.moveToFirst();     
		while (mCursor.isAfterLast() == false) 
		{
			if (mList == null) 
			{ 
				mList = new ArrayList<ClickBagBean>();
			}
			// Indexes are found by name on every row. A name that no longer matches a column makes
			// getColumnIndex return -1.
			int colBagid = mCursor.getColumnIndex("Bagid");
			int colCheadPic = mCursor.getColumnIndex("CheadPic");
			int colCommodityId = mCursor.getColumnIndex("CommodityId");
			int colComtotalFel = mCursor.getColumnIndex("ComtotalFel");
			int colFreightCountFel = mCursor.getColumnIndex("FreightCountFel");
			int colGuanshui = mCursor.getColumnIndex("Guanshui");
			int colInnerFreight = mCursor.getColumnIndex("InnerFreight");
			int colName = mCursor.getColumnIndex("Name");
			int colPrice = mCursor.getColumnIndex("Price");
			int colPriceCNY = mCursor.getColumnIndex("PriceCNY");
			int colPriceSum = mCursor.getColumnIndex("PriceSum");
			int colPropertydes = mCursor.getColumnIndex("Propertydes");
			int colSeasFreight = mCursor.getColumnIndex("SeasFreight");
			int colState = mCursor.getColumnIndex("State");
			int colsum = mCursor.getColumnIndex("sum");
			int colTaxfel = mCursor.getColumnIndex("Taxfel");
			
			String bagid = mCursor.getString(colBagid);
			String cheadPic = mCursor.getString(colCheadPic);
			String commodityId = mCursor.getString(colCommodityId);
			String comtotalFel = mCursor.getString(colComtotalFel);
			String freightCountFel = mCursor.getString(colFreightCountFel);
			String guanshui = mCursor.getString(colGuanshui);
			String innerFreight = mCursor.getString(colInnerFreight);
			String name = mCursor.getString(colName);
			String price = mCursor.getString(colPrice);
			String priceCNY = mCursor.getString(colPriceCNY);
			String priceSum = mCursor.getString(colPriceSum);
			String propertydes = mCursor.getString(colPropertydes);
			String seasFreight = mCursor.getString(colSeasFreight);
			String state = mCursor.getString(colState);
			String sum = mCursor.getString(colsum);
			String taxfel = mCursor.getString(colTaxfel);
			
			ClickBagBean clickbagbean = new ClickBagBean();
			clickbagbean.setBagid(bagid);
			clickbagbean.setCheadPic(cheadPic);
			clickbagbean.setCommodityId(commodityId);
			clickbagbean.setComtotalFel(comtotalFel);
			clickbagbean.setFreightCountFel(freightCountFel);
			clickbagbean.setInnerFreight(innerFreight);
			clickbagbean.setGuanshui(guanshui);
			clickbagbean.setName(name);
			clickbagbean.setPrice(price);
			clickbagbean.setPriceCNY(priceCNY);
			clickbagbean.setPriceSum(priceSum);
			clickbagbean.setPropertydes(propertydes);
			clickbagbean.setSeasFreight(seasFreight);
			clickbagbean.setState(state);
			clickbagbean.setSum(sum);
			clickbagbean.setTaxfel(taxfel);
			mList.add(clickbagbean);
			mCursor.moveToNext();    
		} 
		// The cursor is closed before returning; the beans already hold their own String values.
		mCursor.close();
		return mList; 
	} 
	
	public boolean deleteAllDatas() 
	{
		// Deletes every row; the result is true only if at least one row existed.
		return mSQLiteDatabase.delete(TABLE_NAME, null,null) > 0;  
	}
}
