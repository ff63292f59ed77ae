/*
 * Shows orders that can be loaded onto a new dispatch. onCreate builds the adapter and wires row
 * taps to toggle each order's chosen flag. Child-view taps open GoodsAccountActivity. It then
 * sends request 620, whose reply arrives in setResultJsonData and replaces the adapter's data with
 * arrOrder.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.DispatchAddAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DispatchCargoInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import java.util.ArrayList;

/**
 * 新增发车单：列出可配载的订单，点击一行选中或取消
 */
public class DispatchAddActivity extends NiuBaseActivity {
	/** 可配载订单 */
	public static final int SERVICE_CARGO_ORDERS = 620;
	private DispatchAddAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty; rows appear only after a successful reply.
		adapter = new DispatchAddAdapter(R.layout.item_dispatch_add, new ArrayList<DispatchCargoInfo>());
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter a, View view, int position) {
				DispatchCargoInfo cargoInfo = adapter.getItem(position);
				// The chosen flag is stored on the item itself, so redrawing just that row shows
				// the change.
				cargoInfo.setChoose(!cargoInfo.isChoose());
				adapter.notifyItemChanged(position);
			}
		});
		// 配载明细：各货物行的待配数量
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
				Intent intent = new Intent(DispatchAddActivity.this, GoodsAccountActivity.class);
				// Passes the tapped order's cargo lines, built with DisplayUtils.WAITING, as the
				// GoodsAccounts extra.
				intent.putExtra("GoodsAccounts", DisplayUtils.BuilderGoodsAccountData(adapter.getItem(position).getArrCargoInfo(), DisplayUtils.WAITING));
				startActivity(intent);
			}
		});
		initRecyclerScreen(adapter);
		// The request body comes from a NiuDataParser with no extra fields set.
		new NiuAsyncHttp(SERVICE_CARGO_ORDERS, this).doCommunicate(new NiuDataParser(SERVICE_CARGO_ORDERS).getData());
	}

	@Override
	public void setResultJsonData(JsonObject jsonRoot, int service) {
		// Returns early on a failed or error reply; replyContent has already shown the alert.
		JsonObject content = replyContent(jsonRoot);
		if (content == null) {
			return;
		}
		adapter.setNewData(Utils.<DispatchCargoInfo>getListFromJson(content.getAsJsonArray("arrOrder"),
				new TypeToken<ArrayList<DispatchCargoInfo>>() {
				}.getType()));
	}
}
