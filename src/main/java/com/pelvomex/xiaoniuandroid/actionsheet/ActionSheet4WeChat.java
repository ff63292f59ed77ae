/*
 * Builds and shows a dialog that lists config.actionSheetStrings as tappable rows, followed by a
 * final cancel row. Tapping row i dismisses the dialog and reports position i + 1 to the listener,
 * so positions start at 1. The cancel row calls cancel(), which runs cancelListener; a touch
 * outside does the same when config.isDismissCancel is set.
 */
package com.pelvomex.xiaoniuandroid.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * 底部选项菜单：选中的位置从 1 开始交给监听者，取消时调用取消监听
 */
public class ActionSheet4WeChat {

	public interface OnActionSheetSelected {
		void onActionSheetItemSelected(Activity activity, int position);
	}

	/**
	 * Returns the dialog already shown. Colors apply only to rows that have an entry in
	 * config.colors: with a colors array of length 1 and three strings, only the first row is
	 * tinted.
	 */
	public Dialog show(final Activity activity, ActionSheetConfig config, final OnActionSheetSelected listener,
			DialogInterface.OnCancelListener cancelListener) {
		final Dialog dialog = new Dialog(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
		for (int i = 0; i < config.actionSheetStrings.length; i++) {
			final int position = i + 1;
			TextView item = addItem(layout, config.actionSheetStrings[i]);
			if (config.colors != null && i < config.colors.length) {
				item.setTextColor(config.colors[i]);
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener.onActionSheetItemSelected(activity, position);
				}
			});
		}
		addItem(layout, activity.getString(R.string.msg_btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(config.isDismissCancel);
		dialog.setOnCancelListener(cancelListener);
		if (config.actionsheetStyle == ActionSheetConfig.STYLE_BOTTOM) {
			dialog.getWindow().setGravity(Gravity.BOTTOM);
		}
		dialog.show();
		return dialog;
	}

	/**
	 * Padding is in pixels, 32 above and 32 below each row.
	 */
	private TextView addItem(LinearLayout layout, String text) {
		TextView item = new TextView(layout.getContext());
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		item.setPadding(0, 32, 0, 32);
		layout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return item;
	}
}
