/*
 * Popup holding a single paste button built in code. show records the anchor and drops the popup
 * below it. Pressing paste replaces the anchor's text with the first clipboard item, converted to
 * text, and then closes the popup.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * 长按输入框时的粘贴菜单
 */
public class NiuPopupWindow extends PopupWindow {
	private final Context context;
	/**
	 * Set by show, so show must run before the button can be pressed. The anchor must be an
	 * EditText for the cast in the click handler to succeed.
	 */
	private View anchor;

	public NiuPopupWindow(Context context) {
		super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
		TextView paste = new TextView(context);
		paste.setId(R.id.btn_paste);
		paste.setText(R.string.btn_paste);
		// Padding values are raw pixels, not density-independent units.
		paste.setPadding(32, 16, 32, 16);
		paste.setBackgroundColor(context.getResources().getColor(R.color.g1));
		paste.setTextColor(context.getResources().getColor(R.color.white));
		paste.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipData clip = ((ClipboardManager) NiuPopupWindow.this.context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
				// An empty or missing clip leaves the text unchanged, but the popup still closes.
				// coerceToText also turns URI or intent items into text, and setText replaces the
				// whole content rather than inserting at the cursor.
				if (clip != null && clip.getItemCount() > 0) {
					((EditText) anchor).setText(clip.getItemAt(0).coerceToText(NiuPopupWindow.this.context));
				}
				dismiss();
			}
		});
		setContentView(paste);
		setOutsideTouchable(true);
	}

	public void show(View anchor) {
		this.anchor = anchor;
		showAsDropDown(anchor);
	}
}
