/*
 * Stores one commodity's detail record and its four kinds of child rows in a local SQLite
 * database, and rebuilds them as a single QueryCommodityPropertyBean. openDataBase must run first,
 * because insertData, fetchAllDatas and deleteAllDatas all use the helper and database handle it
 * sets up; closeDataBase releases them. insertData writes the main row into
 * querycommoditypropertys, then the pair, property, color and property-value lists into their own
 * tables, all in one transaction. fetchAllDatas reads every table in full to rebuild the bean, and
 * deleteAllDatas empties all five tables in one transaction. Child rows carry no column linking
 * them to a main row, so this class treats all stored child rows as belonging to the returned
 * commodity.
 */
package com.quaverio.haitao.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaverio.haitao.android.bean.ColorsBean;
import com.quaverio.haitao.android.bean.PairsdataBean;
import com.quaverio.haitao.android.bean.PropertysBean;
import com.quaverio.haitao.android.bean.PropetyvaluesBean;
import com.quaverio.haitao.android.bean.QueryCommodityPropertyBean;

import java.util.ArrayList;
import java.util.List;

public class QueryCommodityPropertyManager {
	/**
	 * Held so openDataBase can pass it to the open helper; nothing else in this class reads it.
	 */
	private Context mContext = null;
	/**
	 * Passed as the nullColumnHack to every insert, so SQLite has a column it may set to NULL if a
	 * ContentValues ever arrived empty.
	 */
	public static final String ID = "_id";
	/**
	 * Schema version handed to HaitaoSQLiteOpenHelper, which compares it with the version stored
	 * in the database file to decide whether to create or upgrade the schema.
	 */
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "haitao";
	/**
	 * These five strings are the table names used on disk, so each must match the tables the
	 * helper creates; every insert, query and delete below addresses its table only through them.
	 */
	private static final String TABLE_NAME1_QUERYCOMMODITYPROPERTYS = "querycommoditypropertys";
	private static final String TABLE_NAME2_PAIRSDATA = "parirdata";
	private static final String TABLE_NAME3_PROPERTYVALUES = "propetyvalues";
	private static final String TABLE_NAME4_PROPERTYS = "propertys";
	private static final String TABLE_NAME5_COLORS = "colors";

	/**
	 * Set by openDataBase and used by every insert, query and delete; it stays null until
	 * openDataBase has run.
	 */
	private SQLiteDatabase mSQLiteDatabase = null;
	/**
	 * Owns the database connection; closeDataBase closes it, which also closes the handle kept in
	 * mSQLiteDatabase.
	 */
	private HaitaoSQLiteOpenHelper mSqLiteOpenHelper = null;
	private static final String TAG = "querycommoditypropertys";

	/**
	 * Only stores the context; no database is opened or created until openDataBase runs.
	 */
	public QueryCommodityPropertyManager(Context context) {
		mContext = context;
		Log.i(TAG, "UserDataManager construction!");
	}

	/**
	 * 打开数据库访问
	 * 
	 * @throws SQLException
	 *             如果数据库不能打开，抛出异常
	 */
	public void openDataBase() throws SQLException {
		// Opening for writing here lets the later methods insert and delete without reopening; the
		// first call on a device may also make the helper create the schema.
		mSqLiteOpenHelper = new HaitaoSQLiteOpenHelper(mContext, DB_NAME, null,
				DB_VERSION);
		mSQLiteDatabase = mSqLiteOpenHelper.getWritableDatabase();
	}

	/**
	 * 关闭数据库访问
	 * 
	 * @throws SQLException
	 *             如果数据库不能关闭，抛出异常
	 */
	public void closeDataBase() throws SQLException {
		// Closing the helper closes the database it handed out, so the other methods cannot be
		// used again until openDataBase runs.
		mSqLiteOpenHelper.close();
	}

