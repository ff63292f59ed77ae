/*
 * Company settings. showAddress is a boxed Integer that stays null when absent, so unboxing it
 * without a null check throws.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class CompanySettingInfo implements Serializable {
	private String freightSettleSwitch;
	/** 1：详细地址委托后公开 */
	private Integer showAddress;

	public String getFreightSettleSwitch() { return freightSettleSwitch; }
	public Integer getShowAddress() { return showAddress; }
}
