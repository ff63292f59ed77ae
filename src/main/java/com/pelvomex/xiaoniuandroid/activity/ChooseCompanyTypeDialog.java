/*
 * A dialog that cannot be cancelled, offering three choices. Builder creates it, sets its layout
 * and wires all three rows to one handler. That handler dismisses the dialog before passing the
 * tapped view to the caller's listener, so the caller tells the choices apart by view id.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pelvomex.xiaoniuandroid.R;

/**
 * 选择公司类型：货主、司机、物流公司
 */
public class ChooseCompanyTypeDialog extends Dialog {

	private ChooseCompanyTypeDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private View.OnClickListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setButton(View.OnClickListener listener) {
			this.listener = listener;
			return this;
		}

		public ChooseCompanyTypeDialog create() {
			final ChooseCompanyTypeDialog dialog = new ChooseCompanyTypeDialog(context);
			dialog.setContentView(R.layout.dialog_choose_company_type);
			// Back press cannot close it, so the user must pick one of the three rows.
			dialog.setCancelable(false);
			View.OnClickListener onChoose = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The listener is read at click time, so setButton must have been called
					// before any row is tapped.
					listener.onClick(v);
				}
			};
			dialog.findViewById(R.id.tvShipper).setOnClickListener(onChoose);
			dialog.findViewById(R.id.tvDriver).setOnClickListener(onChoose);
			dialog.findViewById(R.id.tvLogisticsComapny).setOnClickListener(onChoose);
			return dialog;
		}
	}
}
