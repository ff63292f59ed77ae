/*
 * Immutable pair of a cargo name and its already formatted amount text.
 * DisplayUtils.BuilderGoodsAccountData builds these, giving pairs such as ("Steel", "12.5t").
 */
package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

public class GoodsAccount implements Serializable {
	private final String goodsAccountName;
	private final String goodsAccountAmountDesc;

	public GoodsAccount(String goodsAccountName, String goodsAccountAmountDesc) {
		this.goodsAccountName = goodsAccountName;
		this.goodsAccountAmountDesc = goodsAccountAmountDesc;
	}

	public String getGoodsAccountName() { return goodsAccountName; }
	public String getGoodsAccountAmountDesc() { return goodsAccountAmountDesc; }
}
