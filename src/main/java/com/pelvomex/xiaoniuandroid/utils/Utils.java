/*
 * Shared helpers for JSON conversion through one Gson instance, money formatting, text display and
 * permission checks against the logged-in user held by NiuApplication.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.AddressInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.List;

public class Utils {
	/**
	 * Gson instances are thread-safe, so one instance serves every call.
	 */
	private static final Gson GSON = new Gson();

	public static <T> T getObjectFromJson(JsonElement json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}

	public static <T> List<T> getListFromJson(JsonArray json, Type type) {
		return GSON.fromJson(json, type);
	}

	/** 金额保留两位小数 */
	public static String showMoneyNumber(String money) {
		// Rounds half up to two places: "3.145" gives "3.15" and "7" gives "7.00". A null or
		// non-numeric string throws.
		return new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static void setViewInfo(TextView view, String text) {
		view.setText(TextUtils.isEmpty(text) ? "" : text);
	}

	/** 地址显示：城市简称，没有时用完整地址 */
	public static String getAddressText(AddressInfo addressInfo, Context context) {
		if (addressInfo == null) {
			return "";
		}
		// Falls back to the full address when the short name is null or empty, and the full
		// address may itself be null.
		return TextUtils.isEmpty(addressInfo.getCityShortName()) ? addressInfo.getFullAddress() : addressInfo.getCityShortName();
	}

	/** 当前用户是否拥有该权限码 */
	public static boolean isAuth(String authCode) {
		UserInfo userInfo = NiuApplication.getInstance().getUserInfo();
		// contains compares with equals, so the code must match an entry exactly, including case.
		return userInfo != null && userInfo.getAuthorities() != null && userInfo.getAuthorities().contains(authCode);
	}
}
