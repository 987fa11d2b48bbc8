/*
 * Creates every table of the app's local store in one pass: onCreate turns each row of TABLES into
 * one CREATE TABLE statement with an _id key and TEXT columns. A manager builds a helper with the
 * database name and version, gets a writable database from it, and works on its own table.
 * Whichever manager opens first on a device creates all the tables at once.
 */
package com.quaverio.haitao.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The "haitao" database that every manager opens. Each table below is the table of one manager,
 * first its name, then its columns, spelt as the manager puts and reads them (getColumnIndex is
 * case-sensitive). Every value is a String, so every column is TEXT. Managers open the database from
 * the main thread and from worker threads, so a second helper that finds the tables made meanwhile
 * leaves them be.
 */
public class HaitaoSQLiteOpenHelper extends SQLiteOpenHelper {

	/**
	 * In each inner array, entry 0 is the table name and the rest are column names; _id is added
	 * by onCreate, so it is not listed. Every entry needs at least a name, since onCreate reads
	 * table[0]; a name alone gives a table holding only _id. A table named twice keeps the columns
	 * of its first entry, because IF NOT EXISTS skips the second CREATE.
	 */
	private static final String[][] TABLES = {
			{ "allexchangecom", "allcount", "CommodityCostprice", "CommodityHtml", "CommodityId", "CommodityName", "CommodityPrice", "CommodityURL", "exchanageid", "integrate", "Compropertys" },
			{ "brandsearch", "brandid", "brandname" },
			{ "clickbag", "Bagid", "CheadPic", "CommodityId", "ComtotalFel", "FreightCountFel", "Guanshui", "InnerFreight", "Name", "Price", "PriceCNY", "PriceSum", "Propertydes", "SeasFreight", "State", "sum", "Taxfel" },
			{ "changecommoditynum", "userprice", "cnum" },
			{ "desirelistsearch", "CName", "CommodityId", "DesireId", "DesirePicurl", "HtmlUrl", "PriceNow", "PriceOld" },
			{ "discountquery", "Credit", "discountid", "EndTime", "LimitCredit", "Name", "StartTime", "State", "gettime" },
			{ "downcount", "downcountc" },
			{ "getcomcolortype", "colcode", "colname", "colpic" },
			{ "getcomment", "comtype", "content", "createtime", "headpic", "picurls", "username" },
			{ "getcustommsg", "MsgContent", "Msgid", "MsgTitle", "Msgdate", "MsgResContent", "typeid", "isread" },
			{ "getdefaultaddress", "address", "autoid", "city", "county", "identityCard", "icPicDown", "icPicUp", "isDefault", "name", "prov", "qq", "tel", "zipcode" },
			{ "getexplain", "msg" },
			{ "getextensionid", "useextensionid" },
			{ "getnote", "NoteFace", "NoteHtml", "NoteId" },
			{ "getpushmsg", "Data" },
			{ "getthrtype", "id", "name" },
			{ "gettypename", "typeid", "typename" },
			{ "identifycode", "PICURL", "PVALUE" },
			{ "inorder", "alipaynotifyurl", "orderid", "userprice" },
			{ "integralexchangecommodity", "exchanageid" },
			{ "islogin", "pagnum" },
			{ "judgecustommsg", "hasMesc" },
			{ "logisticssearch", "ComColor", "ComName", "ComNum", "ComPic", "Content1", "Content2", "Content3", "Lotime" },
			{ "magzinedetail", "Count", "MagazineCover", "MagazineID", "NoteCover", "NoteID", "NoteURL", "SerialNum", "stylername" },
			{ "notedetail", "htmlurl" },
			{ "orderdetailsearch", "address", "CommodityID", "CommodityNum", "expensesSum", "innerfee", "intentduty", "linkpeople", "logisticsamount", "logisticsCompany", "lstate", "name", "oldprice", "orderdetailid", "OrderState", "overseafee", "overseatax", "Picurl", "Price", "propertys", "tel", "totalamount", "payreturnurl_hfb_notify", "payreturnurl_hfb_return", "payreturnurl_zfb_notify", "payreturnurl_zfb_return", "discountname", "discountcredit", "discountid" },
			{ "ordersearch", "CommoditySum", "count", "OrderDate", "OrderId", "OrderState", "OrderTime", "picids", "picurls", "PriceSum", "isedit", "Remark" },
			{ "personalcenterhome", "email", "emailState", "headpic", "nickname", "phoneno", "useextensionid", "userid", "userIntegral", "userLevel" },
			{ "queryexchangerecord", "CommodityCostprice", "CommodityHtml", "CommodityId", "CommodityName", "CommodityPrice", "CommodityURL", "Compropertys", "ExchanageId", "ExchanageNum", "extime", "PayIntegral" },
			{ "queryreviewed", "MagazineCover", "MagazineID", "SerialNum" },
			{ "shoppingcartnochange", "ComtotalFel", "CurComPrice", "CurComPriceCNY", "FreightCountFel", "Guanshui", "InnerFreight", "Num", "PriceSum", "SeasFreight", "Taxfel" },
			{ "stylesearchinit", "FirstId", "FristIcon", "FristtypeName", "SecondId", "SecondtypeName" },
			{ "stylesearchsearch", "CheadPic", "CommodityId", "HtmlUrl", "Name", "OriginalPrice", "Price", "RealStock" },
			{ "theperiodnote", "NoteHtml", "NoteID", "NoteURL", "NoteName" },
			{ "thirdloginfix", "headpic", "nickname", "userid" },
			{ "thirdlogin", "headpic", "nickname", "userid" },
			{ "thirduserRegister", "nickname", "userid" },
			{ "htuser", "userid", "nickname", "headpic" },
			{ "gettn", "tn" },
			{ "indexcomtype", "name", "picurl", "typeid" },
			{ "indexactivity", "picurl", "titile", "url", "bizid" },
			{ "indexstyler", "picurl", "bizid" },
			{ "indexstylernote", "bizid", "notehtml", "picurl" },
			{ "indexnewcom", "bizid", "cname", "nowprice", "picurl", "price" },
			{ "querycommoditypropertys", "allsales", "cdesc", "commodityId", "curclolorid", "discountEndTime", "discountStartTime", "IaunchState", "innerPrice", "isdesire", "isdiscount", "islimitdiscount", "limitCount", "limitdiscount", "limitdiscountPrice", "name", "newcomhtml", "newcomid", "noteurl", "realStock", "seasDiscountPrice", "seasprice", "seasshop", "seasurl", "showimg", "sizedriction", "state", "tranferintroduce", "userFreight", "userprice", "userTax", "weight" },
			{ "parirdata", "comurl", "imgurl" },
			{ "propertys", "pkey", "pname", "pvkey", "pvname" },
			{ "colors", "comid", "id", "name", "picurl", "url" },
			{ "propetyvalues", "isdefault", "limitdiscount", "limitdiscountPrice", "pvalues", "realStock", "seasDiscountPrice", "seasprice", "userprice", "userTax" },
			{ "addresssearch", "address", "autoid", "city", "county", "identityCard", "icPicDown", "icPicUp", "isDefault", "name", "prov", "qq", "tel", "zipcode" },
			{ "addressuse", "address", "autoid", "city", "county", "identityCard", "icPicDown", "icPicUp", "isDefault", "name", "prov", "qq", "tel", "zipcode" },
			{ "allcommodity", "CommodityId", "CheadPic", "Name", "Htmlurl", "Price", "OriginalPrice", "RealStock", "AllCount" },
	};

	/**
	 * AllCommodityManager passes "haitao", a null factory and version 1.
	 */
	public HaitaoSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String[] table : TABLES) {
			// For {"getexplain", "msg"} this builds CREATE TABLE IF NOT EXISTS getexplain (_id
			// INTEGER PRIMARY KEY AUTOINCREMENT, msg TEXT). AUTOINCREMENT makes _id grow with each
			// insert and never reuse a deleted row's id, so ordering by _id gives insertion order.
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table[0] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (int i = 1; i < table.length; i++) {
				// Names go into the SQL unquoted, so each must be a plain identifier with no
				// spaces or quotes.
				sql.append(", ").append(table[i]).append(" TEXT");
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// every manager opens version 1
	}
}
