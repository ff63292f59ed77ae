/*
 * Abstract base for dispatch lists. A subclass calls onCreate with a Bundle of settings (SERVICE,
 * dispatchStatus, ORDER_ID, LIST_VIEW_ID, ACTIVITY_FROM) instead of saved state. The filter values
 * go into a NiuDataParser that lasts for the screen's life, and doService resends it whenever the
 * filters change. Replies come through setResultJsonData, which refills listData in place and
 * refreshes the adapter. City picks returned from CityPickerActivity update the filter and trigger
 * a new query; row clicks are passed to the subclass's onListItemClick.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.actionsheet.ActionSheet4WeChat;
import com.pelvomex.xiaoniuandroid.actionsheet.MenuConfig;
import com.pelvomex.xiaoniuandroid.databridge.DispatchAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表界面基类：按 SERVICE 取得列表，筛选条件保存在 NiuDataParser 中，每次 doService() 重新查询
 */
public abstract class NiuListActivity extends NiuBaseActivity implements AdapterView.OnItemClickListener, ActionSheet4WeChat.OnActionSheetSelected {
	/**
	 * Subclasses fill this before calling showGridViewMoreMenu; the grid reads the list as it is
	 * at that moment.
	 */
	protected List<MenuConfig> menu_tv = new ArrayList<MenuConfig>();
	/**
	 * The same list instance the adapter was built with, so it is cleared and refilled rather than
	 * replaced.
	 */
	private final List<DispatchAbstractInfo2> listData = new ArrayList<DispatchAbstractInfo2>();
	private NiuDataParser niuDataParser;
	private DispatchAdapter adapter;
	private int service;

	@Override
	public void onCreate(Bundle bundle) {
		// bundle 是子类给出的列表配置，不是保存的界面状态
		super.onCreate(null);
		service = bundle.getInt("SERVICE");
		niuDataParser = new NiuDataParser(service);
		niuDataParser.setData("dispatchStatus", bundle.getString("dispatchStatus"));
		niuDataParser.setData("orderID", bundle.getString("ORDER_ID"));
		// Only service 612 sets a layout and builds the adapter here; the LIST_VIEW_ID lookup
		// below relies on a layout already being set.
		if (service == 612) {
			setContentView(R.layout.activity_dispatch_list);
			((TextView) findViewById(R.id.activity_title)).setText(getTitle());
			findViewById(R.id.btn_add_activity).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_search_activity).setVisibility(View.VISIBLE);
			adapter = new DispatchAdapter(this, listData, R.layout.item_dispatch, bundle.getString("ACTIVITY_FROM"));
		}
		ListView listView = findViewById(bundle.getInt("LIST_VIEW_ID"));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		doService();
	}

	public NiuDataParser getNiuDataParser() {
		return niuDataParser;
	}

	/**
	 * Each call sends the parser's current data, so every setData made before it is included in
	 * the query.
	 */
	public void doService() {
		new NiuAsyncHttp(service, this).doCommunicate(niuDataParser.getData());
	}

	@Override
	public void setResultJsonData(JsonObject jsonRoot, int requestCode) {
		// Replies to other request codes are ignored, so only this list's own service updates it.
		if (requestCode != service) {
			return;
		}
		JsonObject content = replyContent(jsonRoot);
		if (content == null) {
			return;
		}
		List<DispatchAbstractInfo2> list = Utils.getListFromJson(content.getAsJsonArray("arrDispatchAbstractInfo"),
				new TypeToken<ArrayList<DispatchAbstractInfo2>>() {
				}.getType());
		listData.clear();
		listData.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onListItemClick(parent, view, position, id);
	}

	public abstract void onListItemClick(AdapterView<?> parent, View view, int position, long id);

	/** 以网格显示 menu_tv 中的菜单 */
	public void showGridViewMoreMenu() {
		final Dialog dialog = new Dialog(this);
		GridView gridView = new GridView(this);
		// Four items per row, each drawn by getView below as a TextView with its icon above the
		// label.
		gridView.setNumColumns(4);
		gridView.setAdapter(new ArrayAdapter<MenuConfig>(this, 0, menu_tv) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView item = new TextView(getContext());
				item.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getIconRes(), 0, 0);
				item.setText(getItem(position).getText());
				item.setPadding(16, 16, 16, 16);
				return item;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping an item only closes the dialog.
				dialog.dismiss();
			}
		});
		dialog.setContentView(gridView);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes 111 and 112 with RESULT_OK are handled. 111 stores the pick as the
		// delivery city and writes it to one_textView; 112 stores it as the destination city and
		// writes it to two_textView. The list is then queried again with the new filter. A
		// cancelled pick leaves the filters unchanged.
		if (resultCode != RESULT_OK || (requestCode != 111 && requestCode != 112)) {
			return;
		}
		String code = data.getStringExtra(CityPickerActivity.CODE);
		String name = data.getStringExtra(CityPickerActivity.NAME);
		if (requestCode == 111) {
			niuDataParser.setData("deliveryCityCode", code);
			niuDataParser.setData("deliveryCity", name);
			((TextView) findViewById(R.id.one_textView)).setText(name);
		} else {
			niuDataParser.setData("destinationCityCode", code);
			niuDataParser.setData("destinationCity", name);
			((TextView) findViewById(R.id.two_textView)).setText(name);
		}
		doService();
	}
}
