/*
 * Binds one selectable order row in a BaseQuickAdapter list used to build a dispatch. Each row
 * shows a combined order/outer code header, the full sender and receiver addresses, and a display
 * name for each party that prefers the company name. It also shows the cargo name, the waiting
 * amount and the loaded amount, all taken from the row's cargo list. The row's isChoose flag
 * controls the selected mark and the changRl area, and clicks on changRl are reported through the
 * adapter's child-click listener.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.DispatchCargoInfo;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;

import java.util.List;

public class DispatchAddAdapter extends
        BaseQuickAdapter<DispatchCargoInfo, BaseViewHolder> {

    public DispatchAddAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DispatchCargoInfo cargoInfo) {
        // Example: order code D9 with outer code W1 gives "订单号/外部单号 D9/W1", and without an outer
        // code it gives "订单号 D9".
        StringBuffer strOrderCode = new StringBuffer();//订单号 + 外部单号
        strOrderCode.append("订单号");
        if (!TextUtils.isEmpty(cargoInfo.getOuterCode())) {
            strOrderCode.append("/外部单号");
            strOrderCode.append(" ");
            strOrderCode.append(cargoInfo.getOrderCode());
            strOrderCode.append("/");
            strOrderCode.append(cargoInfo.getOuterCode());
        } else {
            strOrderCode.append(" ");
            strOrderCode.append(cargoInfo.getOrderCode());
        }
        helper.setText(R.id.orderCode, strOrderCode.toString());
        // Both party infos and their address infos are dereferenced directly, so every item must
        // carry them.
        helper.setText(R.id.sendAddress, cargoInfo.getConsignorInfo().getAddressInfo().getFullAddress());
        helper.setText(R.id.receiveAddress, cargoInfo.getConsigneeInfo().getAddressInfo().getFullAddress());

        // The company name wins, and the person's name is used only when the company name is
        // empty. With neither, the view becomes INVISIBLE, which keeps its layout space.
        String strName = "";
        if (!TextUtils.isEmpty(cargoInfo.getConsignorInfo().getCompanyName())) {
            strName = cargoInfo.getConsignorInfo().getCompanyName();
        }
        if (TextUtils.isEmpty(strName) && !TextUtils.isEmpty(cargoInfo.getConsignorInfo().getName())) {
            strName = cargoInfo.getConsignorInfo().getName();
        }
        if (!TextUtils.isEmpty(strName)) {
            helper.getView(R.id.sendPerson).setVisibility(View.VISIBLE);
            helper.setText(R.id.sendPerson, strName);
        } else {
            helper.getView(R.id.sendPerson).setVisibility(View.INVISIBLE);
        }
        // Reset so the consignor's name cannot carry over into the consignee lookup.
        strName = "";
        if (!TextUtils.isEmpty(cargoInfo.getConsigneeInfo().getCompanyName())) {
            strName = cargoInfo.getConsigneeInfo().getCompanyName();
        }
        if (TextUtils.isEmpty(strName) && !TextUtils.isEmpty(cargoInfo.getConsigneeInfo().getName())) {
            strName = cargoInfo.getConsigneeInfo().getName();
        }
        if (!TextUtils.isEmpty(strName)) {
            helper.getView(R.id.receivePerson).setVisibility(View.VISIBLE);
            helper.setText(R.id.receivePerson, strName);
        } else {
            helper.getView(R.id.receivePerson).setVisibility(View.INVISIBLE);
        }
        // The arguments select which amount DisplayUtils reports: name, pending and loaded
        // quantities from the same cargo list.
        helper.setText(R.id.cargoInfoName, "货物：" + DisplayUtils.getAmountDesc(cargoInfo.getArrCargoInfo(), -1, DisplayUtils.DESC_NAME, true));
        helper.setText(R.id.totalCount, "待配：" + DisplayUtils.getAmountDesc(cargoInfo.getArrCargoInfo(), DisplayUtils.WAITING, DisplayUtils.DESC_AMOUNT, true));
        helper.setText(R.id.dispatchCount, "配载：" + DisplayUtils.getAmountDesc(cargoInfo.getArrCargoInfo(), DisplayUtils.LOADED, DisplayUtils.DESC_AMOUNT, true));
        // Registered on every bind, even when changRl is invisible. Clicks reach the adapter's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.changRl);

        // Selection state drives the tick icon and the changRl area together, and both use
        // INVISIBLE so the row height stays the same.
        if (cargoInfo.isChoose()) {
            helper.getView(R.id.ivSelected).setVisibility(View.VISIBLE);
            helper.getView(R.id.changRl).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ivSelected).setVisibility(View.INVISIBLE);
            helper.getView(R.id.changRl).setVisibility(View.INVISIBLE);
        }
    }

}
