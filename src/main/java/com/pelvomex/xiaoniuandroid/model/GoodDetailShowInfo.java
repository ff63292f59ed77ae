/*
 * Read-only display record for one goods entry: the goods record, both parties and the cargo
 * lines. showLinkmanInfos is a primitive, so it is false when the source data omits it.
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;
import java.util.ArrayList;
/** 发车单中的一票货物 */
public class GoodDetailShowInfo implements Serializable {
	private GoodsInfo goodsInfo;
	private PartyInfo consignorInfo;
	private PartyInfo consigneeInfo;
	private boolean showLinkmanInfos;
	private ArrayList<CargoInfo> arrCargoInfo;

	public GoodsInfo getGoodsInfo() { return goodsInfo; }
	public PartyInfo getConsignorInfo() { return consignorInfo; }
	public PartyInfo getConsigneeInfo() { return consigneeInfo; }
	public boolean isShowLinkmanInfos() { return showLinkmanInfos; }
	public ArrayList<CargoInfo> getArrCargoInfo() { return arrCargoInfo; }
}
