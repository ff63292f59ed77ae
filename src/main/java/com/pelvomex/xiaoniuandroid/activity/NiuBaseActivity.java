/*
 * Base for the app's screens. Subclasses issue requests through NiuAsyncHttp, receive replies in
 * setResultJsonData and call replyContent to unwrap body.content. It also provides the shared
 * title bar with a back button, and a helper that places a title bar over a vertical RecyclerView.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.utils.AppConfig;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

/**
 * 界面基类：NiuAsyncHttp 把服务端应答交给 setResultJsonData
 */
public class NiuBaseActivity extends FragmentActivity {

	/**
	 * 服务端应答，jsonRoot 为空表示请求失败
	 */
	public void setResultJsonData(JsonObject jsonRoot, int service) {
	}

	/** 应答的 content；请求失败或出错时提示并返回 null */
	protected JsonObject replyContent(JsonObject jsonRoot) {
		// A reply counts as failed when the root is null, body is missing or body.code is
		// negative. For example, code -1 shows an alert and returns null, while code 0 returns
		// body.content.
		JsonObject body = jsonRoot == null ? null : jsonRoot.getAsJsonObject("body");
		if (body == null || body.get("code").getAsInt() < 0) {
			ViewUtils.alertMessage(this, body);
			return null;
		}
		return body.getAsJsonObject("content");
	}

	public void setProperty(String property, String value) {
		// Stores the value under property in the app config.
		AppConfig.getAppConfig(this).set(property, value);
	}

	/** 标题栏加一个列表的界面 */
	protected void initRecyclerScreen(RecyclerView.Adapter<?> adapter) {
		// The content view must be set first so that findViewById inside initTitleBar finds the
		// title bar.
		setContentView(R.layout.activity_recycler);
		initTitleBar();
		RecyclerView recyclerView = findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
	}

	/** 标题栏：标题取界面名称，返回键关闭界面 */
	protected void initTitleBar() {
		((TextView) findViewById(R.id.activity_title)).setText(getTitle());
		findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The slide animation applies to the finishing screen, which slides out to the
				// right.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
	}
}
