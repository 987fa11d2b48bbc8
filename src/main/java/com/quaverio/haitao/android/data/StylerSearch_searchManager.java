/*
 * Holds StylerSearch_searchBean rows in the stylesearchsearch table of the haitao database, with
 * seven text columns including CommodityId, Price, OriginalPrice and RealStock. Prices and stock
 * are written and read as strings, unparsed. A caller opens the database, inserts, fetches or
 * clears rows, then closes it. fetchAllDatas returns null when the table is empty.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.StylerSearch_searchBean;

import java.util.ArrayList;
import java.util.List;

public class StylerSearch_searchManager {

	/** debug tag */
	private static final String TAG = "stylesearchsearch";

	/** the name of db variable */
	private static final String DB_NAME = "haitao";
	/**
	 * The table must exist in the shared haitao database with the seven columns named in
	 * insertData.
	 */
	private static final String TABLE_NAME = "stylesearchsearch";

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

	public StylerSearch_searchManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	/**
	 * Must be called before the data methods, which all go through mSQLiteDatabase.
	 */
	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	/**
	 * Valid only after openDataBase; the helper closes the handle it opened, so reopen before
	 * further use.
	 */
	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}

	/**
	 * Builds ContentValues from the seven bean strings and inserts one row, returning its row id
	 * or -1 on failure; a null value is stored as SQL NULL.
	 */
	public long insertData(StylerSearch_searchBean mStylerSearch_searchBean) {

		String CheadPic = mStylerSearch_searchBean.getCheadPic();
		String CommodityId = mStylerSearch_searchBean.getCommodityId();
		String HtmlUrl = mStylerSearch_searchBean.getHtmlUrl();
		String Name = mStylerSearch_searchBean.getName();
		String OriginalPrice = mStylerSearch_searchBean.getOriginalPrice();
		String Price = mStylerSearch_searchBean.getPrice();
		String RealStock = mStylerSearch_searchBean.getRealStock();

		// 填充ContentValues要插入的数据
		ContentValues contentValues = new ContentValues();
		contentValues.put("CheadPic", CheadPic);
		contentValues.put("CommodityId", CommodityId);
		contentValues.put("HtmlUrl", HtmlUrl);
		contentValues.put("Name", Name);
		contentValues.put("OriginalPrice", OriginalPrice);
		contentValues.put("Price", Price);
		contentValues.put("RealStock", RealStock);

		// 插入一条数据
		return mSQLiteDatabase.insert(TABLE_NAME, ID, contentValues);
	}

	/**
	 * Reads all rows, unfiltered and unordered, and rebuilds one bean per row from the seven
	 * columns.
	 */
	public List<StylerSearch_searchBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);
		List<StylerSearch_searchBean> mCityDbBeanList = null;
		// An empty table leaves the cursor after the last row at once, so the loop is skipped and
		// the list stays null.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			if (mCityDbBeanList == null) {
				mCityDbBeanList = new ArrayList<StylerSearch_searchBean>();
			}
			int CheadPiccColumn = cursor.getColumnIndex("CheadPic");
			int CommodityIdcColumn = cursor.getColumnIndex("CommodityId");
			int HtmlUrlcColumn = cursor.getColumnIndex("HtmlUrl");
			int NamecColumn = cursor.getColumnIndex("Name");
			int OriginalPricecColumn = cursor.getColumnIndex("OriginalPrice");
			int PricecColumn = cursor.getColumnIndex("Price");
			int RealStockcColumn = cursor.getColumnIndex("RealStock");

			String CheadPic = cursor.getString(CheadPiccColumn);
			String CommodityId = cursor.getString(CommodityIdcColumn);
			String HtmlUrl = cursor.getString(HtmlUrlcColumn);
			String Name = cursor.getString(NamecColumn);
			String OriginalPrice = cursor.getString(OriginalPricecColumn);
			String Price = cursor.getString(PricecColumn);
			String RealStock = cursor.getString(RealStockcColumn);

			StylerSearch_searchBean mStylerSearch_searchBean = new StylerSearch_searchBean();
			mStylerSearch_searchBean.setCheadPic(CheadPic);
			mStylerSearch_searchBean.setCommodityId(CommodityId);
			mStylerSearch_searchBean.setHtmlUrl(HtmlUrl);
			mStylerSearch_searchBean.setName(Name);
			mStylerSearch_searchBean.setOriginalPrice(OriginalPrice);
			mStylerSearch_searchBean.setPrice(Price);
			mStylerSearch_searchBean.setRealStock(RealStock);
			
			mCityDbBeanList.add(mStylerSearch_searchBean);
		}
		// The beans keep their own strings, so the cursor can be closed before returning.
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
