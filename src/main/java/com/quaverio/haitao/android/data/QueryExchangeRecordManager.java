/*
 * Persists exchange-record rows in the queryexchangerecord table of the haitao SQLite database and
 * reads them back. Each QueryExchangeRecordBean getter and setter maps to a text column of the
 * same name. Callers construct the manager with a Context and call openDataBase to get a writable
 * handle. They then use insertData, fetchAllDatas or deleteAllDatas on that handle, and finish
 * with closeDataBase. insertData and fetchAllDatas spell out the same eleven column names, so
 * renaming a column means changing both. deleteAllDatas passes "1" as its where clause, which
 * matches every row, and returns true only if at least one row was removed.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.QueryExchangeRecordBean;

import java.util.ArrayList;
import java.util.List;

public class QueryExchangeRecordManager {

	/** debug tag */
	private static final String TAG = "queryexchangerecord";

	/** the name of db variable */
	private static final String DB_NAME = "haitao";
	/**
	 * The managers in these files share the haitao database at version 1 and differ in this table
	 * name. The table and its columns must already exist for inserts and queries to work.
	 */
	private static final String TABLE_NAME = "queryexchangerecord";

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

	/**
	 * Only keeps the Context; nothing is opened yet.
	 */
	public QueryExchangeRecordManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	/**
	 * Required before insertData, fetchAllDatas or deleteAllDatas, which dereference
	 * mSQLiteDatabase; it stays null until this assigns it.
	 */
	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	/**
	 * Needs a prior openDataBase, since mSqLiteOpenHelper is null until then. Closing the helper
	 * also closes the handle held in mSQLiteDatabase, so reopen before further use.
	 */
	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}

	/**
	 * Puts the eleven bean values under their column names and inserts one row, returning its row
	 * id or -1 if SQLite rejects it. A null value is still put, as SQL NULL, so the values are
	 * never empty and ID, the null-column hack, is not needed.
	 */
	public long insertData(QueryExchangeRecordBean mQueryExchangeRecordBean) {

		String CommodityCostprice = mQueryExchangeRecordBean.getCommodityCostprice();
		String CommodityHtml = mQueryExchangeRecordBean.getCommodityHtml();
		String CommodityId = mQueryExchangeRecordBean.getCommodityId();
		String CommodityName = mQueryExchangeRecordBean.getCommodityName();
		String CommodityPrice = mQueryExchangeRecordBean.getCommodityPrice();
		String CommodityURL = mQueryExchangeRecordBean.getCommodityURL();
		String Compropertys = mQueryExchangeRecordBean.getCompropertys();
		String ExchanageId = mQueryExchangeRecordBean.getExchanageId();
		String ExchanageNum = mQueryExchangeRecordBean.getExchanageNum();
		String extime = mQueryExchangeRecordBean.getExtime();
		String PayIntegral = mQueryExchangeRecordBean.getPayIntegral();

		// 填充ContentValues要插入的数据
		ContentValues contentValues = new ContentValues();
		contentValues.put("CommodityCostprice", CommodityCostprice);
		contentValues.put("CommodityHtml", CommodityHtml);
		contentValues.put("CommodityId", CommodityId);
		contentValues.put("CommodityName", CommodityName);
		contentValues.put("CommodityPrice", CommodityPrice);
		contentValues.put("CommodityURL", CommodityURL);
		contentValues.put("Compropertys", Compropertys);
		contentValues.put("ExchanageId", ExchanageId);
		contentValues.put("ExchanageNum", ExchanageNum);
		contentValues.put("extime", extime);
		contentValues.put("PayIntegral", PayIntegral);

		// 插入一条数据
		return mSQLiteDatabase.insert(TABLE_NAME, ID, contentValues);
	}

	/**
	 * Queries the whole table with no filter or ORDER BY and rebuilds one bean per row. The list
	 * is created on the first row only, so 0 rows return null while 3 rows return a list of 3;
	 * callers must check for null.
	 */
	public List<QueryExchangeRecordBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		List<QueryExchangeRecordBean> mCityDbBeanList = null;
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			if (mCityDbBeanList == null) {
				mCityDbBeanList = new ArrayList<QueryExchangeRecordBean>();
			}
			int CommodityCostpricec = cursor.getColumnIndex("CommodityCostprice");
			int CommodityHtmlc = cursor.getColumnIndex("CommodityHtml");
			int CommodityIdc = cursor.getColumnIndex("CommodityId");
			int CommodityNamec = cursor.getColumnIndex("CommodityName");
			int CommodityPricec = cursor.getColumnIndex("CommodityPrice");
			int CommodityURLc = cursor.getColumnIndex("CommodityURL");
			int Compropertysc = cursor.getColumnIndex("Compropertys");
			int ExchanageIdc = cursor.getColumnIndex("ExchanageId");
			int ExchanageNumc = cursor.getColumnIndex("ExchanageNum");
			int extimec = cursor.getColumnIndex("extime");
			int PayIntegralc = cursor.getColumnIndex("PayIntegral");

			String CommodityCostprice = cursor.getString(CommodityCostpricec);
			String CommodityHtml = cursor.getString(CommodityHtmlc);
			String CommodityId = cursor.getString(CommodityIdc);
			String CommodityName = cursor.getString(CommodityNamec);
			String CommodityPrice = cursor.getString(CommodityPricec);
			String CommodityURL = cursor.getString(CommodityURLc);
			String Compropertys = cursor.getString(Compropertysc);
			String ExchanageId = cursor.getString(ExchanageIdc);
			String ExchanageNum = cursor.getString(ExchanageNumc);
			String extime = cursor.getString(extimec);
			String PayIntegral = cursor.getString(PayIntegralc);

			QueryExchangeRecordBean mQueryExchangeRecordBean = new QueryExchangeRecordBean();
			mQueryExchangeRecordBean.setCommodityCostprice(CommodityCostprice);
			mQueryExchangeRecordBean.setCommodityHtml(CommodityHtml);
			mQueryExchangeRecordBean.setCommodityId(CommodityId);
			mQueryExchangeRecordBean.setCommodityName(CommodityName);
			mQueryExchangeRecordBean.setCommodityPrice(CommodityPrice);
			mQueryExchangeRecordBean.setCommodityURL(CommodityURL);
			mQueryExchangeRecordBean.setCompropertys(Compropertys);
			mQueryExchangeRecordBean.setExchanageId(ExchanageId);
			mQueryExchangeRecordBean.setExchanageNum(ExchanageNum);
			mQueryExchangeRecordBean.setExtime(extime);
			mQueryExchangeRecordBean.setPayIntegral(PayIntegral);
			
			mCityDbBeanList.add(mQueryExchangeRecordBean);
		}
		// The beans hold their own String values, so nothing depends on the cursor once it is
		// closed.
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
		return mSQLiteDatabase.delete(TABLE_NAME, "1", null) > 0;
	}

}
