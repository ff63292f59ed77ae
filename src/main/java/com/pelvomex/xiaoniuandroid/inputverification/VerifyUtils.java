/*
 * Checks a required input against a pattern. The empty check runs first, so a blank value shows
 * only emptyMessage. String.matches needs the whole value to fit the regex, so "12a" fails against
 * "\\d+".
 */
package com.pelvomex.xiaoniuandroid.inputverification;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class VerifyUtils {
	/**
	 * 必填校验：为空或不符合格式时提示并返回 false
	 */
	public static boolean doVerifyRequired(Context context, String value, String regex, String emptyMessage, String wrongMessage) {
		if (TextUtils.isEmpty(value)) {
			Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!value.matches(regex)) {
			Toast.makeText(context, wrongMessage, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