	/**
	 * 插入商品属性信息！
	 * 
	 * @param bean
	 *            商品属性信息
	 * 
	 * @return 成功返回true，否则返回false！
	 */
	public boolean insertData(QueryCommodityPropertyBean bean) {
		// mSqLiteOpenHelper is null until openDataBase runs. The transaction is begun on this
		// handle, while the inserts below go through mSQLiteDatabase, taken from the same helper.
		SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();

		// Everything up to setTransactionSuccessful is one unit: if any insert fails or throws,
		// endTransaction in the finally block rolls back every row already written, the main row
		// included.
		db.beginTransaction();
		// 商品
		String allsales = bean.getAllsales();
		String cdesc = bean.getCdesc();
		String commodityid = bean.getCommodityId();
		String curclolorid = bean.getCurclolorid();
		String discountendtime = bean.getDiscountEndTime();
		String discountstarttime = bean.getDiscountStartTime();
		String launchstate = bean.getIaunchState();
		String innerprice = bean.getInnerPrice();
		String isdesire = bean.getIsdesire();
		String isdiscount = bean.getIsdiscount();
		String islimitdiscount = bean.getIslimitdiscount();
		String limitcount = bean.getLimitCount();
		String limitdiscount = bean.getLimitdiscount();
		String limitdiscountPrice = bean.getLimitdiscountPrice();
		String name = bean.getName();
		String newcomhtml = bean.getNewcomhtml();
		String newcomid = bean.getNewcomid();
		String noteurl = bean.getNoteurl();
		String realStock = bean.getRealStock();
		String seasDiscountPrice = bean.getSeasDiscountPrice();
		String seasprice = bean.getSeasprice();
		String seasshop = bean.getSeasshop();
		String seasurl = bean.getSeasurl();
		String showimg = bean.getShowimg();
		String sizedriction = bean.getSizedriction();
		String state = bean.getState();
		String tranferintroduce = bean.getTranferintroduce();
		String userFreight = bean.getUserFreight();
		String userprice = bean.getUserprice();
		String userTax = bean.getUserTax();
		String weight = bean.getWeight();

		// Each of the four child lists may be null or empty, and the matching insert loop is then
		// skipped without affecting the result.
		List<ColorsBean> colorsList = bean.getColorsList();

		List<PairsdataBean> pairsdataList = bean.getPairsdataList();
		List<PropertysBean> propertysList = bean.getPropertysList();
		List<PropetyvaluesBean> propetyvaluesList = bean
				.getPropetyvaluesList();
		try {
			boolean isSucceed = true;
			// 商品相关属性
			ContentValues initialValues = new ContentValues();
			initialValues.put("allsales", allsales);
			initialValues.put("cdesc", cdesc);
			initialValues.put("commodityId", commodityid);
			initialValues.put("curclolorid", curclolorid);
			initialValues.put("discountEndTime", discountendtime);
			initialValues.put("discountStartTime", discountstarttime);
			initialValues.put("IaunchState", launchstate);
			initialValues.put("innerPrice", innerprice);
			initialValues.put("isdesire", isdesire);
			initialValues.put("isdiscount", isdiscount);
			initialValues.put("islimitdiscount", islimitdiscount);
			initialValues.put("limitCount", limitcount);
			initialValues.put("limitdiscount", limitdiscount);
			initialValues.put("limitdiscountPrice", limitdiscountPrice);
			initialValues.put("name", name);
			initialValues.put("newcomhtml", newcomhtml);
			initialValues.put("newcomid", newcomid);
			initialValues.put("noteurl", noteurl);
			initialValues.put("realStock", realStock);
			initialValues.put("seasDiscountPrice", seasDiscountPrice);
			initialValues.put("seasprice", seasprice);
			initialValues.put("seasshop", seasshop);
			initialValues.put("seasurl", seasurl);
			initialValues.put("showimg", showimg);
			initialValues.put("sizedriction", sizedriction);
			initialValues.put("state", state);
			initialValues.put("tranferintroduce", tranferintroduce);
			initialValues.put("userFreight", userFreight);
			initialValues.put("userprice", userprice);
			initialValues.put("userTax", userTax);
			initialValues.put("weight", weight);

			// insert returns the new row ID, or -1 when SQLite rejects the row, so id > 0 is taken
			// as success.
			long id = mSQLiteDatabase.insert(
					TABLE_NAME1_QUERYCOMMODITYPROPERTYS, ID, initialValues);

			if (id > 0) {
				isSucceed = true;
			} else {
				isSucceed = false;
			}
			// 如果插入成功即没有错误，继续插入相关实体数据
			if (isSucceed) {
				// 1 插入商品相关的图片地址和描述地址！
				if (null != pairsdataList && pairsdataList.size() != 0) {
					// Each pair becomes one row holding only its two URLs; nothing in the row
					// records which commodity it belongs to.
					for (int i = 0; i < pairsdataList.size(); i++) {
						PairsdataBean pairsdataBean = pairsdataList.get(i);
						String imgurl = pairsdataBean.getImgurl();
						String comurl = pairsdataBean.getComurl();
						ContentValues initialValues1 = new ContentValues();
						initialValues1.put("comurl", comurl);
						initialValues1.put("imgurl", imgurl);
						id = mSQLiteDatabase.insert(TABLE_NAME2_PAIRSDATA, ID,
								initialValues1);
						if (id > 0) {
							isSucceed = true;
						} else {
							isSucceed = false;
						}
						if (!isSucceed) {
							// Returning here skips setTransactionSuccessful, so the finally block
							// rolls back the main row and the pairs before it. Example: with three
							// pairs where the second insert returns -1, the method returns false
							// and none of the three rows written so far stay.
							return isSucceed;
						}
					}
				}
				// 2 插入商品相关的属性！
				ContentValues initialValues2 = new ContentValues();
				// One ContentValues is reused for every property; since each pass puts the same
				// four keys, each row fully replaces the previous row's values rather than mixing
				// them.
				if (null != propertysList && propertysList.size() != 0) {
					for (int i = 0; i < propertysList.size(); i++) {
						PropertysBean propertysBean = propertysList.get(i);
						String pname = propertysBean.getPname();
						String pkey = propertysBean.getPkey();
						String pvkey = propertysBean.getPvkey();
						String pvname = propertysBean.getPvname();
						initialValues2.put("pkey", pkey);
						initialValues2.put("pname", pname);
						initialValues2.put("pvkey", pvkey);
						initialValues2.put("pvname", pvname);
						id = mSQLiteDatabase.insert(TABLE_NAME4_PROPERTYS, ID,
								initialValues2);
						if (id > 0) {
							isSucceed = true;
						} else {
							isSucceed = false;
						}
						if (!isSucceed) {
							// Same rollback rule as for pairs: a failed property row discards the
							// main row, all pairs and the earlier properties.
							return isSucceed;
						}
					}
				}
				// 3 插入商品相关颜色！
				ContentValues initialValues3 = new ContentValues();
				// The color's own id goes into a column named id, distinct from the _id name
				// passed to insert; the reused ContentValues always carries the same five keys.
				if (null != colorsList && colorsList.size() != 0) {
					for (int i = 0; i < colorsList.size(); i++) {
						ColorsBean colorsBean = colorsList.get(i);
						String comid = colorsBean.getComid();
						String curid = colorsBean.getId();
						String name1 = colorsBean.getName();
						String picurl = colorsBean.getPicurl();
						String url = colorsBean.getUrl();
						initialValues3.put("comid", comid);
						initialValues3.put("id", curid);
						initialValues3.put("name", name1);
						initialValues3.put("picurl", picurl);
						initialValues3.put("url", url);
						id = mSQLiteDatabase.insert(TABLE_NAME5_COLORS, ID,
								initialValues3);
						if (id > 0) {
							isSucceed = true;
						} else {
							isSucceed = false;
						}
						if (!isSucceed) {
							return isSucceed;
						}

					}
				}
				// 4 插入商品相关的属性值！
				ContentValues initialValues4 = new ContentValues();
				// Nine keys are put on every pass, so the reused ContentValues never carries a
				// stale value from an earlier property value.
				if (null != propetyvaluesList && propetyvaluesList.size() != 0) {
					for (int i = 0; i < propetyvaluesList.size(); i++) {
						PropetyvaluesBean propetyvaluesBean = propetyvaluesList
								.get(i);
						String isdefault1 = propetyvaluesBean.getIsdefault();
						String limitdisount = propetyvaluesBean
								.getLimitdiscount();
						String islimitdisountPrice = propetyvaluesBean
								.getLimitdiscountPrice();
						String pvvalues = propetyvaluesBean.getPvalues();
						String realStock1 = propetyvaluesBean.getRealStock();
						String seasDisountPricel = propetyvaluesBean
								.getSeasDiscountPrice();
						String seasprice1 = propetyvaluesBean.getSeasprice();
						String userprice1 = propetyvaluesBean.getUserprice();
						String userTax1 = propetyvaluesBean.getUserTax();
						initialValues4.put("isdefault", isdefault1);
						initialValues4.put("limitdiscount", limitdisount);
						initialValues4.put("limitdiscountPrice",
								islimitdisountPrice);
						initialValues4.put("pvalues", pvvalues);
						initialValues4.put("realStock", realStock1);
						initialValues4.put("seasDiscountPrice",
								seasDisountPricel);
						initialValues4.put("seasprice", seasprice1);
						initialValues4.put("userprice", userprice1);
						initialValues4.put("userTax", userTax1);
						id = mSQLiteDatabase.insert(TABLE_NAME3_PROPERTYVALUES,
								ID, initialValues4);
						if (id > 0) {
							isSucceed = true;
						} else {
							isSucceed = false;
						}
						if (!isSucceed) {
							// A failure here, the last of the four loops, still rolls back
							// everything written before it in this call.
							return isSucceed;
						}

					}
				}

				// Reached only when the main row and every child row were inserted; marking
				// success makes endTransaction commit instead of rolling back.
				db.setTransactionSuccessful();
			}
			return isSucceed;
		} catch (Exception e) {
			// Any exception thrown inside the try block becomes false, and because success was
			// never marked, the finally block rolls the transaction back.
			return false;
		} finally {
			// Runs on every path, including the early returns, so the transaction begun above is
			// always ended.
			db.endTransaction();
		}
	}

