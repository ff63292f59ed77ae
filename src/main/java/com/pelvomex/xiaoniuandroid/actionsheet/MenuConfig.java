/*
 * An icon resource and label pair for one entry in NiuListActivity's grid menu. It cannot change
 * after construction, and because its constructor is private, outside code creates instances only
 * through Builder.
 */
package com.pelvomex.xiaoniuandroid.actionsheet;

/**
 * 更多菜单的一项：图标和文字
 */
public class MenuConfig {
	private final int iconRes;
	private final String text;

	private MenuConfig(int iconRes, String text) {
		this.iconRes = iconRes;
		this.text = text;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getText() {
		return text;
	}

	public static class Builder {
		private final int iconRes;
		private final String text;

		public Builder(int iconRes, String text) {
			this.iconRes = iconRes;
			this.text = text;
		}

		/**
		 * Each call returns a new instance holding the builder's values.
		 */
		public MenuConfig build() {
			return new MenuConfig(iconRes, text);
		}
	}
}
