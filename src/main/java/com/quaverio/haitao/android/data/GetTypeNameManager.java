/*
 * Keeps typeid and typename pairs in the gettypename table of the haitao database, though reading
 * the table back yields a single bean. The writable handle is set only by openDataBase, so that
 * call must come before insertData, fetchAllDatas or deleteAllDatas. closeDataBase afterwards
 * releases the helper that openDataBase built.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetTypeNameBean;

public class GetTypeNameManager {

	private static final String TAG = "gettypename";
	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "gettypename";
	private static final int DB_VERSION = 1;
	private  Context mContext = null;
	public static final String ID = "_id";


	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	public GetTypeNameManager(Context context){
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
	
	
	public long insertData(GetTypeNameBean getTypeNameBean){
		String typeid =  getTypeNameBean.getTypeid();
		String typename =  getTypeNameBean.getTypename();

		ContentValues cv = new ContentValues();
		cv.put("typeid", typeid);
		cv.put("typename", typename);

		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	public GetTypeNameBean fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null,
				null);
		// Each loop pass replaces this bean, so the result holds only the last row the cursor
		// visits. With three rows stored, the first two are read and discarded. An empty table
		// returns null.
		GetTypeNameBean gtnb = null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			gtnb = new GetTypeNameBean();

			int typeidColumn = cursor.getColumnIndex("typeid");
			int typenameColumn = cursor.getColumnIndex("typename");

			String typeid = cursor.getString(typeidColumn);
			String typename = cursor.getString(typenameColumn);

			gtnb.setTypeid(typeid);
			gtnb.setTypename(typename);

			cursor.moveToNext();
		}

		cursor.close();
		return gtnb;
	}

	public boolean deleteAllDatas() {
		// Clears the whole table and returns false when it was already empty.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
