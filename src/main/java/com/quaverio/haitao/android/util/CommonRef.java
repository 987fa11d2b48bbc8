/*
 * Holds public static fields shared across the whole app process: string keys, code values for
 * address mode, order state, query and child listing types, and paging counters. None are final,
 * so any class can change them.
 */
package com.quaverio.haitao.android.util;

import java.util.Map;

public class CommonRef {
	public static String AboutUs_child_butname="butName";
	public static String AboutUs_child_butMsgType="butMsgType";

	/**
	 * Holds the same string as AddressAdd_adduseType, so either field names the same key.
	 */
	public static String Address_adduseType="adduseType";//添加地址时候判断是否使用默认地址
	public static String adduseType_false="1";
	public static String adduseType_true="2";

	public static String AddressAdd_AddressBean="AddressBean";//传递的地址信息对象
	public static String AddressAdd_Addresstype="Addresstype";//添加还是修改地址
	public static String AddressAdd_adduseType="adduseType";//添加地址时候判断是否使用默认地址
	/**
	 * Starts at 0, a value that matches neither Addresstype_add nor Addresstype_update.
	 */
	public static int Addresstype=0;
	public static int Addresstype_add=1;
	public static int Addresstype_update=2;

	public static String GoodsClass_firstButtonId="firstButtonId";
	public static String GoodsClass_firstButtonName="firstButtonName";
	public static String GoodsClass_secnondButtonId="secnondButtonId";
	public static String GoodsClass_secnondButtonName="secnondButtonName";

	public static String Order_orderid="orderid";
	public static String Order_Remark="Remark";

	/**
	 * Has no initializer, so it is null until some code assigns a map.
	 */
	public static Map<String,Object> params;

	public static String msg_AboutUs="AboutUs";
	public static String msg_Shopping="Shopping";
	public static String msg_PoliciesAndRegulations="PoliciesAndRegulations";
	public static String msg_ConfidentialityAgreement="ConfidentialityAgreement";
	public static String msg_SalesService="SalesService";
	public static String msg_BusinessCooperation="BusinessCooperation";
	public static String msg_After_SalesService="After-SalesService";

	/**
	 * Unlike the code constants, these three are mutable counters that start at 20, 0 and 0; a
	 * change made anywhere is seen everywhere.
	 */
	public static int pageSize=20;
	public static int start=0;
	public static int refreshCnt=0;

	/**
	 * The four list-load modes use the distinct codes 1 to 4.
	 */
	public static int getBeanListtype_first=1;
	public static int getBeanListtype_refresh=2;
	public static int getBeanListtype_addmore=3;
	public static int getBeanListtype_nomore=4;

	/**
	 * The all-states code 9999 lies outside the 0 to 3 range of the single states, so it cannot
	 * clash with them.
	 */
	public static String orderState_all="9999";
	public static String orderState_nopay="0";
	public static String orderState_pay="1";
	public static String orderState_pass="2";
	public static String orderState_end="3";

	public static String qtype_all="0";
	public static String qtype_by_sort="1";
	public static String qtype_by_special="2";

	public static String queryalltype_all="0";//全部
	public static String queryalltype_new="1";//新品
	public static String queryalltype_discount="2";//折扣
	public static String queryalltype_sealnum="3";//销量

	public static String childtype_hot="0";//推荐购物
	public static String childtype_new="1";//最新上架
	public static String childtype_discount="2";//最新折扣
	public static String childtype_special="3";//特色购物

	/**
	 * Continues the childtype numbering after 3, so all six childtype codes stay distinct.
	 */
	public static String childtype_color="4";//色彩搭配
	public static String childtype_all="5";//全部


	/**
	 * These three have no initializer and start as null.
	 */
	public static String spxqToLogin;
	public static String gwdToLogin;
	public static String bijiToLogin;

}
