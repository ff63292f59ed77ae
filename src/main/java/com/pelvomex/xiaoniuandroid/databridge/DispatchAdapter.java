/*
 * Binds one dispatch summary row per list item. Each call works out whether the current user or
 * company is the consignor, consignee, carrier or chief driver of that dispatch. It then fills in
 * the dispatch code, the cash-on-delivery amount, the status, the origin and destination cities,
 * the loaded cargo amounts, the action-button label and the optional outer code. The role flags
 * are instance fields that are overwritten on every convert call, so they only describe the row
 * bound most recently.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.CargoInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniuandroid.model.DispatchInfo2;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DispatchAdapter extends NiuBaseAdapter<DispatchAbstractInfo2> {

	/**
	 * Recomputed at the start of each convert call, so outside it they hold the values for the
	 * last row bound.
	 */
	private boolean isConsignor;
	private boolean isConsignee;
	private boolean isCarrier;
	private boolean isDriver;

	@Override
	public void convert(ViewHolder holder, DispatchAbstractInfo2 item) {
		// Role checks compare IDs case-insensitively; a missing consignor, consignee, carrier or
		// chief driver is not the user's role.
		isConsignor = item.getConsignorInfo() != null && NiuApplication.getInstance().getCurrentUserID()
				.equalsIgnoreCase(item.getConsignorInfo().getUserID());
		isConsignee = item.getConsigneeInfo() != null && NiuApplication.getInstance().getCurrentUserID()
				.equalsIgnoreCase(item.getConsigneeInfo().getUserID());
		// The carrier is matched on company ID rather than user ID. This reads the carrier's
		// company info with no null check of its own, so a non-null carrier must carry company
		// info.
		isCarrier = item.getCarrierInfo() != null && NiuApplication.getInstance().getCompanyInfo()
				.getCompanyID()
				.equalsIgnoreCase(item.getCarrierInfo().getCompanyInfo().getCompanyID());
		isDriver = item.getChiefDriverAbstractInfo() != null && NiuApplication.getInstance().getCurrentUserID()
				.equalsIgnoreCase(item.getChiefDriverAbstractInfo().getUserID());

		((TextView) holder.getView(R.id.tv)).setText(context.getResources()
				.getString(R.string.dispatch_code_desc));
		((TextView) holder.getView(R.id.goodsCode)).setText(item
				.getDispatchCode());
		// Empty when there is no payment info, no money, or money equal to BigDecimal.ZERO. equals
		// also compares scale, so 0.00 is not caught here and goes on to formatting. Example:
		// 12.345 rounds half-up to 12.35 and becomes "12.35". 12.50 turns into the double 12.5 and
		// becomes "12.5" before Utils.showMoneyNumber formats it.
		final String payMoney = item.getPaymentModeInfo() != null && item.getPaymentModeInfo().getMoney() != null && !item.getPaymentModeInfo().getMoney().equals(BigDecimal.ZERO) ? String.valueOf(item
				.getPaymentModeInfo().getMoney()
				.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()): "";
		((TextView) holder.getView(R.id.tvPayMoneyDesc)).setText("到付：");
		((TextView) holder.getView(R.id.tvPayMoney))
				.setText(payMoney.equals("") ? "¥0.00" : "¥"
						+ Utils.showMoneyNumber(payMoney));

		// The status is first drawn with the generic order-status style. When the cargo list is
		// non-empty, the same view is passed again to displayDispatchStatusNew below.
		holder.setVisible(R.id.status, true);
		ViewUtils.displayOrderStatus((TextView) holder.getView(R.id.status),
				item.getDispatchStatus());
		// The origin city comes from the consignor's address and is set only when a consignor
		// exists; the destination below follows the same rule with the consignee.
		if (item.getConsignorInfo() != null) {
			Utils.setViewInfo(
					(TextView) holder.getView(R.id.deliveryCity),
					Utils.getAddressText(item.getConsignorInfo()
							.getAddressInfo(), context));
		}

		if (item.getConsigneeInfo() != null) {
			Utils.setViewInfo(
					(TextView) holder.getView(R.id.destinationCity),
					Utils.getAddressText(item.getConsigneeInfo()
							.getAddressInfo(), context));
		}
		ArrayList<CargoInfo> arrCargoInfo = item.getArrCargoInfo();
		if(arrCargoInfo!=null && arrCargoInfo.size()>0)
			ViewUtils.displayDispatchStatusNew(holder.getView(R.id.status),
					item.getDispatchStatus());
		// Shows per-cargo amounts using the LOADED quantity. This step is skipped for a null or
		// empty cargo list.
		if(arrCargoInfo!=null && arrCargoInfo.size()>0)
			ViewUtils.displayCargoAmountNew(holder.getConvertView(), arrCargoInfo, DisplayUtils.LOADED, true);
		// Status 1141000 needs permission Q040030 plus any one of the four roles. In this branch
		// the load label is set, but the button is set to GONE.
		if (Utils.isAuth("Q040030")
				&& (isConsignor || isConsignee || isDriver || isCarrier)
				&& "1141000".equals(item
						.getDispatchStatus())) {// 发货
			((TextView) holder.getView(R.id.tvButton)).setText(context
					.getResources().getString(R.string.dispatch_load_desc));
			holder.getView(R.id.tvButton)
					.setVisibility(View.GONE);
		}
		// Status 1141010 needs permission Q040040, and the consignor role does not qualify. The
		// sign label is set and the button is set to GONE.
		if (Utils.isAuth("Q040040") && (isConsignee || isDriver || isCarrier)
				&& "1141010".equals(item
						.getDispatchStatus())) {// 签收
			((TextView) holder.getView(R.id.tvButton)).setText(context
					.getResources().getString(R.string.dispatch_sign_desc));
			holder.getView(R.id.tvButton)
					.setVisibility(View.GONE);
		}
		// The outer-code row is shown only when a non-empty outer code exists. Otherwise it is
		// hidden explicitly, so a recycled row does not keep another item's code.
		if (!TextUtils.isEmpty(item.getOuterCode())) {
			holder.setText(R.id.tvOuterCode, item.getOuterCode());
			holder.getView(R.id.outerCodeLl).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.outerCodeLl).setVisibility(View.GONE);
		}
	}

	String dispatchId;
	String dispatchStatus;

	public DispatchAdapter(Context context, List<DispatchAbstractInfo2> data,
			int resId) {
		super(context, data, resId);
	}

	/**
	 * Same as the three-argument constructor, but it also stores the caller's fromActivity tag.
	 */
	public DispatchAdapter(Context context, List<DispatchAbstractInfo2> data,
			int resId, String fromActivity) {
		super(context, data, resId);
		this.fromActivity = fromActivity;
	}

	/** Activity间跳转的REQUEST_CODE */
	private static final int REQUEST_CODE_PROCESS = 1;
	private NiuDialog niuDialog = null;
	private DispatchInfo2 _dispatchInfo = new DispatchInfo2();
	private String fromActivity;

}
