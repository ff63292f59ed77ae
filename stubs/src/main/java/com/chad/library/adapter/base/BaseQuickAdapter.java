/*
 * Stand-in for the 2.x BaseQuickAdapter (not served in that version): a RecyclerView adapter that
 * inflates one row layout, binds each item through convert() and reports clicks on rows and on the
 * child views a row registered with BaseViewHolder.addOnClickListener.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
	protected Context mContext;
	protected List<T> mData;
	private final int mLayoutResId;
	private OnItemClickListener mOnItemClickListener;
	private OnItemChildClickListener mOnItemChildClickListener;

	public interface OnItemClickListener {
		void onItemClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface OnItemChildClickListener {
		void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
	}

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		mLayoutResId = layoutResId;
		mData = data == null ? new ArrayList<T>() : data;
	}

	protected abstract void convert(K helper, T item);

	public List<T> getData() {
		return mData;
	}

	public T getItem(int position) {
		// The library's 2.x adapter gives null for an out-of-range position, but this stub throws
		// IndexOutOfBoundsException instead.
		return mData.get(position);
	}

	public void setNewData(List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemChildClickListener(OnItemChildClickListener listener) {
		mOnItemChildClickListener = listener;
	}

	OnItemChildClickListener getOnItemChildClickListener() {
		return mOnItemChildClickListener;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
		// This is always a plain BaseViewHolder, while the library builds the subclass named by K,
		// so an adapter with its own holder type fails with ClassCastException in convert.
		final K holder = (K) new BaseViewHolder(view);
		holder.setAdapter(this);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
					mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getAdapterPosition());
				}
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		convert(holder, mData.get(position));
	}
}
