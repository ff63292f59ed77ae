/*
 * Shows one dispatch. onCreate sends request 621 carrying the dispatchID extra. setResultJsonData
 * then fills a header line with the dispatch code and status text and loads arrGoods into the
 * goods list.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.databridge.GoodsDetailGoodsAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniuandroid.model.GoodDetailShowInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 发车单详情：单号、状态和所载货物
 */
public class DispatchDetailActivity extends NiuBaseActivity {
	/** 发车单详情 */
	public static final int SERVICE_DISPATCH_DETAIL = 621;
	private GoodsDetailGoodsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new GoodsDetailGoodsAdapter(R.layout.item_goods_detail, new ArrayList<GoodDetailShowInfo>());
		initRecyclerScreen(adapter);
		NiuDataParser parser = new NiuDataParser(SERVICE_DISPATCH_DETAIL);
		// The ID comes only from the launching intent; a null extra is sent as given.
		parser.setData("dispatchID", getIntent().getStringExtra("dispatchID"));
		new NiuAsyncHttp(SERVICE_DISPATCH_DETAIL, this).doCommunicate(parser.getData());
	}

	@Override
	public void setResultJsonData(JsonObject jsonRoot, int service) {
		JsonObject content = replyContent(jsonRoot);
		if (content == null) {
			return;
		}
		DispatchAbstractInfo2 dispatch = Utils.getObjectFromJson(content.get("dispatch"), DispatchAbstractInfo2.class);
		// A DISPATCH_STATUS extra from the caller takes precedence; the status from the reply's
		// dispatch object is used only when that extra is null or empty.
		String status = getIntent().getStringExtra("DISPATCH_STATUS");
		TextView code = findViewById(R.id.content);
		code.setText(getString(R.string.dispatch_code_desc) + dispatch.getDispatchCode() + "  "
				+ ViewUtils.getOrderStatusText(TextUtils.isEmpty(status) ? dispatch.getDispatchStatus() : status));
		// The header view becomes visible only after a successful reply.
		code.setVisibility(View.VISIBLE);
		adapter.setNewData(Utils.<GoodDetailShowInfo>getListFromJson(content.getAsJsonArray("arrGoods"),
				new TypeToken<ArrayList<GoodDetailShowInfo>>() {
				}.getType()));
	}
}
