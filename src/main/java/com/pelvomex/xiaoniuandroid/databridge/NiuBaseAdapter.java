/*
 * Base for ListView adapters. getView inflates resId only when no recycled row is offered,
 * attaches a ViewHolder as the row's tag, and calls the subclass's convert with the row's item.
 * The holder caches findViewById results by id, so later binds of a recycled row skip the lookup.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 列表适配器基类：每行一个 ViewHolder，子类在 convert 中绑定数据
 */
public abstract class NiuBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> data;
	private final int resId;

	public NiuBaseAdapter(Context context, List<T> data, int resId) {
		this.context = context;
		this.data = data;
		this.resId = resId;
	}

	public abstract void convert(ViewHolder holder, T item);

	@Override
	public int getCount() {
		// Null data counts as an empty list.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids do not follow items when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resId, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// Rows inflated by this adapter were tagged with a holder, so a recycled row already
			// carries one.
			holder = (ViewHolder) convertView.getTag();
		}
		convert(holder, getItem(position));
		return convertView;
	}

	public static class ViewHolder {
		private final View convertView;
		private final SparseArray<View> views = new SparseArray<View>();

		ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		/**
		 * Looks up the cache first; a miss stores whatever findViewById returned, and a stored
		 * null is looked up again on the next call.
		 */
		public View getView(int id) {
			View view = views.get(id);
			if (view == null) {
				view = convertView.findViewById(id);
				views.put(id, view);
			}
			return view;
		}

		public void setVisible(int id, boolean visible) {
			// Hiding uses GONE, so the view also gives up its space.
			getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		public void setText(int id, String text) {
			((TextView) getView(id)).setText(text);
		}

		public View getConvertView() {
			return convertView;
		}
	}
}
