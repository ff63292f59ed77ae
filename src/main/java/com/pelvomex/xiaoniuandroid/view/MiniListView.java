/*
 * Overrides the height spec with AT_MOST and a size of Integer.MAX_VALUE >> 2, which fits in a
 * measure spec's size bits and never limits the list. ListView therefore measures all of its rows
 * rather than one, which lets it sit inside a ScrollView.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行的 ListView，可放在 ScrollView 中
 */
public class MiniListView extends ListView {

	public MiniListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