	/**
	 * 返回商品的所有信息，有多条时返回最后一条，如果没有信息返回空！
	 * 
	 * @return 信息的bean对象
	 */
	public QueryCommodityPropertyBean fetchAllDatas() {
		// Stays null when the main table has no rows, which is the empty result the method's own
		// comment describes.
		QueryCommodityPropertyBean qcpb = null;
		// Requires openDataBase to have run. No selection or ordering is given, so every row comes
		// back in whatever order SQLite returns.
		Cursor cursor = mSQLiteDatabase.query(
				TABLE_NAME1_QUERYCOMMODITYPROPERTYS, null, null, null, null,
				null, null);
		cursor.moveToFirst();
		// Each pass builds a fresh bean and overwrites qcpb, so only the last row read is
		// returned; with three stored rows, the first two beans are built and then dropped.
		while (!cursor.isAfterLast()) {
			qcpb = new QueryCommodityPropertyBean();
			// Column indexes are looked up by name on every row; they depend only on the table, so
			// each pass gets the same values.
			int allsalesc = cursor.getColumnIndex("allsales");
			int cdescc = cursor.getColumnIndex("cdesc");
			int commodityIdc = cursor.getColumnIndex("commodityId");
			int curcloloridc = cursor.getColumnIndex("curclolorid");
			int discountEndTimec = cursor.getColumnIndex("discountEndTime");
			int discountStartTimec = cursor.getColumnIndex("discountStartTime");
			int IaunchStatec = cursor.getColumnIndex("IaunchState");
			int innerPricec = cursor.getColumnIndex("innerPrice");
			int isdesirec = cursor.getColumnIndex("isdesire");
			int isdiscountc = cursor.getColumnIndex("isdiscount");
			int islimitdiscountc = cursor.getColumnIndex("islimitdiscount");
			int limitCountc = cursor.getColumnIndex("limitCount");
			int limitdiscountc = cursor.getColumnIndex("limitdiscount");
			int limitdiscountPricec = cursor.getColumnIndex("limitdiscountPrice");
			int namec = cursor.getColumnIndex("name");
			int newcomhtmlc = cursor.getColumnIndex("newcomhtml");
			int newcomidc = cursor.getColumnIndex("newcomid");
			int noteurlc = cursor.getColumnIndex("noteurl");
			int realStockc = cursor.getColumnIndex("realStock");
			int seasDiscountPricec = cursor.getColumnIndex("seasDiscountPrice");
			int seaspricec = cursor.getColumnIndex("seasprice");
			int seasshopc = cursor.getColumnIndex("seasshop");
			int seasurlc = cursor.getColumnIndex("seasurl");
			int showimgc = cursor.getColumnIndex("showimg");
			int sizedrictionc = cursor.getColumnIndex("sizedriction");
			int statec = cursor.getColumnIndex("state");
			int tranferintroducec = cursor.getColumnIndex("tranferintroduce");
			int userFreightc = cursor.getColumnIndex("userFreight");
			int userpricec = cursor.getColumnIndex("userprice");
			int userTaxc = cursor.getColumnIndex("userTax");
			int weightc = cursor.getColumnIndex("weight");

			String allsales = cursor.getString(allsalesc);
			String cdesc = cursor.getString(cdescc);
			String commodityId = cursor.getString(commodityIdc);
			String curclolorid = cursor.getString(curcloloridc);
			String discountEndTime = cursor.getString(discountEndTimec);
			String discountStartTime = cursor.getString(discountStartTimec);
			String IaunchState = cursor.getString(IaunchStatec);
			String innerPrice = cursor.getString(innerPricec);
			String isdesire = cursor.getString(isdesirec);
			String isdiscount = cursor.getString(isdiscountc);
			String islimitdiscount = cursor.getString(islimitdiscountc);
			String limitCount = cursor.getString(limitCountc);
			String limitdiscount = cursor.getString(limitdiscountc);
			String limitdiscountPrice = cursor.getString(limitdiscountPricec);
			String name = cursor.getString(namec);
			String newcomhtml = cursor.getString(newcomhtmlc);
			String newcomid = cursor.getString(newcomidc);
			String noteurl = cursor.getString(noteurlc);
			String realStock = cursor.getString(realStockc);
			String seasDiscountPrice = cursor.getString(seasDiscountPricec);
			String seasprice = cursor.getString(seaspricec);
			String seasshop = cursor.getString(seasshopc);
			String seasurl = cursor.getString(seasurlc);
			String showimg = cursor.getString(showimgc);
			String sizedriction = cursor.getString(sizedrictionc);
			String state = cursor.getString(statec);
			String tranferintroduce = cursor.getString(tranferintroducec);
			String userFreight = cursor.getString(userFreightc);
			String userprice = cursor.getString(userpricec);
			String userTax = cursor.getString(userTaxc);
			String weight = cursor.getString(weightc);

			qcpb.setAllsales(allsales);
			qcpb.setCdesc(cdesc);
			qcpb.setCommodityId(commodityId);
			qcpb.setCurclolorid(curclolorid);
			qcpb.setDiscountEndTime(discountEndTime);
			qcpb.setDiscountStartTime(discountStartTime);
			qcpb.setIaunchState(IaunchState);
			qcpb.setInnerPrice(innerPrice);
			qcpb.setIsdesire(isdesire);
			qcpb.setIsdiscount(isdiscount);
			qcpb.setIslimitdiscount(islimitdiscount);
			qcpb.setLimitCount(limitCount);
			qcpb.setLimitdiscount(limitdiscount);
			qcpb.setLimitdiscountPrice(limitdiscountPrice);
			qcpb.setName(name);
			qcpb.setNewcomhtml(newcomhtml);
			qcpb.setNewcomid(newcomid);
			qcpb.setNoteurl(noteurl);
			qcpb.setRealStock(realStock);
			qcpb.setSeasDiscountPrice(seasDiscountPrice);
			qcpb.setSeasprice(seasprice);
			qcpb.setSeasshop(seasshop);
			qcpb.setSeasurl(seasurl);
			qcpb.setShowimg(showimg);
			qcpb.setSizedriction(sizedriction);
			qcpb.setState(state);
			qcpb.setTranferintroduce(tranferintroduce);
			qcpb.setUserFreight(userFreight);
			qcpb.setUserprice(userprice);
			qcpb.setUserTax(userTax);
			qcpb.setWeight(weight);
			// 商品的图片和地址！
			Cursor cursor0 = mSQLiteDatabase.query(TABLE_NAME2_PAIRSDATA, null,
					null, null, null, null, null);
			// Stays null, not an empty list, when the table has no rows, so callers must check for
			// null before iterating.
			List<PairsdataBean> pairsdataList = null;
			cursor0.moveToFirst();
			while (!cursor0.isAfterLast()) {
				PairsdataBean bean = null;
				if (null == pairsdataList) {
					pairsdataList = new ArrayList<PairsdataBean>();
				}
				bean = new PairsdataBean();
				int comurlc = cursor0.getColumnIndex("comurl");
				int imgurlc = cursor0.getColumnIndex("imgurl");
				String comurl = cursor0.getString(comurlc);
				String imgurl = cursor0.getString(imgurlc);
				bean.setComurl(comurl);
				bean.setImgurl(imgurl);
				pairsdataList.add(bean);
				cursor0.moveToNext();
			}
			// Each child cursor is closed before the next query, leaving only the main cursor open
			// across passes of the outer loop.
			cursor0.close();
			qcpb.setPairsdataList(pairsdataList);
			// 各种商品子类的属性！
			Cursor cursor1 = mSQLiteDatabase.query(
					TABLE_NAME3_PROPERTYVALUES, null, null, null, null, null,
					null);
			// Same pattern as the pairs: all property-value rows are read unfiltered, and the list
			// remains null when the table is empty.
			List<PropetyvaluesBean> propetyvaluesList = null;
			cursor1.moveToFirst();
			while (!cursor1.isAfterLast()) {
				if (null == propetyvaluesList) {
					propetyvaluesList = new ArrayList<PropetyvaluesBean>();
				}
				PropetyvaluesBean bean = new PropetyvaluesBean();
				int isdefaultc = cursor1.getColumnIndex("isdefault");
				int vlimitdiscountc = cursor1.getColumnIndex("limitdiscount");
				int vlimitdiscountPricec = cursor1.getColumnIndex("limitdiscountPrice");
				int vpvaluesc = cursor1.getColumnIndex("pvalues");
				int vrealStockc = cursor1.getColumnIndex("realStock");
				int vseasDiscountPricec = cursor1.getColumnIndex("seasDiscountPrice");
				int vseaspricec = cursor1.getColumnIndex("seasprice");
				int vuserpricec = cursor1.getColumnIndex("userprice");
				int vuserTaxc = cursor1.getColumnIndex("userTax");
				String isdefault = cursor1.getString(isdefaultc);
				String vlimitdiscount = cursor1.getString(vlimitdiscountc);
				String vlimitdiscountPrice = cursor1.getString(vlimitdiscountPricec);
				String vpvalues = cursor1.getString(vpvaluesc);
				String vrealStock = cursor1.getString(vrealStockc);
				String vseasDiscountPrice = cursor1.getString(vseasDiscountPricec);
				String vseasprice = cursor1.getString(vseaspricec);
				String vuserprice = cursor1.getString(vuserpricec);
				String vuserTax = cursor1.getString(vuserTaxc);
				bean.setIsdefault(isdefault);
				bean.setLimitdiscount(vlimitdiscount);
				bean.setLimitdiscountPrice(vlimitdiscountPrice);
				bean.setPvalues(vpvalues);
				bean.setRealStock(vrealStock);
				bean.setSeasDiscountPrice(vseasDiscountPrice);
				bean.setSeasprice(vseasprice);
				bean.setUserprice(vuserprice);
				bean.setUserTax(vuserTax);
				propetyvaluesList.add(bean);
				cursor1.moveToNext();
			}
			cursor1.close();
			qcpb.setPropetyvaluesList(propetyvaluesList);
			// 商品的属性！
			Cursor cursor2 = mSQLiteDatabase.query(TABLE_NAME4_PROPERTYS,
					null, null, null, null, null, null);
			// All property rows are read unfiltered; the list stays null when the table is empty.
			List<PropertysBean> propertysList = null;
			cursor2.moveToFirst();
			while (!cursor2.isAfterLast()) {
				if (null == propertysList) {
					propertysList = new ArrayList<PropertysBean>();
				}
				PropertysBean bean = new PropertysBean();
				int pkeyc = cursor2.getColumnIndex("pkey");
				int pnamec = cursor2.getColumnIndex("pname");
				int pvkeyc = cursor2.getColumnIndex("pvkey");
				int pvnamec = cursor2.getColumnIndex("pvname");

				String pkey = cursor2.getString(pkeyc);
				String pname = cursor2.getString(pnamec);
				String pvkey = cursor2.getString(pvkeyc);
				String pvname = cursor2.getString(pvnamec);

				bean.setPkey(pkey);
				bean.setPname(pname);
				bean.setPvkey(pvkey);
				bean.setPvname(pvname);
				propertysList.add(bean);
				cursor2.moveToNext();
			}
			cursor2.close();
			qcpb.setPropertysList(propertysList);
			// 颜色的实体类！
			Cursor cursor3 = mSQLiteDatabase.query(TABLE_NAME5_COLORS, null,
					null, null, null, null, null);
			// All color rows are read unfiltered; the list stays null when the table is empty.
			List<ColorsBean> colorsList = null;
			cursor3.moveToFirst();
			while (!cursor3.isAfterLast()) {
				if (null == colorsList) {
					colorsList = new ArrayList<ColorsBean>();
				}
				ColorsBean bean = new ColorsBean();
				int comidc = cursor3.getColumnIndex("comid");
				int idc = cursor3.getColumnIndex("id");
				int cnamec = cursor3.getColumnIndex("name");
				int picurlc = cursor3.getColumnIndex("picurl");
				int urlc = cursor3.getColumnIndex("url");
				String comid = cursor3.getString(comidc);
				String id = cursor3.getString(idc);
				String cname = cursor3.getString(cnamec);
				String picurl = cursor3.getString(picurlc);
				String url = cursor3.getString(urlc);
				bean.setComid(comid);
				bean.setId(id);
				bean.setName(cname);
				bean.setPicurl(picurl);
				bean.setUrl(url);
				colorsList.add(bean);
				cursor3.moveToNext();
			}
			cursor3.close();
			qcpb.setColorsList(colorsList);
			// Advancing the main cursor is what ends the outer loop; the child tables are queried
			// again for each main row.
			cursor.moveToNext();
		}
		// The cursor is closed before returning; the bean holds only the strings already read from
		// it.
		cursor.close();
		return qcpb;
	}

