/*
 * Caches the app's home-screen data in the shared "haitao" SQLite database across five tables:
 * commodity types, activities, stylers, styler notes and new commodities. openDataBase must run
 * first, because it builds the open helper and the database handle that every other method reads.
 * insertData writes each list of an IndexAppBean into its table, fetchAllDatas reads all five
 * tables back into a new IndexAppBean, and deleteAllDatas empties them. insertData and
 * deleteAllDatas each run inside one transaction, so if an insert fails part-way, or one of the
 * first four deletes removes nothing, the rows already written or removed in that call are rolled
 * back.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.IndexActivityBean;
import com.quaverio.haitao.android.bean.IndexAppBean;
import com.quaverio.haitao.android.bean.IndexComTypeBean;
import com.quaverio.haitao.android.bean.IndexNewComBean;
import com.quaverio.haitao.android.bean.IndexStylerBean;
import com.quaverio.haitao.android.bean.IndexStylerNoteBean;

import java.util.ArrayList;
import java.util.List;

public class IndexAppManager {

	private Context mContext = null;
	private static final String DB_NAME = "haitao";//数据库名称 
	private static final int DB_VERSION = 1;
	private static final String TAG="addresssearch";
	private static final String TABLE_NAME1_COMTYPE = "indexcomtype";
	private static final String TABLE_NAME2_ACTIVITY = "indexactivity";
	private static final String TABLE_NAME3_STYLER = "indexstyler";
	private static final String TABLE_NAME4_STYLERNOTE = "indexstylernote";
	private static final String TABLE_NAME5_NEWCOM = "indexnewcom";
	public static final String ID = "_id";  
	/**
	 * Both stay null until openDataBase runs, so an insert, fetch or delete called before it
	 * throws a NullPointerException.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	
	public IndexAppManager(Context context){
		this.mContext = context;
		Log.i(TAG,"UserDataManager construction!");
	}
	
	/**
	 * 取得数据库 
	 */
	public void openDataBase()throws SQLException{
		// Each manager shown here opens the same database name and version through this helper
		// class, so they all share one database file.
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}
	
	//关闭数据库
	public void closeDataBase()throws SQLException{
		// openDataBase builds a fresh helper each time, so calling it again after this reopens the
		// database.
		mSqLiteOpenHelper.close();
	}
	
	/**
	 * Returns true only when every row of every non-empty list is inserted; null or empty lists
	 * are skipped. Tables are written in this order: types, activities, stylers, styler notes, new
	 * commodities. Existing rows are left alone, so this call only adds rows.
	 */
	public boolean insertData(IndexAppBean mIndexAppBean){
		List<IndexComTypeBean> comtypeList = mIndexAppBean.getIndexComTypeList();
		List<IndexActivityBean> activityList = mIndexAppBean.getIndexxActivityList();
		List<IndexStylerBean> stylerList = mIndexAppBean.getIndexStylerList();
		List<IndexStylerNoteBean> stylernoteList = mIndexAppBean.getIndexStylerNoteList();
		List<IndexNewComBean> newcomList = mIndexAppBean.getIndexNewComList();
		
		SQLiteDatabase db;
		// The transaction is opened on this handle while the inserts go through mSQLiteDatabase.
		// Both come from the same helper, which hands back its already open database, so the
		// inserts fall inside this transaction.
		db = mSqLiteOpenHelper.getWritableDatabase(); 
		//将对数据的操作转换成一个事务  
		db.beginTransaction();
		try {
			
			ContentValues updateValues;
			// One ContentValues is reused for every row of a table, and each row puts the same
			// keys again, overwriting the previous row's values. A fresh one is made per table so
			// that one table's columns never carry into the next.
			updateValues = new ContentValues();
			if(comtypeList!=null && comtypeList.size()!=0){
			//逐条插入数据
			for(int i=0;i<comtypeList.size();i++){
				IndexComTypeBean mComTypeBean = comtypeList.get(i);	
				String name = mComTypeBean.getName();
				String picurl = mComTypeBean.getPicurl();
				String typeid = mComTypeBean.getTypeid();
				updateValues.put("name", name);
				updateValues.put("picurl", picurl);
				updateValues.put("typeid", typeid);
				
				long rowid_return;  
				// SQLiteDatabase.insert returns the new row id, or -1 on error. ID is passed as
				// the null-column hack so that an all-null row can still be inserted.
				rowid_return = mSQLiteDatabase.insert(TABLE_NAME1_COMTYPE, ID, updateValues);  
				// Returning inside try still runs the finally block, which ends the transaction
				// without marking it successful. For example, if the second of three activities
				// fails, all type rows and the first activity are discarded.
				if(rowid_return<=0){  
					return false;  
				}	
				}
			}
			updateValues = new ContentValues();
			if(activityList!=null && activityList.size()!=0){
				//逐条插入数据
				for(int i=0;i<activityList.size();i++){
					IndexActivityBean mActivityBean = activityList.get(i);	
					String url = mActivityBean.getUrl();
					String picurl = mActivityBean.getPicurl();
					String titile = mActivityBean.getTitile();
					String bizid = mActivityBean.getBizid();
					updateValues.put("picurl", picurl);
					updateValues.put("titile", titile);
					updateValues.put("url", url);
					updateValues.put("bizid", bizid);
					
					long rowid_return;  
					rowid_return = mSQLiteDatabase.insert(TABLE_NAME2_ACTIVITY, ID, updateValues);  
					if(rowid_return<=0){  
						return false;  
					}	
					}
				}
			updateValues = new ContentValues();
			if(stylerList!=null && stylerList.size()!=0){
				//逐条插入数据
				for(int i=0;i<stylerList.size();i++){
					IndexStylerBean mIndexStylerBean = stylerList.get(i);	
					String bizid = mIndexStylerBean.getBizid();
					String picurl = mIndexStylerBean.getPicurl();
					updateValues.put("picurl", picurl);
					updateValues.put("bizid", bizid);
					
					long rowid_return;  
					rowid_return = mSQLiteDatabase.insert(TABLE_NAME3_STYLER, ID, updateValues);  
					if(rowid_return<=0){  
						return false;  
					}	
					}
				}
                updateValues = new ContentValues();
			if(stylernoteList!=null && stylernoteList.size()!=0){
				//逐条插入数据
				for(int i=0;i<stylernoteList.size();i++){
					IndexStylerNoteBean mIndexStylerNoteBean = stylernoteList.get(i);	
					String bizid = mIndexStylerNoteBean.getBizid();
					String notehtml = mIndexStylerNoteBean.getNotehtml();
					String picurl = mIndexStylerNoteBean.getPicurl();
					
					updateValues.put("bizid", bizid);
					updateValues.put("notehtml", notehtml);
					updateValues.put("picurl", picurl);
					
					long rowid_return;  
					rowid_return = mSQLiteDatabase.insert(TABLE_NAME4_STYLERNOTE, ID, updateValues);  
					if(rowid_return<=0){  
						return false;  
					}	
					}
				}
			
			updateValues = new ContentValues();
			if(newcomList!=null && newcomList.size()!=0){
				//逐条插入数据
				for(int i=0;i<newcomList.size();i++){
					IndexNewComBean mIndexNewComBean = newcomList.get(i);	
					String bizid = mIndexNewComBean.getBizid();
					String cname = mIndexNewComBean.getCname();
					String nowprice = mIndexNewComBean.getNowprice();
					String picurl = mIndexNewComBean.getPicurl();
					String price = mIndexNewComBean.getPrice();
					
					updateValues.put("bizid", bizid);
					updateValues.put("cname", cname);
					updateValues.put("nowprice", nowprice);
					updateValues.put("picurl", picurl);
					updateValues.put("price", price);
					
					long rowid_return;  
					rowid_return = mSQLiteDatabase.insert(TABLE_NAME5_NEWCOM, ID, updateValues);  
					if(rowid_return<=0){  
						return false;  
					}	
					}
				}
		    
			// This is reached only after all five lists are written; without this mark,
			// endTransaction would discard every row.
			db.setTransactionSuccessful();  
		} catch (Exception e) {  
			// Any exception, for example a null element in one of the lists, also yields false and
			// rolls the transaction back.
			return false;  
		} finally {  
			db.endTransaction();  
		} 
		
		return true;
	}
	
	/**
	 *取得数据库里的所有首页数据
	 * @return 首页数据,出错时为null
	 */
	public IndexAppBean fetchAllDatas(){
		// Returns a bean whose five lists are non-null, and empty when a table has no rows. If any
		// query or read throws, it returns null instead. Rows come back in whatever order the
		// unsorted queries yield.
		IndexAppBean mIndexAppBean = new IndexAppBean();
		List<IndexComTypeBean> comtypeList = new ArrayList<IndexComTypeBean>();
		List<IndexActivityBean> activityList = new ArrayList<IndexActivityBean>();
		List<IndexStylerBean> stylerList = new ArrayList<IndexStylerBean>();
		List<IndexStylerNoteBean> stylernoteList = new ArrayList<IndexStylerNoteBean>();
		List<IndexNewComBean> newcomList = new ArrayList<IndexNewComBean>();
		SQLiteDatabase db;
		db = mSqLiteOpenHelper.getWritableDatabase(); 
		//将对数据的操作转换成一个事务  
		db.beginTransaction();
		try {
		//执行查询并返回Cursor对象
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME1_COMTYPE, null,
				null, null, null, null, null);
		// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop below runs zero
		// times.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int columnIndex = cursor.getColumnIndex("name");
			int columnIndex2 = cursor.getColumnIndex("picurl");
			int columnIndex3 = cursor.getColumnIndex("typeid");
			String name = cursor.getString(columnIndex);
			String picurl = cursor.getString(columnIndex2);
			String typeid = cursor.getString(columnIndex3);
			
			IndexComTypeBean mIndexComTypeBean = new IndexComTypeBean();
			mIndexComTypeBean.setName(name);
			mIndexComTypeBean.setPicurl(picurl);
			mIndexComTypeBean.setTypeid(typeid);
			comtypeList.add(mIndexComTypeBean);
			cursor.moveToNext();
			
		}
		cursor.close();
		
		Cursor cursor2 = mSQLiteDatabase.query(TABLE_NAME2_ACTIVITY, null,
				null, null, null, null, null);
		cursor2.moveToFirst();
		while (!cursor2.isAfterLast()) {
			int columnIndex = cursor2.getColumnIndex("picurl");
			int columnIndex2 = cursor2.getColumnIndex("titile");
			int columnIndex3 = cursor2.getColumnIndex("url");
			int columnIndex4 = cursor2.getColumnIndex("bizid");
			String picurl = cursor2.getString(columnIndex);
			// The "titile" column is read into a local named name and stored as the bean's titile.
			String name = cursor2.getString(columnIndex2);
			String url = cursor2.getString(columnIndex3);
			String bizid = cursor2.getString(columnIndex4);
			
			IndexActivityBean mIndexActivityBean = new IndexActivityBean();
			mIndexActivityBean.setPicurl(picurl);
			mIndexActivityBean.setUrl(url);
			mIndexActivityBean.setTitile(name);
			mIndexActivityBean.setBizid(bizid);
			activityList.add(mIndexActivityBean);
			
			cursor2.moveToNext();
			
		}
		cursor2.close();
		
		Cursor cursor3 = mSQLiteDatabase.query(TABLE_NAME3_STYLER, null,
				null, null, null, null, null);
		cursor3.moveToFirst();
		while (!cursor3.isAfterLast()) {
			int columnIndex = cursor3.getColumnIndex("picurl");
			int columnIndex2 = cursor3.getColumnIndex("bizid");
			String picurl = cursor3.getString(columnIndex);
			String bizid = cursor3.getString(columnIndex2);
			
			IndexStylerBean mIndexStylerBean = new IndexStylerBean();
			mIndexStylerBean.setPicurl(picurl);
			mIndexStylerBean.setBizid(bizid);
			stylerList.add(mIndexStylerBean);
			
			cursor3.moveToNext();
			
		}
		cursor3.close();
		
		Cursor cursor4 = mSQLiteDatabase.query(TABLE_NAME4_STYLERNOTE, null,
				null, null, null, null, null);
		cursor4.moveToFirst();
		while (!cursor4.isAfterLast()) {
			int columnIndex = cursor4.getColumnIndex("bizid");
			int columnIndex2 = cursor4.getColumnIndex("notehtml");
			int columnIndex3 = cursor4.getColumnIndex("picurl");
			String picurl = cursor4.getString(columnIndex3);
			String bizid = cursor4.getString(columnIndex);
			String notehtml = cursor4.getString(columnIndex2);
			
			IndexStylerNoteBean mIndexStylerNoteBean = new IndexStylerNoteBean();
			mIndexStylerNoteBean.setBizid(bizid);
			mIndexStylerNoteBean.setNotehtml(notehtml);
			mIndexStylerNoteBean.setPicurl(picurl);
			stylernoteList.add(mIndexStylerNoteBean);
			
			cursor4.moveToNext();
			
		}
		cursor4.close();
		
		Cursor cursor5 = mSQLiteDatabase.query(TABLE_NAME5_NEWCOM, null,
				null, null, null, null, null);
		cursor5.moveToFirst();
		while (!cursor5.isAfterLast()) {
			int columnIndex = cursor5.getColumnIndex("bizid");
			int columnIndex2 = cursor5.getColumnIndex("cname");
			int columnIndex3 = cursor5.getColumnIndex("nowprice");
			int columnIndex4 = cursor5.getColumnIndex("picurl");
			int columnIndex5 = cursor5.getColumnIndex("price");

			String bizid = cursor5.getString(columnIndex);
			String cname = cursor5.getString(columnIndex2);
			String nowprice = cursor5.getString(columnIndex3);
			String picurl = cursor5.getString(columnIndex4);
			String price = cursor5.getString(columnIndex5);
			
			IndexNewComBean mIndexNewComBean = new IndexNewComBean();
			mIndexNewComBean.setBizid(bizid);
			mIndexNewComBean.setCname(cname);
			mIndexNewComBean.setNowprice(nowprice);
			mIndexNewComBean.setPicurl(picurl);
			mIndexNewComBean.setPrice(price);
			newcomList.add(mIndexNewComBean);
			
			cursor5.moveToNext();
			
		}
		cursor5.close();
		
		// The lists are attached only after all five tables are read, and the catch replaces the
		// whole bean with null, so a caller never gets partly filled data.
		mIndexAppBean.setIndexComTypeList(comtypeList);
		mIndexAppBean.setIndexNewComList(newcomList);
		mIndexAppBean.setIndexStylerList(stylerList);
		mIndexAppBean.setIndexStylerNoteList(stylernoteList);
		mIndexAppBean.setIndexxActivityList(activityList);
		
		 db.setTransactionSuccessful();  
	} catch (Exception e) {  
		mIndexAppBean = null;  
	} finally {  
		db.endTransaction();  
	}
		return mIndexAppBean;
	} 
	
	/**
	 * 删除所有首页数据表的数据
	 * @return true:删除成功 false:删除失败
	 */
	public boolean deleteAllDatas(){
		// Empties the five tables in order and returns true only if each of them held at least one
		// row. If one of the first four deletes removes zero rows, the method returns false
		// without marking success, so the earlier deletes are rolled back. For example, with 3
		// type rows and 0 activity rows, the type rows stay and false is returned.
		SQLiteDatabase db;
		db = mSqLiteOpenHelper.getWritableDatabase(); 
		boolean isSuccess;
		db.beginTransaction();  
		try {	
		// A delete with a null where clause removes every row and returns how many were removed.
		isSuccess = mSQLiteDatabase.delete(TABLE_NAME1_COMTYPE,null,null) > 0;
		if(isSuccess==true) 
		{  
			isSuccess = mSQLiteDatabase.delete(TABLE_NAME2_ACTIVITY,null,null) > 0;
		} else {  
			isSuccess = false;  
			return isSuccess;  
		}
		if(isSuccess==true) 
		{  
			isSuccess = mSQLiteDatabase.delete(TABLE_NAME3_STYLER,null,null) > 0;
		} else {  
			isSuccess = false;  
			return isSuccess;  
		}
		if(isSuccess==true) 
		{  
			isSuccess = mSQLiteDatabase.delete(TABLE_NAME4_STYLERNOTE,null,null) > 0;
		} else {  
			isSuccess = false;  
			return isSuccess;  
		}
		if(isSuccess==true) 
		{  
			// This result is not checked before the commit below. If this last table was already
			// empty, the four earlier deletes are kept and false is still returned.
			isSuccess = mSQLiteDatabase.delete(TABLE_NAME5_NEWCOM,null,null) > 0;
		} else {  
			isSuccess = false;  
			return isSuccess;  
		}
		db.setTransactionSuccessful();  
	} catch (Exception e) {  
		// An exception returns false, and endTransaction then discards the deletes made so far.
		isSuccess = false;  
	} finally {  
		db.endTransaction();  
	}
	     return isSuccess;
	}
}
