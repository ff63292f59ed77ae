/*
 * Shows a form of filter fields and passes their values to the host activity when the confirm
 * button is pressed. The host activity must implement OnFragmentInteractionListener, because the
 * click handler casts getActivity() to it and would throw a ClassCastException otherwise.
 * newInstance stores the service number in the arguments bundle under the key SERVICE.
 */
package com.pelvomex.xiaoniuandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

/**
 * 更多筛选条件：确定后把输入交给所在界面
 */
public class ChooseMoreFragment extends Fragment {
	private View root;

	public interface OnFragmentInteractionListener {
		void onGoodInteraction(String goodsName, String goodsType, String outputExc, String orderExc, String ownerExc, String priceMode,
				String property, int packQuantity, String settlePriceMode, double boutiquePrice, double freightPrice);

		void onOrderInteraction(String afterTime, String beforeTime, String documentCode, String vehicleRelate, String isFastHand,
				String advCode, String execResult, String isSettled);
	}

	public static ChooseMoreFragment newInstance(int service) {
		ChooseMoreFragment fragment = new ChooseMoreFragment();
		Bundle args = new Bundle();
		args.putInt("SERVICE", service);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept in a field so that value() can find the input fields later, when
		// the button is clicked.
		root = inflater.inflate(R.layout.fragment_choose_more, container, false);
		// The order callback always receives null for isFastHand and advCode, and null for every
		// field left empty.
		root.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((OnFragmentInteractionListener) getActivity()).onOrderInteraction(value(R.id.afterTime), value(R.id.beforeTime),
						value(R.id.documentCode), value(R.id.vehicleRelate), null, null, value(R.id.execResult), value(R.id.isSettled));
			}
		});
		return root;
	}

	/** 输入内容，未填写为 null */
	private String value(int id) {
		// Each id must belong to a NiuItem in this layout. isEmpty is called directly on the
		// result, so getEditContent must not return null.
		String text = ((NiuItem) root.findViewById(id)).getEditContent();
		return text.isEmpty() ? null : text;
	}
}
