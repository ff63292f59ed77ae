/*
 * Holds the platform's company telephone. Unlike most models here, it is not Serializable.
 */
package com.pelvomex.xiaoniuandroid.model;


public class PlatformGetIndexSetting  {
	private String companyTel;

	public String getCompanyTel() { return companyTel; }
}
