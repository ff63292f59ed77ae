/*
 * Shows the plain layout with a title bar. When the caller passes a non-empty phone extra, it
 * writes a phone label and that number into the content view; otherwise the view stays as the
 * layout defines it.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

public class UserCenterPasswordActivity extends NiuBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		initTitleBar();
		String phone = getIntent().getStringExtra("phone");
		if (!TextUtils.isEmpty(phone)) {
			((TextView) findViewById(R.id.content)).setText(getString(R.string.desc_phone) + phone);
		}
	}
}
