/*
 * Shows the plain layout with the shared title bar, whose back button closes the screen; nothing
 * is sent.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;

import com.pelvomex.xiaoniuandroid.R;

public class UserLoginSmsActivity extends NiuBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		initTitleBar();
	}
}
