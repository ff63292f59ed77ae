/*
 * Read-only summary of one dispatch: its id, status and codes, four parties held as PartyInfo, the
 * payment mode and the cargo lines. DispatchInfo2 extends it without adding fields. arrCargoInfo
 * may be null when the data omits it. DisplayUtils.getAmountDesc turns a null list into an empty
 * string, but BuilderGoodsAccountData needs a non-null list.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchAbstractInfo2 implements Serializable {
	private String dispatchID;
	private String dispatchStatus;
	private String dispatchCode;
	private String outerCode;
	private PartyInfo consignorInfo;
	private PartyInfo consigneeInfo;
	private PartyInfo carrierInfo;
	private PartyInfo chiefDriverAbstractInfo;
	private PaymentModeInfo paymentModeInfo;
	private ArrayList<CargoInfo> arrCargoInfo;

	public String getDispatchID() { return dispatchID; }
	public String getDispatchStatus() { return dispatchStatus; }
	public String getDispatchCode() { return dispatchCode; }
	public String getOuterCode() { return outerCode; }
	public PartyInfo getConsignorInfo() { return consignorInfo; }
	public PartyInfo getConsigneeInfo() { return consigneeInfo; }
	public PartyInfo getCarrierInfo() { return carrierInfo; }
	public PartyInfo getChiefDriverAbstractInfo() { return chiefDriverAbstractInfo; }
	public PaymentModeInfo getPaymentModeInfo() { return paymentModeInfo; }
	public ArrayList<CargoInfo> getArrCargoInfo() { return arrCargoInfo; }
}
