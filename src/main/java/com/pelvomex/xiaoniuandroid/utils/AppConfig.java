/*
 * Reads and writes key-value settings in config.properties under the app's files directory. There
 * is no cache: each get reads the whole file again, and each set rewrites the file from a fresh
 * read. Because of this, separate instances see the same data.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 应用配置项，保存在应用目录下的属性文件中
 */
public class AppConfig {
	private final File propFile;

	private AppConfig(Context context) {
		propFile = new File(context.getFilesDir(), "config.properties");
	}

	public static AppConfig getAppConfig(Context context) {
		return new AppConfig(context);
	}

	public Properties get() {
		Properties props = new Properties();
		if (propFile.exists()) {
			try (FileInputStream in = new FileInputStream(propFile)) {
				props.load(in);
			} catch (IOException e) {
				// On a read error the error is logged and whatever was loaded is returned,
				// possibly empty.
				LogUtils.printLog(AppConfig.class, e.toString());
			}
		}
		return props;
	}

	public void set(String key, String value) {
		// Loads first so that other keys survive the rewrite. A missing file gives empty
		// properties, so the first set creates the file.
		Properties props = get();
		props.setProperty(key, value);
		try (FileOutputStream out = new FileOutputStream(propFile)) {
			props.store(out, null);
		} catch (IOException e) {
			LogUtils.printLog(AppConfig.class, e.toString());
		}
	}

	public void deletePropFile() {
		propFile.delete();
	}
}
