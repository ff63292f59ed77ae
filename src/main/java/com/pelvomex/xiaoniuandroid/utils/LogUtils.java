/*
 * Logs a message at debug level, tagged with the simple name of the given class.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.util.Log;

public class LogUtils {
	public static void printLog(Class<?> cls, String message) {
		Log.d(cls.getSimpleName(), message);
	}
}
