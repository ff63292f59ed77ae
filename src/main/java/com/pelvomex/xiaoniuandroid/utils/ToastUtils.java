package com.pelvomex.xiaoniuandroid.utils;

import android.widget.Toast;

import com.pelvomex.xiaoniuandroid.application.NiuApplication;

/**
 * Shows a short toast through the application context, so callers need no activity of their own.
 */
public class ToastUtils {
	public static void showToast(String message) {
		Toast.makeText(NiuApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
	}
}
