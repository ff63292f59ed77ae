/*
 * Binds the goods section of a goods-detail screen: sender and receiver city, contact name and
 * detailed address, plus cargo name, total and commissioned amounts. Whether the detailed
 * addresses appear depends on the user's company relation to the goods, a platform flag, carriage
 * state and a company setting. Whether the contact names appear depends on the item's own flag. A
 * details link opens GoodsAccountActivity when there is more than one cargo entry.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.GoodsAccountActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.GoodDetailShowInfo;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.util.List;

public class GoodsDetailGoodsAdapter extends
		BaseQuickAdapter<GoodDetailShowInfo, BaseViewHolder> {


	public GoodsDetailGoodsAdapter(int layoutResId, List data) {
		super(layoutResId, data);

	}

	@Override
	protected void convert(final BaseViewHolder helper, final GoodDetailShowInfo item) {
		// Compares the current company ID with the trustor's company. Goods info, trustor info and
		// its company info must all be non-null.
		boolean isTrustorCompany = NiuApplication.getInstance()
				.getCurrentUserCompanyID()
				.equals(item.getGoodsInfo().getTrustorInfo().getCompanyInfo()
						.getCompanyID());
		boolean isCreaterCompany = NiuApplication.getInstance()
				.getCurrentUserCompanyID()
				.equals(item.getGoodsInfo().getCreaterCompanyID());
		// A null show-address setting counts as 0. Details are hidden only when the setting is 1
		// and none of the other conditions hold. Example: setting 1, a different company, not the
		// platform, not yet carried, so the address shows "详细地址委托后公开".
		int iShowAddress = NiuApplication.getInstance().getUserInfo()
				.getCompanyInfo().getCompanySettingInfo().getShowAddress() == null ? 0
				: NiuApplication.getInstance().getUserInfo().getCompanyInfo()
						.getCompanySettingInfo().getShowAddress();
		// 是否可以显示详细地址
		boolean isShowDetail = isTrustorCompany
				|| isCreaterCompany
				|| NiuApplication.getInstance().getCompanyInfo()
						.isNoCarCarrierPlatform()
				|| (item.getGoodsInfo().getHasCarried() != null && item
						.getGoodsInfo().getHasCarried()) || iShowAddress != 1;

		if (item.getConsignorInfo() != null) {

			helper.setText(
					R.id.sendCompanyAddress,
					DisplayUtils.getCityShortName(item.getConsignorInfo()
							.getAddressInfo().getCityShortName()));

			// Contact names follow the item's own flag, separately from isShowDetail.
			if (item.isShowLinkmanInfos()) {
				if (TextUtils.isEmpty(item.getConsignorInfo().getName())) {
					helper.setText(R.id.sendName, "未填写");
				} else {
					helper.setText(R.id.sendName,
							item.getConsignorInfo().getName());
				}
			} else {
				helper.setText(R.id.sendName, "联系人委托后公开");
			}

			// An empty address shows "未填写" only when details are allowed. If details are not
			// allowed, the placeholder text hides even the fact that the address is empty.
			if (TextUtils.isEmpty(item.getConsignorInfo().getAddressInfo()
					.getAddress())) {
				if (isShowDetail)
					helper.setText(R.id.sendDetailAddress, "未填写");
				else
					helper.setText(R.id.sendDetailAddress, "详细地址委托后公开");
			} else {
				if (isShowDetail)
					helper.setText(
							R.id.sendDetailAddress,
							item.getConsignorInfo().getAddressInfo()
									.getAddress());
				else
					helper.setText(R.id.sendDetailAddress, "详细地址委托后公开");
			}
		}

		// The consignee fields follow exactly the same rules as the consignor fields above.
		if (item.getConsigneeInfo() != null) {

			helper.setText(
					R.id.receiveCompanyAddress,
					DisplayUtils.getCityShortName(item.getConsigneeInfo()
							.getAddressInfo().getCityShortName()));

			if (item.isShowLinkmanInfos()) {
				if (TextUtils.isEmpty(item.getConsigneeInfo().getName())) {
					helper.setText(R.id.receiveName, "未填写");
				} else {
					helper.setText(R.id.receiveName, item.getConsigneeInfo()
							.getName());
				}
			} else {
				helper.setText(R.id.receiveName, "联系人委托后公开");
			}

			if (TextUtils.isEmpty(item.getConsigneeInfo().getAddressInfo()
					.getAddress())) {
				if (isShowDetail)
					helper.setText(R.id.receiveDetailAddress, "未填写");
				else
					helper.setText(R.id.receiveDetailAddress, "详细地址委托后公开");
			} else {
				if (isShowDetail)
					helper.setText(
							R.id.receiveDetailAddress,
							item.getConsigneeInfo().getAddressInfo()
									.getAddress());
				else
					helper.setText(R.id.receiveDetailAddress, "详细地址委托后公开");
			}
		}

		// The same cargo list gives the name summary, the AMOUNT total and the COMMISSIONED total.
		helper.setText(R.id.CargoName, DisplayUtils.getAmountDesc(item.getArrCargoInfo(), -1, DisplayUtils.DESC_NAME, true));
		helper.setText(R.id.CargoAmount, DisplayUtils.getAmountDesc(item.getArrCargoInfo(), DisplayUtils.AMOUNT, DisplayUtils.DESC_AMOUNT, true));
		helper.setText(R.id.CargoCommissioned, DisplayUtils.getAmountDesc(item.getArrCargoInfo(), DisplayUtils.COMMISSIONED, DisplayUtils.DESC_AMOUNT, true));

		// 设置货物项的查看详情点击事件
		NiuItem niuItem = helper.getView(R.id.showInfoDetail);
		// With zero or one cargo entry the summary above is enough, so the link is hidden.
		if (item.getArrCargoInfo() != null && item.getArrCargoInfo().size() > 1) {
			niuItem.setVisibility(View.VISIBLE);
			niuItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, GoodsAccountActivity.class);
					// The account data is built when the link is clicked, from the item bound at
					// that moment and its AMOUNT quantities.
					intent.putExtra("GoodsAccounts", DisplayUtils.BuilderGoodsAccountData(item.getArrCargoInfo(), DisplayUtils.AMOUNT));
					mContext.startActivity(intent);
				}
			});
		} else {
			niuItem.setVisibility(View.GONE);
		}
	}

}
