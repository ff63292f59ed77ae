/*
 * Turns cargo lines into display text. getAmountDesc joins either the names or the formatted
 * quantities with the Chinese list comma. getAmount picks which quantity to read by type and
 * formats it. BuilderGoodsAccountData pairs each name with its quantity, always including the
 * unit.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.text.TextUtils;

import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.GoodsAccount;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DisplayUtils {
	/** 数量类型：1 货物数量，2 已委托，5 待配载，6 已配载 */
	public static final int AMOUNT = 1, COMMISSIONED = 2, WAITING = 5, LOADED = 6;
	/** 描述类型：1 货物名称，2 数量 */
	public static final int DESC_NAME = 1, DESC_AMOUNT = 2;

	/**
	 * 货物描述，多行之间以“、”分隔
	 */
	public static String getAmountDesc(ArrayList<CargoInfo> cargos, int amountType, int descType, boolean withUnit) {
		StringBuilder desc = new StringBuilder();
		// A null list gives an empty string. An empty list does too, because the loop never runs.
		if (cargos == null) {
			return "";
		}
		for (CargoInfo cargo : cargos) {
			if (desc.length() > 0) {
				desc.append("、");
			}
			desc.append(descType == DESC_NAME ? cargo.getCargoName() : getAmount(cargo, amountType, withUnit));
		}
		return desc.toString();
	}

	private static String getAmount(CargoInfo cargo, int amountType, boolean withUnit) {
		BigDecimal amount;
		// Any type other than 2, 5 or 6 falls through to the plain amount, so both 1 and -1 read
		// getAmount.
		switch (amountType) {
		case COMMISSIONED:
			amount = cargo.getCommissionedAmount();
			break;
		case WAITING:
			amount = cargo.getWaitingAmount();
			break;
		case LOADED:
			amount = cargo.getLoadedAmount();
			break;
		default:
			amount = cargo.getAmount();
			break;
		}
		// A null quantity shows as "0". stripTrailingZeros followed by toPlainString turns 12.500
		// into "12.5" and 100 into "100", never into an exponent form.
		String text = amount == null ? "0" : amount.stripTrailingZeros().toPlainString();
		return withUnit && cargo.getUnit() != null ? text + cargo.getUnit() : text;
	}

	/** 城市简称：去掉“省”“市”等后缀 */
	public static String getCityShortName(String cityName) {
		if (TextUtils.isEmpty(cityName)) {
			return "";
		}
		// Removes one listed suffix, and only at the end of the name. For example, 广州市 becomes 广州,
		// while a name without a listed suffix is unchanged.
		return cityName.replaceAll("(省|市|自治区|特别行政区)$", "");
	}

	public static ArrayList<GoodsAccount> BuilderGoodsAccountData(ArrayList<CargoInfo> cargos, int amountType) {
		ArrayList<GoodsAccount> accounts = new ArrayList<GoodsAccount>();
		// Unlike getAmountDesc, this loop needs a non-null list, and every entry includes the unit
		// when the cargo has one.
		for (CargoInfo cargo : cargos) {
			accounts.add(new GoodsAccount(cargo.getCargoName(), getAmount(cargo, amountType, true)));
		}
		return accounts;
	}
}
