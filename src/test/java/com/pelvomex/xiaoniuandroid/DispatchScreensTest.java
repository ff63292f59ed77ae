/*
 * Robolectric tests of the dispatch add screen, the dispatch detail screen and the NiuItem form
 * row. The screen tests log in, start an activity and wait until its RecyclerView adapter holds an
 * exact row count. They then lay the RecyclerView out, read its bound children and follow the
 * activities those children start. The NiuItem test builds items from attribute sets inside a
 * plain Activity.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvomex.xiaoniuandroid.activity.DispatchAddActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.GoodsAccountActivity;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DispatchScreensTest extends AppTestCase {

	/**
	 * Waits until the adapter count equals count exactly, then lays the RecyclerView out, because
	 * it creates no child views before a layout pass. getChildAt indexes laid-out children, so
	 * every expected row must fit in the laid-out area.
	 */
	private static RecyclerView rows(Activity activity, int count) {
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		waitUntil(() -> recycler.getAdapter().getItemCount() == count);
		layout(recycler);
		return recycler;
	}

	@Test
	public void addScreenListsOrdersAndTogglesTheChoice() {
		loginAs("13800000001", "123456");
		DispatchAddActivity activity = start(DispatchAddActivity.class, null);
		RecyclerView recycler = rows(activity, 3);
		View first = recycler.getChildAt(0);
		// The first order has an outer code, so its label names both codes joined by a slash.
		assertEquals("订单号/外部单号 DD001/WB101 南京钢铁 上海建材", text(first, R.id.orderCode) + " " + text(first, R.id.sendPerson) + " " + text(first, R.id.receivePerson));
		// The second order shows only its own code under the shorter label.
		assertEquals("订单号 DD002 王先生", text(recycler.getChildAt(1), R.id.orderCode) + " " + text(recycler.getChildAt(1), R.id.sendPerson));
		// The third row's sender field is INVISIBLE rather than GONE, so it keeps its space.
		assertEquals(View.INVISIBLE, recycler.getChildAt(2).findViewById(R.id.sendPerson).getVisibility());
		assertEquals("待配：10吨、40件", text(first, R.id.totalCount));
		assertEquals(View.INVISIBLE, first.findViewById(R.id.ivSelected).getVisibility());
		// Clicking a row toggles its choice. After layout the row is fetched again because the
		// adapter may rebind it.
		first.performClick();
		layout(recycler);
		first = recycler.getChildAt(0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.ivSelected).getVisibility());
		// changRl opens the goods account screen for that order.
		first.findViewById(R.id.changRl).performClick();
		assertEquals(GoodsAccountActivity.class.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void detailShowsGoodsByTheAddressAndContactRules() {
		loginAs("13800000001", "123456");
		DispatchDetailActivity activity = start(DispatchDetailActivity.class, new Intent().putExtra("dispatchID", "D1"));
		RecyclerView recycler = rows(activity, 2);
		assertEquals("发车单号：FC001  待装运", text(activity.getWindow().getDecorView(), R.id.content));
		View own = recycler.getChildAt(0);
		// Goods that belong to the user show their real contact and address, the total amount and
		// the commissioned amount.
		assertEquals("南京 张发货 中山路1号 30吨、100件 20吨、100件", String.join(" ", text(own, R.id.sendCompanyAddress), text(own, R.id.sendName),
				text(own, R.id.sendDetailAddress), text(own, R.id.CargoAmount), text(own, R.id.CargoCommissioned)));
		View other = recycler.getChildAt(1);
		// Another party's goods replace the contact and both detail addresses with placeholder
		// text and hide the detail button.
		assertEquals("联系人委托后公开 详细地址委托后公开 详细地址委托后公开", String.join(" ", text(other, R.id.sendName),
				text(other, R.id.sendDetailAddress), text(other, R.id.receiveDetailAddress)));
		assertEquals(View.GONE, other.findViewById(R.id.showInfoDetail).getVisibility());
		// The own goods' detail button starts the goods account screen. The test starts that
		// screen from the captured intent and reads its two lines through the adapter.
		own.findViewById(R.id.showInfoDetail).performClick();
		GoodsAccountActivity accounts = start(GoodsAccountActivity.class, next(activity));
		ListView lines = accounts.findViewById(R.id.goods_account_list);
		assertEquals("货物明细", text(accounts.getWindow().getDecorView(), R.id.activity_title));
		assertEquals(2, lines.getAdapter().getCount());
		View line = lines.getAdapter().getView(1, null, lines);
		assertEquals("布匹 100件", text(line, R.id.goods_account_list_item_name) + " " + text(line, R.id.goods_account_list_item_desc));
	}

	/**
	 * Builds a NiuItem with a fixed desc attribute and the given operation attribute, as an
	 * inflated layout would.
	 */
	private static NiuItem item(Activity activity, String operation) {
		return new NiuItem(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.desc, "单据号")
				.addAttribute(R.attr.operation, operation).build());
	}

	@Test
	public void niuItemWarnsAndCollapsesItsSiblings() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		NiuItem edit = item(activity, "1");
		// setEditContent trims the surrounding spaces, so the spaced input reads back as 12.
		edit.setEditContent("  12  ");
		assertEquals("12", edit.getEditContent());
		// showInputWarn colours the edit text flag_red, and showInputOK sets it back to g1.
		edit.showInputWarn();
		int red = activity.getResources().getColor(R.color.flag_red);
		assertEquals(red, edit.getEditText().getCurrentTextColor());
		edit.showInputOK();
		assertEquals(activity.getResources().getColor(R.color.g1), edit.getEditText().getCurrentTextColor());
		// A header item with operation 3 toggles the siblings in its parent on click, and plain
		// TextViews are included.
		NiuItem header = item(activity, "3");
		LinearLayout group = new LinearLayout(activity);
		NiuItem shown = item(activity, "0");
		NiuItem hidden = item(activity, "0");
		hidden.setVisibility(View.GONE);
		TextView plain = new TextView(activity);
		group.addView(header);
		group.addView(shown);
		group.addView(hidden);
		group.addView(plain);
		header.performClick();
		assertEquals(View.GONE, shown.getVisibility());
		assertEquals(View.GONE, plain.getVisibility());
		header.performClick();
		assertEquals(View.VISIBLE, shown.getVisibility());
		// A sibling that was already GONE stays GONE when the header opens the group again.
		assertEquals(View.GONE, hidden.getVisibility());
		assertEquals(View.VISIBLE, plain.getVisibility());
		// extraExpansion(true) collapses the group again without a click.
		header.extraExpansion(true);
		assertEquals(View.GONE, shown.getVisibility());
		// An inputType of password puts a PasswordTransformationMethod on the edit text.
		NiuItem password = new NiuItem(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.operation, "1")
				.addAttribute(R.attr.inputType, "password").build());
		assertTrue(password.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
	}
}
