/*
 * Eagerly created singleton extending HXSDKHelper that keeps the contact map in memory. logout
 * replaces the map with an empty one before asking EMClient to log out, so contacts are cleared
 * whatever that call does.
 */
package com.pelvomex.xiaoniuandroid.application;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.pelvomex.xiaoniuandroid.easemob.applib.controller.HXSDKHelper;
import com.pelvomex.xiaoniuandroid.model.User;

import java.util.HashMap;
import java.util.Map;

public class NiuHXSDKHelper extends HXSDKHelper {
	private static final NiuHXSDKHelper INSTANCE = new NiuHXSDKHelper();
	/**
	 * Replaced wholesale by setContactList, which keeps the given map itself.
	 */
	private Map<String, User> contactList = new HashMap<String, User>();

	public static NiuHXSDKHelper getInstance() {
		return INSTANCE;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	@Override
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		contactList = new HashMap<String, User>();
		EMClient.getInstance().logout(unbindDeviceToken, callback);
	}
}
