/*
 * Keeps a customer-message flag string in the "judgecustommsg" table of the shared "haitao"
 * database. It follows the same open, insert, fetch and delete pattern: openDataBase must run
 * first, since every other method reads the handle it sets.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.JudgeCustomMsgBean;

public class JudgeCustomMsgManager {

	private Context mContext = null;
	private static final String DB_NAME = "haitao";//数据库名称 
	private static final int DB_VERSION = 1;
	private static final String TAG="judgecustommsg";
	private static final String TABLE_NAME = "judgecustommsg";
	public static final String ID = "_id";  
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	public JudgeCustomMsgManager(Context context){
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
	
	public long insertData(JudgeCustomMsgBean mJudgeCustomMsgBean){
		// The value is stored under the column "hasMesc", and fetchAllDatas reads it back by that
		// same name, so renaming one side alone breaks the read. Returns the new row id, or -1 on
		// failure.
		String hasmes = mJudgeCustomMsgBean.getHasMes();
		ContentValues updateValues;
		updateValues = new ContentValues();
		updateValues.put("hasMesc", hasmes);
		long rowid_return;  
		rowid_return = mSQLiteDatabase.insert(TABLE_NAME, ID, updateValues);
		return rowid_return;
	}
	
	/**
	 *取得数据库里的客服消息标记(最后一条)
	 * @return 消息标记数据,无数据时为null
	 */
	public JudgeCustomMsgBean fetchAllDatas(){
		JudgeCustomMsgBean mJudgeCustomMsgBean = null;
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null,
				null, null, null, null, null);
		cursor.moveToFirst();
		// Each row replaces the bean built for the row before it, so only the last row read is
		// returned. An empty table leaves the result null.
		while (!cursor.isAfterLast()) {
			mJudgeCustomMsgBean = new JudgeCustomMsgBean();
			int columnIndex = cursor.getColumnIndex("hasMesc");
			String hasmes = cursor.getString(columnIndex);
			mJudgeCustomMsgBean.setHasMes(hasmes);
			cursor.moveToNext();
			
		}
		cursor.close();
		return mJudgeCustomMsgBean;
	} 
	
	/**
	 * 删除表中所有数据
	 * @return true:删除成功 false:删除失败
	 */
	public boolean deleteAllDatas(){
		// Empties the table. A result of false means there were no rows to delete.
		boolean isSuccess = mSQLiteDatabase.delete(TABLE_NAME,null,null) > 0;   
		return isSuccess;
	}
}
