/*
 * Persists order records in the inorder table, each made of a notify URL, an order id and a user
 * price held as text, and returns one of them as an InOrderBean. Every data method reads the
 * handle that openDataBase stores, so openDataBase must run before them. closeDataBase must not
 * run before openDataBase either, because the helper field is still null then. fetchAllDatas
 * returns a single bean, not a list.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.InOrderBean;

public class InOrderManager {

	private static final String TAG = "inorder";
	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "inorder";
	private static final int DB_VERSION = 1;
	private  Context mContext = null;
	public static final String ID = "_id";


	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	public InOrderManager(Context context){
		this.mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}
	
	public void openDataBase() throws SQLException{
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, 
				DB_NAME, null, DB_VERSION);
		
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
		
	}
	
	public void closeDataBase() throws SQLException{
		mSqLiteOpenHelper.close();
	}
	
	
	public long insertData(InOrderBean inOrderBean){
		String alipaynotifyurl =  inOrderBean.getAlipaynotifyurl();
		String orderid =  inOrderBean.getOrderid();
		String userprice =  inOrderBean.getUserprice();


		ContentValues cv = new ContentValues();
		cv.put("alipaynotifyurl", alipaynotifyurl);
		cv.put("orderid", orderid);
		// userprice is stored as a string, exactly as the bean holds it, with no trimming or
		// numeric parsing.
		cv.put("userprice", userprice);

		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	public InOrderBean fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null,
				null);
		// Reassigned for each row, so the last row the cursor visits wins; null means the table
		// had no rows.
		InOrderBean inOrderBean = null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			inOrderBean = new InOrderBean();
			int alipaynotifyurlcColumn = cursor.getColumnIndex("alipaynotifyurl");
			int orderidcColumn = cursor.getColumnIndex("orderid");
			int userpricecColumn = cursor.getColumnIndex("userprice");

			String alipaynotifyurl = cursor.getString(alipaynotifyurlcColumn);
			String orderid = cursor.getString(orderidcColumn);
			String userprice = cursor.getString(userpricecColumn);

			inOrderBean.setAlipaynotifyurl(alipaynotifyurl);
			inOrderBean.setOrderid(orderid);
			inOrderBean.setUserprice(userprice);

			cursor.moveToNext();
		}

		cursor.close();
		return inOrderBean;
	}

	public boolean deleteAllDatas() {
		// True only if this unconditional delete removed at least one row.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
