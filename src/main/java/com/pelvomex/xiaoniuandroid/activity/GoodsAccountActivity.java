/*
 * Shows a list of goods accounts handed in through the "GoodsAccounts" intent extra, with a back
 * button that finishes the screen with a slide-out animation.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.GoodsAccountListAdapter;
import com.pelvomex.xiaoniuandroid.model.GoodsAccount;
import com.pelvomex.xiaoniuandroid.view.MiniListView;

import java.util.ArrayList;

public class GoodsAccountActivity extends NiuBaseActivity {
	private ArrayList<GoodsAccount> goodsAccounts;
	private GoodsAccountListAdapter adapter;
	private MiniListView goods_account_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_account);
		//设定actionbar的文字
		((TextView)findViewById(R.id.activity_title)).setText(getTitle());

		findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View source) {
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});

		initView();
	}

	private void initView() {

		// The extra is cast to an ArrayList; an empty list returns before any adapter is created,
		// so the list view is left without one.
		goodsAccounts = (ArrayList<GoodsAccount>)getIntent().getSerializableExtra("GoodsAccounts");
		goods_account_list = findViewById(R.id.goods_account_list);
		if (goodsAccounts.size() == 0) {
			return;
		}
		adapter = new GoodsAccountListAdapter(this, goodsAccounts);
		goods_account_list.setAdapter(adapter);

	}
}
