/*
 * Lists goods-account name and amount pairs in a plain BaseAdapter that reuses row views through a
 * tag-held ViewHolder. getView binds each position from dataList and chooses the row background by
 * its position in the list.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.GoodsAccount;

import java.util.ArrayList;

/**
 * 货物明细列表，首行和末行使用圆角背景
 */
public class GoodsAccountListAdapter extends BaseAdapter {

	public Context cx;
	public LayoutInflater inflater;
	/**
	 * Typed as a wildcard list, but getView casts every element to GoodsAccount.
	 */
	public ArrayList<?> dataList;

	public GoodsAccountListAdapter(Context cx, ArrayList<?> dataList) {
		this.cx = cx;
		this.inflater = LayoutInflater.from(this.cx);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// Reads dataList on each call, so changes to that list show up after notifyDataSetChanged.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs are not stable when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.com_activity_goods_account_item, null);
			holder.goodsAccountName = convertView
					.findViewById(R.id.goods_account_list_item_name);
			holder.goodsAccountAmountDesc = convertView
					.findViewById(R.id.goods_account_list_item_desc);
			holder.rl = convertView.findViewById(R.id.rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the first and last rows get a rounded background; the others have none. With a
		// single item only the top corner applies.
		if (position == 0)
			holder.rl.setBackgroundResource(R.drawable.dispatch_top_corner);
		else if (position == dataList.size() - 1)
			holder.rl.setBackgroundResource(R.drawable.dispatch_bottom_corner);
		else
			holder.rl.setBackgroundResource(0);
		// Both texts are rebound on every call, so recycled rows do not keep old values.
		holder.goodsAccountName.setText(((GoodsAccount) dataList.get(position))
				.getGoodsAccountName());
		holder.goodsAccountAmountDesc
				.setText(((GoodsAccount) dataList.get(position))
						.getGoodsAccountAmountDesc());

		return convertView;
	}

	class ViewHolder {
		private TextView goodsAccountName;
		private TextView goodsAccountAmountDesc;
		private RelativeLayout rl;

	}

}
