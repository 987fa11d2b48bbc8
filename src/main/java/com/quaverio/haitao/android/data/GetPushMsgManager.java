/*
 * Stores push message payloads as rows of a single Data column in the getpushmsg table and reads
 * them back as beans. openDataBase must be called first, because it builds the helper and stores
 * the writable handle that insertData, fetchAllDatas and deleteAllDatas use. Before that the
 * handle is null and those calls fail with a NullPointerException. closeDataBase releases the
 * helper, so it also needs openDataBase to have run.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetPushMsgBean;

import java.util.ArrayList;
import java.util.List;

public class GetPushMsgManager {

	private static final String TAG = "getpushmsg";
	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "getpushmsg";
	private static final int DB_VERSION = 1;
	private  Context mContext = null;
	public static final String ID = "_id";


	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	public GetPushMsgManager(Context context){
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
	
	
	public long insertData(GetPushMsgBean getPushMsgBean){
		String data =  getPushMsgBean.getData();

		ContentValues cv = new ContentValues();
		cv.put("Data", data);

		// Returns the new row ID, or -1 if SQLite reports an insert error.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	public List<GetPushMsgBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null,
				null);
		// Stays null until the first row is read, so an empty table yields null instead of an
		// empty list.
		List<GetPushMsgBean> listGetPushMsgBean = null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			if (listGetPushMsgBean == null)
				listGetPushMsgBean = new ArrayList<GetPushMsgBean>();
			int DatacColumn = cursor.getColumnIndex("Data");

			String dataContent = cursor.getString(DatacColumn);


			GetPushMsgBean getPushMsgBean = new GetPushMsgBean();
			getPushMsgBean.setData(dataContent);


			listGetPushMsgBean.add(getPushMsgBean);
			cursor.moveToNext();
		}

		cursor.close();
		return listGetPushMsgBean;
	}

	public boolean deleteAllDatas() {
		// A null where clause removes every row; the result is true only when at least one row was
		// deleted.
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
