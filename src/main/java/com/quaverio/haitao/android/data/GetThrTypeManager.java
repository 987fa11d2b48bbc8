/*
 * Caches id and name pairs in the getthrtype table of the haitao database and returns them as a
 * list of beans. openDataBase has to run first, because it creates the helper and keeps the
 * writable handle in a field that the insert, fetch and delete methods read. Calling those methods
 * earlier hits a null handle. Data comes back only through fetchAllDatas, which rebuilds one bean
 * per row.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.GetThrTypeBean;

import java.util.ArrayList;
import java.util.List;

public class GetThrTypeManager {

	private static final String TAG = "getthrtype";
	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "getthrtype";
	private static final int DB_VERSION = 1;
	private  Context mContext = null;
	public static final String ID = "_id";


	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	public GetThrTypeManager(Context context){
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
	
	
	public long insertData(GetThrTypeBean getThrTypeBean){
		// Both values are converted with toString and trimmed before storing, so an id of " 12 "
		// is saved as "12". A null id or name throws here before anything is written.
		String id =  getThrTypeBean.getId().toString().trim();
		String name =  getThrTypeBean.getName().toString().trim();

		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("name", name);

		return mSQLiteDatabase.insert(TABLE_NAME, ID, cv);
	}

	public List<GetThrTypeBean> fetchAllDatas() {
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null,
				null);
		// Created lazily on the first row, so an empty table returns null rather than an empty
		// list.
		List<GetThrTypeBean> listGetThrTypeBean = null;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			if (listGetThrTypeBean == null)
				listGetThrTypeBean = new ArrayList<GetThrTypeBean>();
			int idColumn = cursor.getColumnIndex("id");
			int nameColumn = cursor.getColumnIndex("name");

			String id = cursor.getString(idColumn);
			String name = cursor.getString(nameColumn);

			GetThrTypeBean gttb = new GetThrTypeBean();
			gttb.setId(id);
			gttb.setName(name);

			listGetThrTypeBean.add(gttb);
			cursor.moveToNext();
		}

		cursor.close();
		return listGetThrTypeBean;
	}

	public boolean deleteAllDatas() {
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
