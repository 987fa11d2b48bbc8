/*
 * Caches order detail records in the orderdetailsearch table of the haitao database, turning each
 * OrderDetailSearchBean into one row of 28 columns and back. The manager holds a context until
 * openDataBase creates the helper and the writable database. insertData, fetchAllDatas and
 * deleteAllDatas all use that database, and closeDataBase releases it through the helper. Insert
 * and fetch name the same 28 columns, including four payreturnurl columns and three discount
 * columns. A column added on one side must be added on the other for its value to survive a round
 * trip.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.quaverio.haitao.android.bean.OrderDetailSearchBean;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailSearchManager {
	private static final String TAG = "orderdetailsearch";
	private static final String DB_NAME = "haitao";
	private static final String TABLE_NAME = "orderdetailsearch";
	private static final int DB_VERSION = 1;
	/**
	 * Given to insert as the null-column hack; with 28 keys always present, SQLite never needs it.
	 */
	public static final String ID = BaseColumns._ID;

	/**
	 * Held only to construct the helper inside openDataBase.
	 */
	private Context mContext = null;
	/**
	 * Remains null until openDataBase, and every data method dereferences it directly.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;

	public OrderDetailSearchManager(Context context) {
		this.mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	/**
	 * Each call creates a new helper for database haitao at version 1 and takes its writable
	 * database, replacing whatever the fields held before.
	 */
	public void openDataBase() throws SQLException {
		this.mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME,
				null, DB_VERSION);
		this.mSQLiteDatabase = this.mSqLiteOpenHelper.getWritableDatabase();
	}

	/**
	 * Fails with NullPointerException if openDataBase was never called, since the helper is
	 * created there.
	 */
	public void closeDataBase() throws SQLException {
		this.mSqLiteOpenHelper.close();
	}

	public long insertData(OrderDetailSearchBean orderDetailSearchBean) {

		// Every field is read as a String and stored unchanged, so a null getter result becomes
		// SQL NULL in that column rather than an empty string.
		String address = orderDetailSearchBean.getAddress();
		String CommodityID = orderDetailSearchBean.getCommodityID();
		String CommodityNum = orderDetailSearchBean.getCommodityNum();
		String expensesSum = orderDetailSearchBean.getExpensesSum();
		String innerfee = orderDetailSearchBean.getInnerfee();
		String intentduty = orderDetailSearchBean.getIntentduty();
		String linkpeople = orderDetailSearchBean.getLinkpeople();
		String logisticsamount = orderDetailSearchBean.getLogisticsamount();
		String logisticsCompany = orderDetailSearchBean.getLogisticsCompany();
		String lstate = orderDetailSearchBean.getLstate();
		String name = orderDetailSearchBean.getName();
		String oldprice = orderDetailSearchBean.getOldprice();
		String orderdetailid = orderDetailSearchBean.getOrderdetailid();
		String OrderState = orderDetailSearchBean.getOrderState();
		String overseafee = orderDetailSearchBean.getOverseafee();
		String overseatax = orderDetailSearchBean.getOverseatax();
		String Picurl = orderDetailSearchBean.getPicurl();
		String Price = orderDetailSearchBean.getPrice();
		String propertys = orderDetailSearchBean.getPropertys();
		String tel = orderDetailSearchBean.getTel();
		String totalamount = orderDetailSearchBean.getTotalamount();

		// The four payreturnurl values, an hfb pair and a zfb pair each with a notify and a return
		// entry, are stored under column names identical to their getters' suffixes.
		String payreturnurl_hfb_notify = orderDetailSearchBean
				.getPayreturnurl_hfb_notify();
		String payreturnurl_hfb_return = orderDetailSearchBean
				.getPayreturnurl_hfb_return();
		String payreturnurl_zfb_notify = orderDetailSearchBean
				.getPayreturnurl_zfb_notify();
		String payreturnurl_zfb_return = orderDetailSearchBean
				.getPayreturnurl_zfb_return();

		// The discount name, credit and id are stored in the same row as the order, also as
		// strings.
		String discountname = orderDetailSearchBean.getDiscountname();
		String discountcredit = orderDetailSearchBean.getDiscountcredit();
		String discountid = orderDetailSearchBean.getDiscountid();

		// The keys must equal the names passed to getColumnIndex in fetchAllDatas; for example, a
		// value put under Price is read back only because the fetch also asks for Price.
		ContentValues initialValues = new ContentValues();

		initialValues.put("address", address);
		initialValues.put("CommodityID", CommodityID);
		initialValues.put("CommodityNum", CommodityNum);
		initialValues.put("expensesSum", expensesSum);
		initialValues.put("innerfee", innerfee);
		initialValues.put("intentduty", intentduty);
		initialValues.put("linkpeople", linkpeople);
		initialValues.put("logisticsamount", logisticsamount);
		initialValues.put("logisticsCompany", logisticsCompany);
		initialValues.put("lstate", lstate);
		initialValues.put("name", name);
		initialValues.put("oldprice", oldprice);
		initialValues.put("orderdetailid", orderdetailid);
		initialValues.put("OrderState", OrderState);
		initialValues.put("overseafee", overseafee);
		initialValues.put("overseatax", overseatax);
		initialValues.put("Picurl", Picurl);
		initialValues.put("Price", Price);
		initialValues.put("propertys", propertys);
		initialValues.put("tel", tel);
		initialValues.put("totalamount", totalamount);
		initialValues.put("payreturnurl_hfb_notify", payreturnurl_hfb_notify);
		initialValues.put("payreturnurl_hfb_return", payreturnurl_hfb_return);
		initialValues.put("payreturnurl_zfb_notify", payreturnurl_zfb_notify);
		initialValues.put("payreturnurl_zfb_return", payreturnurl_zfb_return);
		initialValues.put("discountname", discountname);
		initialValues.put("discountcredit", discountcredit);
		initialValues.put("discountid", discountid);

		// Returns the new row id, or -1 if SQLite rejects the row.
		return mSQLiteDatabase.insert(TABLE_NAME, ID, initialValues);

	}

	public List<OrderDetailSearchBean> fetchAllDatas() {

		// Selects every column of every row with no ordering, so the list order is whatever SQLite
		// yields.
		Cursor mCursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null,
				null, null, null);
		// Allocated on the first row only, so an empty table makes the method return null rather
		// than an empty list.
		List<OrderDetailSearchBean> orderDetailSearchBeans = null;
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			if (orderDetailSearchBeans == null) {
				orderDetailSearchBeans = new ArrayList<OrderDetailSearchBean>();
			}
			// All 28 indices are resolved again on each row; any name absent from the table gives
			// -1, and the matching getString call then throws.
			int addresscColumn = mCursor.getColumnIndex("address");
			int CommodityIDcColumn = mCursor.getColumnIndex("CommodityID");
			int CommodityNumcColumn = mCursor.getColumnIndex("CommodityNum");
			int expensesSumcColumn = mCursor.getColumnIndex("expensesSum");
			int innerfeecColumn = mCursor.getColumnIndex("innerfee");
			int intentdutycColumn = mCursor.getColumnIndex("intentduty");
			int linkpeoplecColumn = mCursor.getColumnIndex("linkpeople");
			int logisticsamountcColumn = mCursor
					.getColumnIndex("logisticsamount");
			int logisticsCompanycColumn = mCursor
					.getColumnIndex("logisticsCompany");
			int lstatecColumn = mCursor.getColumnIndex("lstate");
			int namecColumn = mCursor.getColumnIndex("name");
			int oldpricecColumn = mCursor.getColumnIndex("oldprice");
			int orderdetailidcColumn = mCursor.getColumnIndex("orderdetailid");
			int OrderStatecColumn = mCursor.getColumnIndex("OrderState");
			int overseafeecColumn = mCursor.getColumnIndex("overseafee");
			int overseataxcColumn = mCursor.getColumnIndex("overseatax");
			int PicurlcColumn = mCursor.getColumnIndex("Picurl");
			int PricecColumn = mCursor.getColumnIndex("Price");
			int propertyscColumn = mCursor.getColumnIndex("propertys");
			int telcColumn = mCursor.getColumnIndex("tel");
			int totalamountcColumn = mCursor.getColumnIndex("totalamount");

			// The payment URL and discount indices use shorter variable names but are looked up in
			// the same way.
			int payreturnurl_hfb_notifyc = mCursor
					.getColumnIndex("payreturnurl_hfb_notify");
			int payreturnurl_hfb_returnc = mCursor
					.getColumnIndex("payreturnurl_hfb_return");
			int payreturnurl_zfb_notifyc = mCursor
					.getColumnIndex("payreturnurl_zfb_notify");
			int payreturnurl_zfb_returnc = mCursor
					.getColumnIndex("payreturnurl_zfb_return");

			int discountnamec = mCursor.getColumnIndex("discountname");
			int discountcreditc = mCursor.getColumnIndex("discountcredit");
			int discountidc = mCursor.getColumnIndex("discountid");

			String address = mCursor.getString(addresscColumn);
			String CommodityID = mCursor.getString(CommodityIDcColumn);
			String CommodityNum = mCursor.getString(CommodityNumcColumn);
			String expensesSum = mCursor.getString(expensesSumcColumn);
			String innerfee = mCursor.getString(innerfeecColumn);
			String intentduty = mCursor.getString(intentdutycColumn);
			String linkpeople = mCursor.getString(linkpeoplecColumn);
			String logisticsamount = mCursor.getString(logisticsamountcColumn);
			String logisticsCompany = mCursor
					.getString(logisticsCompanycColumn);
			String lstate = mCursor.getString(lstatecColumn);
			String name = mCursor.getString(namecColumn);
			String oldprice = mCursor.getString(oldpricecColumn);
			String orderdetailid = mCursor.getString(orderdetailidcColumn);
			String OrderState = mCursor.getString(OrderStatecColumn);
			String overseafee = mCursor.getString(overseafeecColumn);
			String overseatax = mCursor.getString(overseataxcColumn);
			String Picurl = mCursor.getString(PicurlcColumn);
			String Price = mCursor.getString(PricecColumn);
			String propertys = mCursor.getString(propertyscColumn);
			String tel = mCursor.getString(telcColumn);
			String totalamount = mCursor.getString(totalamountcColumn);

			String payreturnurl_hfb_notify = mCursor
					.getString(payreturnurl_hfb_notifyc);
			String payreturnurl_hfb_return = mCursor
					.getString(payreturnurl_hfb_returnc);
			String payreturnurl_zfb_notify = mCursor
					.getString(payreturnurl_zfb_notifyc);
			String payreturnurl_zfb_return = mCursor
					.getString(payreturnurl_zfb_returnc);

			String discountname = mCursor.getString(discountnamec);
			String discountcredit = mCursor.getString(discountcreditc);
			String discountid = mCursor.getString(discountidc);

			// A new bean is built for each row, so the entries in the returned list share no
			// state.
			OrderDetailSearchBean orderDetailSearchBean = new OrderDetailSearchBean();

			orderDetailSearchBean.setAddress(address);
			orderDetailSearchBean.setCommodityID(CommodityID);
			orderDetailSearchBean.setCommodityNum(CommodityNum);
			orderDetailSearchBean.setExpensesSum(expensesSum);
			orderDetailSearchBean.setInnerfee(innerfee);
			orderDetailSearchBean.setIntentduty(intentduty);
			orderDetailSearchBean.setLinkpeople(linkpeople);
			orderDetailSearchBean.setLogisticsamount(logisticsamount);
			orderDetailSearchBean.setLogisticsCompany(logisticsCompany);
			orderDetailSearchBean.setLstate(lstate);
			orderDetailSearchBean.setName(name);
			orderDetailSearchBean.setOldprice(oldprice);
			orderDetailSearchBean.setOrderdetailid(orderdetailid);
			orderDetailSearchBean.setOrderState(OrderState);
			orderDetailSearchBean.setOverseafee(overseafee);
			orderDetailSearchBean.setOverseatax(overseatax);
			orderDetailSearchBean.setPicurl(Picurl);
			orderDetailSearchBean.setPrice(Price);
			orderDetailSearchBean.setPropertys(propertys);
			orderDetailSearchBean.setTel(tel);
			orderDetailSearchBean.setTotalamount(totalamount);

			orderDetailSearchBean
					.setPayreturnurl_hfb_notify(payreturnurl_hfb_notify);
			orderDetailSearchBean
					.setPayreturnurl_hfb_return(payreturnurl_hfb_return);
			orderDetailSearchBean
					.setPayreturnurl_zfb_notify(payreturnurl_zfb_notify);
			orderDetailSearchBean
					.setPayreturnurl_zfb_return(payreturnurl_zfb_return);

			// These setters run in a different order from the reads above; each takes its own
			// value, so the order does not change the result.
			orderDetailSearchBean.setDiscountcredit(discountcredit);
			orderDetailSearchBean.setDiscountid(discountid);
			orderDetailSearchBean.setDiscountname(discountname);

			orderDetailSearchBeans.add(orderDetailSearchBean);
			// Advancing at the end of the body means isAfterLast ends the loop right after the
			// final row is added.
			mCursor.moveToNext();

		}
		// The beans hold their own strings, so the returned list stays usable once the cursor is
		// closed.
		mCursor.close();
		return orderDetailSearchBeans;

	}

	/**
	 * A null where clause clears the whole table; a removed-row count above zero becomes true, so
	 * an already empty table gives false.
	 */
	public boolean deleteAllDatas() {
		return mSQLiteDatabase.delete(TABLE_NAME, null, null) > 0;
	}

}
