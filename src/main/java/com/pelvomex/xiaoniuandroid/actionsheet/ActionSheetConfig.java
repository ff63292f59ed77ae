/*
 * Plain settings holder read by ActionSheet4WeChat.show; callers set its public fields directly.
 */
package com.pelvomex.xiaoniuandroid.actionsheet;

/**
 * ActionSheet4WeChat 的设置
 */
public class ActionSheetConfig {
	/** 居中显示 */
	public static final int STYLE_CENTER = 0;
	/** 贴底显示 */
	public static final int STYLE_BOTTOM = 1;

	/** 点击外部是否取消 */
	public boolean isDismissCancel;
	/** 各项文字 */
	public String[] actionSheetStrings;
	/** 各项文字颜色 */
	public int[] colors;
	/**
	 * Only STYLE_BOTTOM changes placement; any other value leaves the dialog at its default
	 * position.
	 */
	public int actionsheetStyle = STYLE_CENTER;
}
