/*
 * Mutable holder of three strings and six untyped Object slots. Each slot is read and written
 * through a plain getter and setter with no checks or conversion.
 */
package com.quaverio.haitao.android.tools;

public class PLSD {
	
	/**
	 * Fields are package-private, so classes in the tools package can read or set them directly
	 * without the accessors.
	 */
	Object plsd_view_touxiang;
	String plsd_view_yonghuming;
	/**
	 * The five numbered slots are independent. Nothing keeps them filled in order, and any may be
	 * null because no constructor sets them.
	 */
	Object plsd_view_tupian1;
	Object plsd_view_tupian2;
	Object plsd_view_tupian3;
	Object plsd_view_tupian4;
	Object plsd_view_tupian5;
	String plsd_view_shijian;
	String plsd_view_pinglun;
	
	
	
	/**
	 * Getters return the stored reference as is, so a caller holding a mutable object shares it
	 * with this holder.
	 */
	public Object getPlsd_view_touxiang() {
		return plsd_view_touxiang;
	}
	public void setPlsd_view_touxiang(Object plsd_view_touxiang) {
		this.plsd_view_touxiang = plsd_view_touxiang;
	}
	public String getPlsd_view_yonghuming() {
		return plsd_view_yonghuming;
	}
	public void setPlsd_view_yonghuming(String plsd_view_yonghuming) {
		this.plsd_view_yonghuming = plsd_view_yonghuming;
	}
	public Object getPlsd_view_tupian1() {
		return plsd_view_tupian1;
	}
	public void setPlsd_view_tupian1(Object plsd_view_tupian1) {
		this.plsd_view_tupian1 = plsd_view_tupian1;
	}
	public Object getPlsd_view_tupian2() {
		return plsd_view_tupian2;
	}
	public void setPlsd_view_tupian2(Object plsd_view_tupian2) {
		this.plsd_view_tupian2 = plsd_view_tupian2;
	}
	public Object getPlsd_view_tupian3() {
		return plsd_view_tupian3;
	}
	public void setPlsd_view_tupian3(Object plsd_view_tupian3) {
		this.plsd_view_tupian3 = plsd_view_tupian3;
	}
	public Object getPlsd_view_tupian4() {
		return plsd_view_tupian4;
	}
	public void setPlsd_view_tupian4(Object plsd_view_tupian4) {
		this.plsd_view_tupian4 = plsd_view_tupian4;
	}
	public Object getPlsd_view_tupian5() {
		return plsd_view_tupian5;
	}
	public void setPlsd_view_tupian5(Object plsd_view_tupian5) {
		this.plsd_view_tupian5 = plsd_view_tupian5;
	}
	public String getPlsd_view_shijian() {
		return plsd_view_shijian;
	}
	public void setPlsd_view_shijian(String plsd_view_shijian) {
		this.plsd_view_shijian = plsd_view_shijian;
	}
	public String getPlsd_view_pinglun() {
		return plsd_view_pinglun;
	}
	public void setPlsd_view_pinglun(String plsd_view_pinglun) {
		this.plsd_view_pinglun = plsd_view_pinglun;
	}
	
	
}
