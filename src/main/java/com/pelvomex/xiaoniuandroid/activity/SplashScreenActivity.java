/*
 * Routes the app at launch. A user counts as logged in only when NiuApplication holds a UserInfo
 * and a non-empty saved token; such users go to DispatchListActivity and all others to
 * UserCenterLoginActivity. The splash then finishes, so Back does not return to it.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvomex.xiaoniuandroid.application.NiuApplication;

/**
 * 启动页：未登录进入登录页，已登录进入发车单列表
 */
public class SplashScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NiuApplication app = NiuApplication.getInstance();
		boolean loggedIn = app.getUserInfo() != null
				&& !TextUtils.isEmpty(app.getSharedPreferencesUtils().loadStringSharedPreference("token"));
		startActivity(new Intent(this, loggedIn ? DispatchListActivity.class : UserCenterLoginActivity.class));
		finish();
	}
}
