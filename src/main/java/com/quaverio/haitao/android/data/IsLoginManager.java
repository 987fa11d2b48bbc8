/*
 * Keeps a login marker, a single "pagnum" string, in the "islogin" table of the shared "haitao"
 * database. openDataBase sets the handle that the other methods use. insertData appends a row,
 * fetchAllDatas reads one back and deleteAllDatas clears the table.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.IsLoginBean;

public class IsLoginManager {

	private Context mContext = null;
	private static final String DB_NAME = "haitao";//数据库名称 
	private static final int DB_VERSION = 1;
	private static final String TAG="islogin";
	private static final String TABLE_NAME = "islogin";
	public static final String ID = "_id";  
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	public IsLoginManager(Context context){
		this.mContext = context;
		Log.i(TAG,"UserDataManager construction!");
	}
	
	/**
	 * 取得数据库 
	 */
	public void openDataBase()throws SQLException{
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}
	
	//关闭数据库
	public void closeDataBase()throws SQLException{
		mSqLiteOpenHelper.close();
	}
	
	/**
	 * Appends a new row instead of replacing the old one, so the table grows unless deleteAllDatas
	 * runs first. Returns the row id, or -1 on failure.
	 */
	public long insertData(IsLoginBean mIsLoginBean){
		String pagnum = mIsLoginBean.getPagnum();
		ContentValues updateValues;
		updateValues = new ContentValues();
		updateValues.put("pagnum", pagnum);
		long rowid_return;  
		rowid_return = mSQLiteDatabase.insert(TABLE_NAME, ID, updateValues);  
        return rowid_return;
	}
	
	/**
	 *取得数据库里的登录数据(最后一条)
	 * @return 登录数据,无数据时为null
	 */
	public IsLoginBean fetchAllDatas(){
		IsLoginBean mIsLoginBean = null;
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null,
				null, null, null, null, null);
		cursor.moveToFirst();
		// A new bean is built for each row and replaces the previous one, so the result is the
		// last row the unsorted query yields. For example, if rows "1" then "2" come back in that
		// order, it returns "2". An empty table gives null.
		while (!cursor.isAfterLast()) {
			mIsLoginBean = new IsLoginBean();
			int columnIndex = cursor.getColumnIndex("pagnum");
			String pagenum = cursor.getString(columnIndex);
			mIsLoginBean.setPagnum(pagenum);
			
			cursor.moveToNext();
			
		}
		cursor.close();
		return mIsLoginBean;
	} 
	
	/**
	 * 删除表中所有数据
	 * @return true:删除成功 false:删除失败
	 */
	public boolean deleteAllDatas(){
		// Returns false when the table held no rows to delete.
		boolean isSuccess = mSQLiteDatabase.delete(TABLE_NAME,null,null) > 0;   
		return isSuccess;
	}
	
}
