/*
 * Formats the current time in the default time zone as year-month-day hour:minute:second on a
 * 24-hour clock.
 */
package com.pelvomex.xiaoniuandroid.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
