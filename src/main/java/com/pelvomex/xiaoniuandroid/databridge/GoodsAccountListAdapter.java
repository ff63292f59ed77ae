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

	/**
	 * Items must be GoodsAccount instances; getView casts without checking.
	 */
	public Context cx;
	public LayoutInflater inflater;
	public ArrayList<?> dataList;

	public GoodsAccountListAdapter(Context cx, ArrayList<?> dataList) {
		this.cx = cx;
		this.inflater = LayoutInflater.from(this.cx);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolper holper = null;
		if (convertView == null) {
			holper = new ViewHolper();
			convertView = inflater.inflate(
					R.layout.com_activity_goods_account_item, null);
			holper.goodsAccountName = convertView
					.findViewById(R.id.goods_account_list_item_name);
			holper.goodsAccountAmountDesc = convertView
					.findViewById(R.id.goods_account_list_item_desc);
			holper.rl = convertView.findViewById(R.id.rl);
			convertView.setTag(holper);
		} else {
			holper = (ViewHolper) convertView.getTag();
		}

		// Only the first and last rows get a rounded background; the others have none. With a
		// single item only the top corner applies.
		if (position == 0)
			holper.rl.setBackgroundResource(R.drawable.dispatch_top_corner);
		else if (position == dataList.size() - 1)
			holper.rl.setBackgroundResource(R.drawable.dispatch_bottom_corner);
		else
			holper.rl.setBackgroundResource(0);
		holper.goodsAccountName.setText(((GoodsAccount) dataList.get(position))
				.getGoodsAccountName());
		holper.goodsAccountAmountDesc
				.setText(((GoodsAccount) dataList.get(position))
						.getGoodsAccountAmountDesc());

		return convertView;
	}

	class ViewHolper {
		private TextView goodsAccountName;
		private TextView goodsAccountAmountDesc;
		private RelativeLayout rl;

	}

}
