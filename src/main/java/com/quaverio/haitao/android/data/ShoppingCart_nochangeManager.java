/*
 * Keeps ShoppingCart_nochangeBean rows in the shoppingcartnochange table of the haitao SQLite
 * database. Its ten text columns, such as CurComPrice, Guanshui and PriceSum, are named after the
 * bean properties. Values are stored and returned as strings exactly as the bean holds them;
 * nothing here parses or totals them. Usage is openDataBase, then any of insertData, fetchAllDatas
 * and deleteAllDatas, then closeDataBase. fetchAllDatas returns null for an empty table, and
 * deleteAllDatas returns whether the removed-row count was positive.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.ShoppingCart_nochangeBean;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCart_nochangeManager {

	/** debug tag */
	private static final String TAG = "shoppingcartnochange";

	/** the name of db variable */
	private static final String DB_NAME = "haitao";
	/**
	 * Shares DB_NAME and DB_VERSION with the other managers; the table must exist in that database
	 * with the ten columns used below.
	 */
	private static final String TABLE_NAME = "shoppingcartnochange";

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

	public ShoppingCart_nochangeManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	/**
	 * Every call makes a fresh helper and replaces both fields, so closeDataBase then acts on the
	 * most recent one.
	 */
	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	/**
	 * Throws if openDataBase has not run, because the helper field is still null.
	 */
	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}

	/**
	 * Copies ten bean strings into ContentValues and inserts them as one row; the result is the
	 * new row id, or -1 on failure.
	 */
	public long insertData(ShoppingCart_nochangeBean mShoppingCart_nochangeBean) {

		String ComtotalFel = mShoppingCart_nochangeBean.getComtotalFel();
		String CurComPrice = mShoppingCart_nochangeBean.getCurComPrice();
		String CurComPriceCNY = mShoppingCart_nochangeBean.getCurComPriceCNY();
		String FreightCountFel = mShoppingCart_nochangeBean.getFreightCountFel();
		String Guanshui = mShoppingCart_nochangeBean.getGuanshui();
		String InnerFreight = mShoppingCart_nochangeBean.getInnerFreight();
		String Num = mShoppingCart_nochangeBean.getNum();
		String PriceSum = mShoppingCart_nochangeBean.getPriceSum();
		String SeasFreight = mShoppingCart_nochangeBean.getSeasFreight();
		String Taxfel = mShoppingCart_nochangeBean.getTaxfel();

		// 填充ContentValues要插入的数据
		ContentValues contentValues = new ContentValues();
		contentValues.put("ComtotalFel", ComtotalFel);
		contentValues.put("CurComPrice", CurComPrice);
		contentValues.put("CurComPriceCNY", CurComPriceCNY);
		contentValues.put("FreightCountFel", FreightCountFel);
		contentValues.put("Guanshui", Guanshui);
		contentValues.put("InnerFreight", InnerFreight);
		contentValues.put("Num", Num);
		contentValues.put("PriceSum", PriceSum);
		contentValues.put("SeasFreight", SeasFreight);
		contentValues.put("Taxfel", Taxfel);

		// 插入一条数据
		return mSQLiteDatabase.insert(TABLE_NAME, ID, contentValues);
	}

	/**
	 * Reads every column of every row and turns each row back into a bean, using the same ten
	 * names that insertData writes.
	 */
	public List<ShoppingCart_nochangeBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		List<ShoppingCart_nochangeBean> mCityDbBeanList = null;
		// An empty cursor reports isAfterLast straight away, so the body never runs and the method
		// returns null.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			if (mCityDbBeanList == null) {
				mCityDbBeanList =new ArrayList<ShoppingCart_nochangeBean>();
			}
			// Indexes are looked up by name on each row, so the table's column order does not
			// matter.
			int ComtotalFelcColumn = cursor.getColumnIndex("ComtotalFel");
			int CurComPricecColumn = cursor.getColumnIndex("CurComPrice");
			int CurComPriceCNYcColumn = cursor.getColumnIndex("CurComPriceCNY");
			int FreightCountFelcColumn = cursor.getColumnIndex("FreightCountFel");
			int GuanshuicColumn = cursor.getColumnIndex("Guanshui");
			int InnerFreightcColumn = cursor.getColumnIndex("InnerFreight");
			int NumcColumn = cursor.getColumnIndex("Num");
			int PriceSumcColumn = cursor.getColumnIndex("PriceSum");
			int SeasFreightcColumn = cursor.getColumnIndex("SeasFreight");
			int TaxfelcColumn = cursor.getColumnIndex("Taxfel");
			
			String ComtotalFel = cursor.getString(ComtotalFelcColumn);
			String CurComPrice = cursor.getString(CurComPricecColumn);
			String CurComPriceCNY = cursor.getString(CurComPriceCNYcColumn);
			String FreightCountFel = cursor.getString(FreightCountFelcColumn);
			String Guanshui= cursor.getString(GuanshuicColumn);
			String InnerFreight= cursor.getString(InnerFreightcColumn);
			String Num = cursor.getString(NumcColumn);
			String PriceSum = cursor.getString(PriceSumcColumn);
			String SeasFreight = cursor.getString(SeasFreightcColumn);
			String Taxfel = cursor.getString(TaxfelcColumn);
			
			ShoppingCart_nochangeBean mShoppingCart_nochangeBean = new ShoppingCart_nochangeBean();
			mShoppingCart_nochangeBean.setComtotalFel(ComtotalFel);
			mShoppingCart_nochangeBean.setCurComPrice(CurComPrice);
			mShoppingCart_nochangeBean.setCurComPriceCNY(CurComPriceCNY);
			mShoppingCart_nochangeBean.setFreightCountFel(FreightCountFel);
			mShoppingCart_nochangeBean.setGuanshui(Guanshui);
			mShoppingCart_nochangeBean.setInnerFreight(InnerFreight);
			mShoppingCart_nochangeBean.setNum(Num);
			mShoppingCart_nochangeBean.setPriceSum(PriceSum);
			mShoppingCart_nochangeBean.setSeasFreight(SeasFreight);
			mShoppingCart_nochangeBean.setTaxfel(Taxfel);
			// Each row adds one bean, so the list size equals the table's row count; for example,
			// 4 rows give 4 beans.
			mCityDbBeanList.add(mShoppingCart_nochangeBean);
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
