/*
 * Loads the bundled region tree from a raw JSON resource with Gson and shows one level at a time
 * in a list. Tapping a region either descends into its children or finishes with its code and name
 * as the result. depth counts how many levels have been entered. parent holds the region whose
 * children are shown, so its "all" row can be recognised on tap.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择：从随应用发布的地区文件逐级选择，选到 LEVEL 级（1 省，2 市，3 区县）返回编码和名称
 */
public class CityPickerActivity extends NiuBaseActivity {
	public static final String LEVEL = "LEVEL";
	public static final String ALLOW_PARENT = "ALLOW_PARENT";
	public static final String CODE = "cityCode";
	public static final String NAME = "cityName";

	/**
	 * Target level taken from the LEVEL extra, 3 when absent.
	 */
	private int level;
	private int depth = 0;
	private Region parent;
	private final List<Region> shown = new ArrayList<Region>();
	private ArrayAdapter<Region> adapter;

	static class Region {
		String code;
		String name;
		List<Region> children;

		@Override
		public String toString() {
			return name;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		initTitleBar();
		level = getIntent().getIntExtra(LEVEL, 3);
		List<Region> provinces = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.region), StandardCharsets.UTF_8),
				new TypeToken<List<Region>>() {
				}.getType());
		adapter = new ArrayAdapter<Region>(this, android.R.layout.simple_list_item_1, shown);
		ListView listView = findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View view, int position, long id) {
				Region region = shown.get(position);
				// Finishes when the tapped row is the parent's own "all" row, when descending
				// would reach the target level, or when the region has no children. With level 2,
				// at the province list depth is 0 and 0+1 < 2, so it descends; in the city list
				// depth is 1 and 1+1 >= 2, so the tapped city is returned.
				if (region == parent || depth + 1 >= level || region.children == null) {
					Intent data = new Intent();
					data.putExtra(CODE, region.code);
					data.putExtra(NAME, region.name);
					setResult(RESULT_OK, data);
					finish();
				} else {
					depth++;
					show(region, region.children);
				}
			}
		});
		show(null, provinces);
	}

	/**
	 * Refills the same list the adapter was built on, so notifyDataSetChanged is enough to redraw
	 * it.
	 */
	private void show(Region parentRegion, List<Region> regions) {
		parent = parentRegion;
		shown.clear();
		// 允许时，第一项是上一级的“全部”
		if (parentRegion != null && getIntent().getBooleanExtra(ALLOW_PARENT, false)) {
			shown.add(parentRegion);
		}
		shown.addAll(regions);
		adapter.notifyDataSetChanged();
	}
}
