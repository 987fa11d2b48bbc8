/*
 * Holds one address as thirteen String fields with plain getters and setters. The field names
 * match, one for one, the columns of the getdefaultaddress, addresssearch and addressuse tables. A
 * field added here therefore has no column in those tables until one is added there too.
 */
package com.quaverio.haitao.android.bean;

import java.io.Serializable;

/**
 * 收货地址，地址列表、默认地址和选中的地址都用它；整个对象放进Intent传递，所以可序列化
 */
public class AddressBean implements Serializable {

	/**
	 * Fixed at 1L. Changing it makes an AddressBean serialized under the old value fail to
	 * deserialize. Every field is a String, so the object serializes with no extra code.
	 */
	private static final long serialVersionUID = 1L;
	private String autoid;
	private String prov;
	private String city;
	private String county;
	private String address;
	private String zipcode;
	private String tel;
	/**
	 * A String like every other field; no value is checked here.
	 */
	private String isDefault;
	private String name;
	private String identityCard;
	private String icPicUp;
	private String icPicDown;
	private String qq;
	public String getAutoid() {
		return autoid;
	}
	public void setAutoid(String autoid) {
		this.autoid = autoid;
	}
	public String getProv() {
		return prov;
	}
	public void setProv(String prov) {
		this.prov = prov;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIdentityCard() {
		return identityCard;
	}
	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}
	public String getIcPicUp() {
		return icPicUp;
	}
	public void setIcPicUp(String icPicUp) {
		this.icPicUp = icPicUp;
	}
	public String getIcPicDown() {
		return icPicDown;
	}
	public void setIcPicDown(String icPicDown) {
		this.icPicDown = icPicDown;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
}
