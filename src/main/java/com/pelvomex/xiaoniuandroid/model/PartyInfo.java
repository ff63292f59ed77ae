/*
 * Read-only party record holding a name, company name, address and company. addressInfo may be
 * null, which Utils.getAddressText turns into an empty string.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
/** 运单的各方：发货人、收货人、承运方、委托方、司机 */
public class PartyInfo implements Serializable {
	private String userID;
	private String name;
	private String companyName;
	private AddressInfo addressInfo;
	private CompanyInfo companyInfo;

	public String getUserID() { return userID; }
	public String getName() { return name; }
	public String getCompanyName() { return companyName; }
	public AddressInfo getAddressInfo() { return addressInfo; }
	public CompanyInfo getCompanyInfo() { return companyInfo; }
}
