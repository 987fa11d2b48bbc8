/*
 * Stores integral-exchange commodity ids in the "integralexchangecommodity" table of the shared
 * "haitao" database, one row per id. openDataBase must run before insertData, fetchAllDatas or
 * deleteAllDatas, since they use the handle it sets. None of these methods uses a transaction.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.IntegralExchangeCommodityBean;

import java.util.ArrayList;
import java.util.List;

public class IntegralExchangeCommodityManager {

	private Context mContext = null;
	private static final String DB_NAME = "haitao";//数据库名称 
	private static final int DB_VERSION = 1;
	private static final String TAG="integralexchangecommodity";
	private static final String TABLE_NAME = "integralexchangecommodity";
	public static final String ID = "_id";  
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	public IntegralExchangeCommodityManager(Context context){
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
	 * Writes the bean's id under the "exchanageid" column and returns the new row id, or -1 when
	 * SQLiteDatabase.insert fails. A null id is stored as SQL NULL.
	 */
	public long insertData(IntegralExchangeCommodityBean mIntegralExchangeCommodityBean){
		String exchangeid = mIntegralExchangeCommodityBean.getExchanageid();
		ContentValues updateValues;
		updateValues = new ContentValues();
		updateValues.put("exchanageid", exchangeid);
		long rowid_return;  
		rowid_return = mSQLiteDatabase.insert(TABLE_NAME, ID, updateValues);
		return rowid_return;
	}
	
	/**
	 *取得数据库里的所有积分兑换商品数据
	 * @return 商品列表,无数据时为null
	 */
	public List<IntegralExchangeCommodityBean> fetchAllDatas(){
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null,
				null, null, null, null, null);
		cursor.moveToFirst();
		// The list is created only when the first row is read, so an empty table yields null
		// rather than an empty list, and callers must check for null.
		List<IntegralExchangeCommodityBean> list = null;
		while (!cursor.isAfterLast()) {
			if(list==null){
				list = new ArrayList<IntegralExchangeCommodityBean>();
			}
			int columnIndex = cursor.getColumnIndex("exchanageid");
			String exchangeid = cursor.getString(columnIndex);
			
			IntegralExchangeCommodityBean mIntegralExchangeCommodityBean = new IntegralExchangeCommodityBean();
			mIntegralExchangeCommodityBean.setExchanageid(exchangeid);
			
			list.add(mIntegralExchangeCommodityBean);
			
			cursor.moveToNext();
			
		}
		cursor.close();
		return list;
	} 
	
	/**
	 * 删除表中所有数据
	 * @return true:删除成功 false:删除失败
	 */
	public boolean deleteAllDatas(){
		// A delete with no where clause empties the table. The result is false when the table was
		// already empty.
		boolean isSuccess = mSQLiteDatabase.delete(TABLE_NAME,null,null) > 0;   
		return isSuccess;
	}
}
