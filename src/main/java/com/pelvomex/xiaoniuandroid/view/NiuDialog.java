/*
 * Builds the shared dialog from dialog_niu, fills in the title and message, and wires the two
 * buttons.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import android.widget.Button;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * 通用提示框：标题、内容、确定按钮和可选的取消按钮
 */
public class NiuDialog extends Dialog {

	public NiuDialog(Context context, String title, String message, final View.OnClickListener ok, String okText,
			final View.OnClickListener cancel, String cancelText) {
		super(context);
		setContentView(R.layout.dialog_niu);
		// The dialog is not cancelable, so the back key cannot close it and a button is the only
		// way out.
		setCancelable(false);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		Button okButton = findViewById(R.id.dialog_ok);
		okButton.setText(okText);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A supplied ok listener replaces dismissal. That listener must dismiss the dialog
				// itself, or the dialog stays open.
				if (ok != null) {
					ok.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		Button cancelButton = findViewById(R.id.dialog_cancel);
		if (cancel == null) {
			// Without a cancel listener the button is removed from the layout, leaving OK alone,
			// and cancelText is ignored.
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setText(cancelText);
			cancelButton.setOnClickListener(cancel);
		}
	}
}
