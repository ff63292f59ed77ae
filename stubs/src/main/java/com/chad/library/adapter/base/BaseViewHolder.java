/*
 * Stand-in for the 2.x BaseViewHolder (not served in that version): caches a row's views and
 * wires the child clicks that its adapter reports.
 */
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private BaseQuickAdapter adapter;

	public BaseViewHolder(View view) {
		super(view);
	}

	void setAdapter(BaseQuickAdapter adapter) {
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public BaseViewHolder setText(int viewId, CharSequence value) {
		((TextView) getView(viewId)).setText(value);
		return this;
	}

	public BaseViewHolder addOnClickListener(int viewId) {
		getView(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseQuickAdapter.OnItemChildClickListener listener = adapter.getOnItemChildClickListener();
				if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
					listener.onItemChildClick(adapter, v, getAdapterPosition());
				}
			}
		});
		return this;
	}
}
