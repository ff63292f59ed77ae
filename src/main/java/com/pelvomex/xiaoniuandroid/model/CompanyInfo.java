/*
 * Company record. Its fields are read-only except companyType, which can be overwritten after
 * deserialization. A primitive noCarCarrierPlatform defaults to false when absent, while
 * companySettingInfo stays null when absent.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CompanyInfo implements Serializable {
	private String companyID;
	private String companyName;
	private String companyType;
	private boolean noCarCarrierPlatform;
	private CompanySettingInfo companySettingInfo;

	public String getCompanyID() { return companyID; }
	public String getCompanyName() { return companyName; }
	public String getCompanyType() { return companyType; }
	public void setCompanyType(String companyType) { this.companyType = companyType; }
	public boolean isNoCarCarrierPlatform() { return noCarCarrierPlatform; }
	public CompanySettingInfo getCompanySettingInfo() { return companySettingInfo; }
}
