/*
 * Service that does not support binding. onBind returns null, so clients can start and stop it but
 * not bind to it.
 */
package com.pelvomex.xiaoniuandroid.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务，登录页会停止它
 */
public class NiuServices extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
