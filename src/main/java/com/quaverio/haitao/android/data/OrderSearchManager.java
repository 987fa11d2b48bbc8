/*
 * Keeps order-search records as rows of the "ordersearch" table in the "haitao" SQLite database.
 * Each OrderSearchBean field is copied to a text column of the same name, and read back the same
 * way. A caller must run openDataBase first, because insertData, fetchAllDatas and deleteAllDatas
 * all use the database handle it sets, and should call closeDataBase when done. Rows are added one
 * at a time, read back all at once in query order and removed all together; no single row is ever
 * updated or selected.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.OrderSearchBean;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchManager {

	/**
	 * The same name and version appear in PersonalCenterHomeManager, so both managers open one
	 * shared database through HaitaoSQLiteOpenHelper.
	 */
	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "ordersearch";
	private static final int DB_VERSION = 1;
	public static final String ID = "_id";
	private Context mContext = null;
	/**
	 * Stays null until openDataBase runs, and every data method dereferences it.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	private static final String TAG = "ordersearch";

	public OrderSearchManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	/**
	 * Each call builds a new helper and overwrites the one held in the field, so call
	 * closeDataBase before opening again.
	 */
	public void openDataBase() throws SQLException {
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME,
				null, DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	/**
	 * Closing the helper also closes the database it handed out, so mSQLiteDatabase must not be
	 * used again until openDataBase runs.
	 */
	public void closeDataBase() throws SQLException {
		mSqLiteOpenHelper.close();
	}

	/**
	 * The column keys must match the names read in fetchAllDatas letter for letter. insert returns
	 * the new row id, or -1 if SQLite rejects the row.
	 */
	public long insertData(OrderSearchBean order) {
		String CommoditySum = order.getCommoditySum();
		String count = order.getCount();
		String OrderDate = order.getOrderDate();
		String OrderId = order.getOrderId();
		String OrderState = order.getOrderState();
		String OrderTime = order.getOrderTime();
		String picids = order.getPicids();
		String picurls = order.getPicurls();
		String PriceSum = order.getPriceSum();
		String isedit = order.getIsedit();
		String Remark = order.getRemark();

		// A null bean field is still put as a key, so every inserted row names all eleven columns,
		// with null where the bean had no value.
		ContentValues initialValues = new ContentValues();
		initialValues.put("CommoditySum", CommoditySum);
		initialValues.put("count", count);
		initialValues.put("OrderDate", OrderDate);
		initialValues.put("OrderId", OrderId);
		initialValues.put("OrderState", OrderState);
		initialValues.put("OrderTime", OrderTime);
		initialValues.put("picids", picids);
		initialValues.put("picurls", picurls);
		initialValues.put("PriceSum", PriceSum);
		initialValues.put("isedit", isedit);
		initialValues.put("Remark", Remark);

		return mSQLiteDatabase.insert(TABLE_NAME, ID, initialValues);
	}

	/**
	 * Returns null rather than an empty list when the table has no rows, because the list is only
	 * created inside the loop; callers must check for null.
	 */
	public List<OrderSearchBean> fetchAllDatas()
	{
		Cursor cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null,
				null, null, null);
		cursor.moveToFirst();
		List<OrderSearchBean> orderLists = null;
		// On an empty cursor, moveToFirst leaves it past the end, so the loop body never runs.
		while (!cursor.isAfterLast())
		{
			if (orderLists == null)
			{
				orderLists = new ArrayList<OrderSearchBean>();
			}
			// The column indexes are looked up again on every row, although they are the same for
			// every row of one cursor.
			int CommoditySumcolumn = cursor.getColumnIndex("CommoditySum");
			int countcolumn = cursor.getColumnIndex("count");
			int OrderDatecolumn = cursor.getColumnIndex("OrderDate");
			int OrderIdcolumn = cursor.getColumnIndex("OrderId");
			int OrderStatecolumn = cursor.getColumnIndex("OrderState");
			int OrderTimecolumn = cursor.getColumnIndex("OrderTime");
			int picidscolumn = cursor.getColumnIndex("picids");
			int picurlscolumn = cursor.getColumnIndex("picurls");
			int PriceSumcolumn = cursor.getColumnIndex("PriceSum");
			int iseditcolumn = cursor.getColumnIndex("isedit");
			int Remarkcolumn = cursor.getColumnIndex("Remark");

		String CommoditySum = cursor.getString(CommoditySumcolumn);
		String count = cursor.getString(countcolumn);
		String OrderDate = cursor.getString(OrderDatecolumn);
		String OrderId = cursor.getString(OrderIdcolumn);
		String OrderState = cursor.getString(OrderStatecolumn);
		String OrderTime = cursor.getString(OrderTimecolumn);
		String picids = cursor.getString(picidscolumn);
		String picurls = cursor.getString(picurlscolumn);
		String PriceSum = cursor.getString(PriceSumcolumn);
		String isedit = cursor.getString(iseditcolumn);
		String Remark = cursor.getString(Remarkcolumn);

			OrderSearchBean order = new OrderSearchBean();
			order.setCommoditySum(CommoditySum);
			order.setCount(count);
			order.setOrderDate(OrderDate);
			order.setOrderId(OrderId);
			order.setOrderState(OrderState);
			order.setOrderTime(OrderTime);
			order.setPicids(picids);
			order.setPicurls(picurls);
			order.setPriceSum(PriceSum);
			order.setIsedit(isedit);
			order.setRemark(Remark);

			orderLists.add(order);
			cursor.moveToNext();

		}
		cursor.close();
		return orderLists;

	}
	/**
	 * Returns true only when the delete reports at least one removed row, so an already empty
	 * table gives false.
	 */
	public boolean deleteAllDatas() {
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}
}
