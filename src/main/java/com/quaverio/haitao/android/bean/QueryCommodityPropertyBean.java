/*
 * Holds one commodity's attributes as returned by a query: thirty-one scalar values kept as
 * Strings, plus four lists of PairsdataBean, PropetyvaluesBean, PropertysBean and ColorsBean
 * items. Each scalar field has a public static constant whose value spells that field's name
 * exactly, so a caller reading keyed data can fetch a value by the constant and pass it to the
 * matching setter. The four lists have no such constants and can only be filled through their
 * setters. Nothing is computed or checked, and every getter returns the last value set, or null
 * before any set.
 */
package com.quaverio.haitao.android.bean;

import java.util.List;

/**
 * 查询--商品相关属性的信息bean
 */
public class QueryCommodityPropertyBean {
	/**
	 * Every scalar field is a String, even the ones named for prices, counts, weights or flags,
	 * and none has a default, so callers must handle null and parse the text before any arithmetic
	 * or comparison.
	 */
	private String userprice;
	private String userFreight;
	private String newcomid;
	private String newcomhtml;
	private String state;
	private String seasurl;
	private String noteurl;
	private String innerPrice;
	/**
	 * The start and end values are stored independently, and no ordering between them is enforced
	 * here.
	 */
	private String discountStartTime;
	private String discountEndTime;
	private String cdesc;
	/**
	 * Flags like this one are plain Strings, not booleans, so any test must compare text and
	 * decide for itself how null or empty text counts.
	 */
	private String islimitdiscount;
	private String weight;
	private String allsales;
	private String seasshop;
	private String IaunchState;
	private String tranferintroduce;
	private String sizedriction;
	/**
	 * Count-like values such as this and realStock come as text; Integer.parseInt throws
	 * NumberFormatException on null, empty or non-numeric input, so guard before parsing.
	 */
	private String limitCount;
	private String isdesire;
	private String userTax;
	private String realStock;
	private String seasprice;
	private String seasDiscountPrice;
	private String limitdiscount;
	private String limitdiscountPrice;
	private String curclolorid;
	private String showimg;
	private String isdiscount;
	private String name;
	private String commodityId;
	/**
	 * The list fields hold whatever reference the setter received, so they may be null or empty,
	 * and they are never copied.
	 */
	private List<PairsdataBean> pairsdataList;
	private List<PropetyvaluesBean> propetyvaluesList;
	private List<PropertysBean> propertysList;
	private List<ColorsBean> colorsList;
	
	// 权值对属性编码
	public static final String userpricec = "userprice";
	public static final String userFreightc = "userFreight";
	public static final String newcomidc = "newcomid";
	public static final String newcomhtmlc = "newcomhtml";
	public static final String statec = "state";
	public static final String seasurlc = "seasurl";
	public static final String noteurlc = "noteurl";
	public static final String innerPricec = "innerPrice";
	public static final String discountStartTimec = "discountStartTime";
	public static final String discountEndTimec = "discountEndTime";
	public static final String cdescc = "cdesc";
	public static final String islimitdiscountc = "islimitdiscount";
	public static final String weightc = "weight";
	public static final String allsalesc = "allsales";
	public static final String seasshopc = "seasshop";
	public static final String IaunchStatec = "IaunchState";
	public static final String tranferintroducec = "tranferintroduce";
	public static final String sizedrictionc = "sizedriction";
	public static final String limitCountc = "limitCount";
	public static final String isdesirec = "isdesire";
	public static final String userTaxc = "userTax";
	public static final String realStockc = "realStock";
	public static final String seaspricec = "seasprice";
	public static final String seasDiscountPricec = "seasDiscountPrice";
	public static final String limitdiscountc = "limitdiscount";
	public static final String limitdiscountPricec = "limitdiscountPrice";
	public static final String curcloloridc = "curclolorid";
	public static final String showimgc = "showimg";
	public static final String isdiscountc = "isdiscount";
	public static final String namec = "name";
	/**
	 * The key list ends with commodityId, so no constant covers the four list fields.
	 */
	public static final String commodityIdc = "commodityId";

	/**
	 * Each accessor only reads or writes its field, with no trimming, validation or null handling,
	 * and getters are not in field order.
	 */
	public String getNewcomid() {
		return newcomid;
	}

	public void setNewcomid(String newcomid) {
		this.newcomid = newcomid;
	}

	public String getNewcomhtml() {
		return newcomhtml;
	}

