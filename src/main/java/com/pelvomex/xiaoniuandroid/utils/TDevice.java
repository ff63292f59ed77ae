/*
 * Reports whether the active network is connected. With no active network the info is null and the
 * result is false.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TDevice {
	public static boolean isNetWorkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
