/*
 * An order that can be selected for loading. Its data fields are read-only. choose starts as false
 * and is the only value that can be changed through a setter.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;
/** 可配载到发车单的订单 */
public class DispatchCargoInfo implements Serializable {
	private String orderCode;
	private String outerCode;
	private PartyInfo consignorInfo;
	private PartyInfo consigneeInfo;
	private ArrayList<CargoInfo> arrCargoInfo;
	private boolean choose;

	public String getOrderCode() { return orderCode; }
	public String getOuterCode() { return outerCode; }
	public PartyInfo getConsignorInfo() { return consignorInfo; }
	public PartyInfo getConsigneeInfo() { return consigneeInfo; }
	public ArrayList<CargoInfo> getArrCargoInfo() { return arrCargoInfo; }
	public boolean isChoose() { return choose; }
	public void setChoose(boolean choose) { this.choose = choose; }
}
