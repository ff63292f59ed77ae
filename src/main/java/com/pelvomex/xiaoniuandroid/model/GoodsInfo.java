/*
 * Goods record. hasCarried is a boxed Boolean, so it has three states and stays null when absent.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class GoodsInfo implements Serializable {
	private PartyInfo trustorInfo;
	private String createrCompanyID;
	private Boolean hasCarried;

	public PartyInfo getTrustorInfo() { return trustorInfo; }
	public String getCreaterCompanyID() { return createrCompanyID; }
	public Boolean getHasCarried() { return hasCarried; }
}
