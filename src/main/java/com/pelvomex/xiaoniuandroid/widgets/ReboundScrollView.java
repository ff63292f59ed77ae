/*
 * Lets touch drags scroll past either end by up to 150 px, after which ScrollView springs back.
 */
package com.pelvomex.xiaoniuandroid.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 拉过顶部或底部时可以继续拉动，松手后回弹
 */
public class ReboundScrollView extends ScrollView {
	private static final int MAX_OVER_SCROLL = 150;

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// OVER_SCROLL_ALWAYS allows overscroll even when the content is shorter than the view.
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only touch-driven scrolls get the 150 px limit. Flings keep the limit that ScrollView
		// passes in.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				isTouchEvent ? MAX_OVER_SCROLL : maxOverScrollY, isTouchEvent);
	}
}
