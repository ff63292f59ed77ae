/*
 * Read-only address record. It has no setters, so its fields are filled only by reflective
 * deserialization such as Gson. Utils.getAddressText prefers cityShortName to fullAddress.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class AddressInfo implements Serializable {
	private String fullAddress;
	private String address;
	private String cityShortName;
	/** 区县编码 */
	private String areaCode;

	public String getFullAddress() { return fullAddress; }
	public String getAddress() { return address; }
	public String getCityShortName() { return cityShortName; }
	public String getAreaCode() { return areaCode; }
}
