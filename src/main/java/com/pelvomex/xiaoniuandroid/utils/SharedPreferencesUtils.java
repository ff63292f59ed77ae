/*
 * Wraps the app's private preference file named niu. Missing keys load as false or null. Saves use
 * apply, so they return before the disk write finishes, while later reads in the same process
 * already see the new value.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	private final SharedPreferences preferences;

	public SharedPreferencesUtils(Context context) {
		preferences = context.getSharedPreferences("niu", Context.MODE_PRIVATE);
	}

	public boolean loadBooleanSharedPreference(String key) {
		return loadBooleanSharedPreference(key, false);
	}

	public boolean loadBooleanSharedPreference(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public String loadStringSharedPreference(String key) {
		return preferences.getString(key, null);
	}

	public void saveSharedPreferences(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public void saveSharedPreferences(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
