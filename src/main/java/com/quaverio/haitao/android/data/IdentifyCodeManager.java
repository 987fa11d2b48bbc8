/*
 * Saves PICURL and PVALUE pairs in the identifycode table and reads one pair back as an
 * IdentifyCodeBean. openDataBase builds the helper and stores the writable handle that the other
 * data methods depend on, so it must be called first; closeDataBase closes that helper. Because
 * fetchAllDatas keeps only the final row, calling deleteAllDatas before insertData leaves exactly
 * one row, and that row is the one returned.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.IdentifyCodeBean;

public class IdentifyCodeManager {

	private static final String TAG = "identifycode";
	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "identifycode";
	private static final int DB_VERSION = 1;
	private  Context mContext = null;
	public static final String ID = "_id";


	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	public IdentifyCodeManager(Context context){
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
	
	
	public long insertData(IdentifyCodeBean identifyCodeBean){
		String PICURL =  identifyCodeBean.getPICURL();
		String PVALUE =  identifyCodeBean.getPVALUE();

		ContentValues cv = new ContentValues();
		cv.put("PICURL", PICURL);
		cv.put("PVALUE", PVALUE);

		// The ID column is passed as the null-column hack; the return value is the new row ID, or
		// -1 on failure.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	public IdentifyCodeBean fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null,
				null);
		IdentifyCodeBean identifyCodeBean = null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Overwritten on each row, so only the last visited row survives; an empty table gives
			// null.
			identifyCodeBean = new IdentifyCodeBean();

			int picurlcColumn = cursor.getColumnIndex("PICURL");
			int pvaluecColumn = cursor.getColumnIndex("PVALUE");

			String PICURL = cursor.getString(picurlcColumn);
			String PVALUE = cursor.getString(pvaluecColumn);

			identifyCodeBean.setPICURL(PICURL);
			identifyCodeBean.setPVALUE(PVALUE);

			cursor.moveToNext();
		}

		cursor.close();
		return identifyCodeBean;
	}

	public boolean deleteAllDatas() {
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
