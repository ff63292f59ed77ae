/*
 * Record of the logged-in user. Utils.isAuth checks codes against authorities and treats a null
 * user or a null list as holding no rights.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
	private String userID;
	private String mobile;
	private CompanyInfo companyInfo;
	/** 用户的权限码 */
	private List<String> authorities;

	public String getUserID() { return userID; }
	public String getMobile() { return mobile; }
	public CompanyInfo getCompanyInfo() { return companyInfo; }
	public List<String> getAuthorities() { return authorities; }
}
