/*
 * Shared screen helpers: message dialogs built on NiuDialog, the saved customer-service phone, the
 * download page, and status and cargo text for list rows. alertMessage with a reply body shows the
 * server's desc field when present. Otherwise it shows a network-failure text that ends with the
 * saved phone. setDecimalPoint keeps at most two digits after the decimal point while the user
 * types.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;

import java.util.ArrayList;

public class ViewUtils {

	/** 服务端返回的错误提示；没有返回时提示网络错误 */
	public static void alertMessage(Context context, JsonObject body) {
		// desc must exist and must not be JSON null. A null body, which NiuAsyncHttp delivers on
		// failure, also gets the network text.
		if (body != null && body.get("desc") != null && !body.get("desc").isJsonNull()) {
			alertMessage(context, body.get("desc").getAsString());
		} else {
			alertMessage(context, "网络连接失败，请联系客服电话：" + getCurrentMobile());
		}
	}

	public static void alertMessage(Context context, String message) {
		// Both listeners are null, so the dialog shows a single OK button that only dismisses it.
		showNiuDialog(context, context.getString(R.string.title_dialog), message, null, context.getString(R.string.msg_btn_ok), null, null, false);
	}

	/**
	 * 显示对话框；cancel 为空时只有一个按钮，isLongText 为真时内容可滚动并左对齐
	 */
	public static NiuDialog showNiuDialog(Context context, String title, String message, OnClickListener ok, String okText,
			OnClickListener cancel, String cancelText, boolean isLongText) {
		NiuDialog dialog = new NiuDialog(context, title, message, ok, okText, cancel, cancelText);
		if (isLongText) {
			TextView messageView = dialog.findViewById(R.id.dialog_message);
			messageView.setGravity(Gravity.START);
			// The scroll area is fixed at half the screen height, for example 960 px on a 1920 px
			// screen, so long text scrolls inside it.
			dialog.findViewById(R.id.dialog_scroll).getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels / 2;
		}
		dialog.show();
		return dialog;
	}

	/** 登录页保存的客服电话 */
	public static String getCurrentMobile() {
		String phone = NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("phone");
		// Never returns null, so the result can be appended to text directly.
		return phone == null ? "" : phone;
	}

	public static void getDownloadUrl(Activity activity) {
		// Opens the download_url resource with whatever app handles VIEW. If no app can handle it,
		// startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.download_url))));
	}

	public static String getOrderStatusText(String status) {
		if ("1141000".equals(status)) {
			return "待装运";
		} else if ("1141010".equals(status)) {
			return "已装运";
		} else if ("1141030".equals(status)) {
			return "已完成";
		}
		// Any other code, including null, shows no text.
		return "";
	}

	public static void displayOrderStatus(TextView view, String status) {
		view.setText(getOrderStatusText(status));
	}

	/** 状态颜色：待装运橙色，已装运蓝色，已完成灰色 */
	public static void displayDispatchStatusNew(View view, String status) {
		// Uses the same three codes as getOrderStatusText, and every other status, not only
		// 1141030, gets R.color.g3.
		int color = "1141000".equals(status) ? R.color.money : "1141010".equals(status) ? R.color.title_bar : R.color.g3;
		((TextView) view).setTextColor(view.getResources().getColor(color));
	}

	/**
	 * The name line passes -1 as the amount type, which is ignored in name mode. The amount line
	 * uses the caller's type.
	 */
	public static void displayCargoAmountNew(View convertView, ArrayList<CargoInfo> cargos, int amountType, boolean withUnit) {
		((TextView) convertView.findViewById(R.id.cargoName)).setText("货物：" + DisplayUtils.getAmountDesc(cargos, -1, DisplayUtils.DESC_NAME, withUnit));
		((TextView) convertView.findViewById(R.id.cargoAmount)).setText("装载：" + DisplayUtils.getAmountDesc(cargos, amountType, DisplayUtils.DESC_AMOUNT, withUnit));
	}

	/** 输入框最多两位小数 */
	public static void setDecimalPoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int point = s.toString().indexOf('.');
				// Counts the digits after the first point and cuts the excess: 12.345 becomes
				// 12.34. The delete fires this listener again, which then finds two digits and
				// stops.
				if (point >= 0 && s.length() - point - 1 > 2) {
					s.delete(point + 3, s.length());
				}
			}
		});
	}
}