	/**
	 * 删除所有表的数据！
	 * 
	 */
	public boolean deleteAllDatas() {
		// Requires openDataBase; the transaction starts on this handle while the deletes go
		// through mSQLiteDatabase, taken from the same helper.
		SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();
		boolean isSucceed = true;
		db.beginTransaction();// 手动设置开始事务
		try {
			// A null where clause removes every row, and delete returns the number of rows
			// removed, so any count, zero included, counts as success; a real failure arrives as
			// an exception and is handled by the catch below.
			isSucceed = mSQLiteDatabase.delete(
					TABLE_NAME1_QUERYCOMMODITYPROPERTYS, null, null) >= 0 ? true
					: false;
			if (!isSucceed) {
				// An early return leaves the transaction unmarked, so the finally block rolls back
				// the deletes already made.
				return isSucceed;
			}
			// The child tables are emptied after the main table, inside the same transaction, so
			// either all five end up empty or none change.
			isSucceed = mSQLiteDatabase.delete(TABLE_NAME2_PAIRSDATA, null,
					null) >= 0 ? true : false;
			if (!isSucceed) {
				return isSucceed;
			}
			isSucceed = mSQLiteDatabase.delete(TABLE_NAME3_PROPERTYVALUES,
					null, null) >= 0 ? true : false;
			if (!isSucceed) {
				return isSucceed;
			}
			isSucceed = mSQLiteDatabase.delete(TABLE_NAME4_PROPERTYS, null, null) >= 0 ? true : false;
			if (!isSucceed) {
				return isSucceed;
			}
			isSucceed = mSQLiteDatabase.delete(TABLE_NAME5_COLORS, null, null) >= 0 ? true : false;
			// Marks all five deletes for commit; without this call endTransaction would restore
			// every deleted row.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Any exception makes the result false, and since success was not yet marked, every
			// delete in this call is rolled back.
			isSucceed = false;
		} finally {
			db.endTransaction();
		}
		// True only when all five tables were emptied and the transaction committed.
		return isSucceed;

	}

}