	public void setNewcomhtml(String newcomhtml) {
		this.newcomhtml = newcomhtml;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSeasurl() {
		return seasurl;
	}

	public void setSeasurl(String seasurl) {
		this.seasurl = seasurl;
	}

	public String getNoteurl() {
		return noteurl;
	}

	public void setNoteurl(String noteurl) {
		this.noteurl = noteurl;
	}

	public String getInnerPrice() {
		return innerPrice;
	}

	public void setInnerPrice(String innerPrice) {
		this.innerPrice = innerPrice;
	}

	public String getDiscountStartTime() {
		return discountStartTime;
	}

	public void setDiscountStartTime(String discountStartTime) {
		this.discountStartTime = discountStartTime;
	}

	public String getDiscountEndTime() {
		return discountEndTime;
	}

	public void setDiscountEndTime(String discountEndTime) {
		this.discountEndTime = discountEndTime;
	}

	public String getCdesc() {
		return cdesc;
	}

	public void setCdesc(String cdesc) {
		this.cdesc = cdesc;
	}

	public String getIslimitdiscount() {
		return islimitdiscount;
	}

	public void setIslimitdiscount(String islimitdiscount) {
		this.islimitdiscount = islimitdiscount;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getAllsales() {
		return allsales;
	}

	public void setAllsales(String allsales) {
		this.allsales = allsales;
	}

	public String getSeasshop() {
		return seasshop;
	}

	public void setSeasshop(String seasshop) {
		this.seasshop = seasshop;
	}

	public String getUserFreight() {
		return userFreight;
	}

	public void setUserFreight(String userFreight) {
		this.userFreight = userFreight;
	}

	public String getIaunchState() {
		return IaunchState;
	}

	/**
	 * The field starts with a capital letter but the parameter does not, so the assignment without
	 * this still reaches the field; renaming the parameter to IaunchState would make it assign to
	 * itself.
	 */
	public void setIaunchState(String iaunchState) {
		IaunchState = iaunchState;
	}

	public String getTranferintroduce() {
		return tranferintroduce;
	}

	public void setTranferintroduce(String tranferintroduce) {
		this.tranferintroduce = tranferintroduce;
	}

	public String getSizedriction() {
		return sizedriction;
	}

	public void setSizedriction(String sizedriction) {
		this.sizedriction = sizedriction;
	}

	public String getLimitCount() {
		return limitCount;
	}

	public void setLimitCount(String limitCount) {
		this.limitCount = limitCount;
	}

	public String getIsdesire() {
		return isdesire;
	}

	public void setIsdesire(String isdesire) {
		this.isdesire = isdesire;
	}

	public String getUserTax() {
		return userTax;
	}

	public void setUserTax(String userTax) {
		this.userTax = userTax;
	}

	public String getUserprice() {
		return userprice;
	}

	public void setUserprice(String userprice) {
		this.userprice = userprice;
	}

	public String getRealStock() {
		return realStock;
	}

	public void setRealStock(String realStock) {
		this.realStock = realStock;
	}

	public String getSeasprice() {
		return seasprice;
	}

	public void setSeasprice(String seasprice) {
		this.seasprice = seasprice;
	}

	public String getSeasDiscountPrice() {
		return seasDiscountPrice;
	}

	public void setSeasDiscountPrice(String seasDiscountPrice) {
		this.seasDiscountPrice = seasDiscountPrice;
	}

	public String getLimitdiscount() {
		return limitdiscount;
	}

	public void setLimitdiscount(String limitdiscount) {
		this.limitdiscount = limitdiscount;
	}

	public String getLimitdiscountPrice() {
		return limitdiscountPrice;
	}

	public void setLimitdiscountPrice(String limitdiscountPrice) {
		this.limitdiscountPrice = limitdiscountPrice;
	}

	public String getCurclolorid() {
		return curclolorid;
	}

	public void setCurclolorid(String curclolorid) {
		this.curclolorid = curclolorid;
	}

	public String getShowimg() {
		return showimg;
	}

	public void setShowimg(String showimg) {
		this.showimg = showimg;
	}

	public String getIsdiscount() {
		return isdiscount;
	}

	public void setIsdiscount(String isdiscount) {
		this.isdiscount = isdiscount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	/**
	 * Returns the stored list itself, or null if setPairsdataList was never called, so iterate
	 * only after a null check.
	 */
	public List<PairsdataBean> getPairsdataList() {
		return pairsdataList;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show through this bean,
	 * and changes made through the getter reach the caller's list.
	 */
	public void setPairsdataList(List<PairsdataBean> pairsdataList) {
		this.pairsdataList = pairsdataList;
	}

	public List<PropetyvaluesBean> getPropetyvaluesList() {
		return propetyvaluesList;
	}

	public void setPropetyvaluesList(List<PropetyvaluesBean> propetyvaluesList) {
		this.propetyvaluesList = propetyvaluesList;
	}

	public List<PropertysBean> getPropertysList() {
		return propertysList;
	}

	public void setPropertysList(List<PropertysBean> propertysList) {
		this.propertysList = propertysList;
	}

	public List<ColorsBean> getColorsList() {
		return colorsList;
	}

	/**
	 * Same reference semantics as the other list setters: no copy is taken, and null is accepted
	 * and stored.
	 */
	public void setColorsList(List<ColorsBean> colorsList) {
		this.colorsList = colorsList;
	}

	
}
