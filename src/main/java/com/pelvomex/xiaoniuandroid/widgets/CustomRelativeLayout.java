/*
 * Infers keyboard opening and closing from its own height changes and reports each change to a
 * single listener after layout.
 */
package com.pelvomex.xiaoniuandroid.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据高度变化判断软键盘的打开（-3）和关闭（-2）
 */
public class CustomRelativeLayout extends RelativeLayout {
	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;
	private onKybdsChangeListener listener;

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 高度变化超过四分之一才算软键盘
		if (listener == null || oldh == 0 || Math.abs(h - oldh) < oldh / 4) {
			// Skips the first layout (oldh 0) and any change under a quarter of the old height.
			// From 1600 px, a drop to 1250 (350 px, under the 400 px threshold) is ignored, while
			// a drop to 900 counts.
			return;
		}
		// A shrink means the keyboard appeared, and a growth means it was hidden.
		final int state = h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE;
		// 布局完成后再通知，子视图（如 ScrollView）自身的滚动不会覆盖监听者的滚动
		post(new Runnable() {
			public void run() {
				listener.onKeyBoardStateChange(state);
			}
		});
	}
}
