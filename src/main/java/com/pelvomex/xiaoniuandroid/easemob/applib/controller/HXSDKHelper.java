/*
 * Keeps the most recently constructed subclass instance in a static field and hands it out from
 * getInstance. getInstance returns null until some subclass constructor has run.
 */
package com.pelvomex.xiaoniuandroid.easemob.applib.controller;

import com.hyphenate.EMCallBack;

/**
 * 聊天 SDK 的帮助类，全局只有一个实例
 */
public abstract class HXSDKHelper {
	private static HXSDKHelper me;

	protected HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public abstract void logout(boolean unbindDeviceToken, EMCallBack callback);
}
