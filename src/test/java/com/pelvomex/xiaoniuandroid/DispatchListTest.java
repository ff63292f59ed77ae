/*
 * Robolectric tests of the dispatch list screen. Each test logs in, starts the activity and waits
 * until the list's adapter holds the expected dispatch codes in order. It then clicks tabs, filter
 * layouts, dialog entries and buttons, and checks the codes the list reloads to, the labels and
 * the activities started. The helpers keep no state of their own and work only on the activity
 * passed in. list has to come first wherever a logged-in user is needed, because it logs in before
 * starting the screen.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.activity.CityPickerActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchAddActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchDetailActivity;
import com.pelvomex.xiaoniuandroid.activity.DispatchListActivity;
import com.pelvomex.xiaoniuandroid.databridge.DispatchAdapter;
import com.pelvomex.xiaoniuandroid.model.DispatchAbstractInfo2;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DispatchListTest extends AppTestCase {

	/**
	 * Logs in as the first account before the screen starts, because the rows depend on who is
	 * logged in. Called with no codes, it asserts that the list is empty.
	 */
	private DispatchListActivity list(Intent intent, String... codes) {
		loginAs("13800000001", "123456");
		DispatchListActivity activity = start(DispatchListActivity.class, intent);
		assertCodes(activity, codes);
		return activity;
	}

	private static ListView listView(Activity activity) {
		return activity.findViewById(R.id.dispatch_list);
	}

	/**
	 * Reads the items straight from the adapter rather than from laid-out rows, so items off
	 * screen still count. Every item must be a DispatchAbstractInfo2, or the cast fails.
	 */
	private static List<String> codes(Activity activity) {
		List<String> codes = new ArrayList<>();
		for (int i = 0; i < listView(activity).getAdapter().getCount(); i++) {
			codes.add(((DispatchAbstractInfo2) listView(activity).getAdapter().getItem(i)).getDispatchCode());
		}
		return codes;
	}

	private static void assertCodes(Activity activity, String... expected) {
		try {
			// The list can fill after start returns, so the comparison goes through waitUntil and
			// is tried again until it holds.
			waitUntil(() -> codes(activity).equals(Arrays.asList(expected)));
		} catch (AssertionError e) {
			// When waiting gives up, the AssertionError is replaced by an assertEquals on the same
			// two lists. The failure then shows the expected and actual codes instead of a bare
			// timeout.
			assertEquals(Arrays.asList(expected), codes(activity));
		}
	}

	/**
	 * Depth-first search for a TextView whose whole text equals text, which also covers buttons.
	 * The first match is clicked, and performClick's result is returned, which is true only if a
	 * click listener ran. If a match's click returns false, the search carries on through its
	 * siblings.
	 */
	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		// The instanceof test sits in the loop condition, so a leaf view that doesn't match ends
		// the loop without any cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (clickText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Every code the first account sees with no filter set, in the order the unfiltered list shows
	 * them.
	 */
	private static final String[] ALL = { "FC001", "FC002", "FC003", "FC004" };

	@Test
	public void rowsShowWhatTheAdapterBinds() {
		DispatchListActivity activity = list(null, ALL);
		// getView with a null convertView inflates a fresh row bound to position 0, so no layout
		// pass is needed to read it.
		View row = listView(activity).getAdapter().getView(0, null, listView(activity));
		// Joining nine fields with spaces checks them in one assertion. The pay amount keeps two
		// decimals behind the currency sign.
		assertEquals("发车单号： FC001 ¥1200.46 待装运 南京市 上海市 WB001 货物：钢材、布匹 装载：20吨、60件", String.join(" ", text(row, R.id.tv),
				text(row, R.id.goodsCode), text(row, R.id.tvPayMoney), text(row, R.id.status), text(row, R.id.deliveryCity),
				text(row, R.id.destinationCity), text(row, R.id.tvOuterCode), text(row, R.id.cargoName), text(row, R.id.cargoAmount)));
		View second = listView(activity).getAdapter().getView(1, null, listView(activity));
		// The second dispatch binds a zero amount as ¥0.00 and hides its outer-code block with
		// GONE.
		assertEquals("¥0.00 已装运", text(second, R.id.tvPayMoney) + " " + text(second, R.id.status));
		assertEquals(View.GONE, second.findViewById(R.id.outerCodeLl).getVisibility());
		// An item parsed from JSON holding only dispatchCode must still bind a row, which shows
		// the adapter copes with every other field being absent.
		DispatchAbstractInfo2 bare = Utils.getObjectFromJson(JsonParser.parseString("{\"dispatchCode\":\"FC009\"}"), DispatchAbstractInfo2.class);
		View row9 = new DispatchAdapter(activity, Arrays.asList(bare), R.layout.item_dispatch).getView(0, null, listView(activity));
		assertEquals("FC009", text(row9, R.id.goodsCode));
		assertEquals("1", DispatchListActivity.freightSettleSwitch());
	}

	@Test
	public void statusTabsFilterAndOnlyOneIsHighlighted() {
		DispatchListActivity activity = list(null, ALL);
		// The tv_unconfirmed tab narrows the rows to two codes and turns its own text red.
		activity.findViewById(R.id.tv_unconfirmed).performClick();
		assertCodes(activity, "FC001", "FC004");
		int red = activity.getResources().getColor(R.color.colorSelectRed);
		assertEquals(red, ((TextView) activity.findViewById(R.id.tv_unconfirmed)).getCurrentTextColor());
		activity.findViewById(R.id.tv_all).performClick();
		assertCodes(activity, ALL);
		// After tv_all is chosen, the unconfirmed tab loses its red text, so only one tab is
		// highlighted at a time.
		assertTrue(red != ((TextView) activity.findViewById(R.id.tv_unconfirmed)).getCurrentTextColor());
	}

	@Test
	public void cityPickFiltersAndBackingOutClears() {
		DispatchListActivity activity = list(null, ALL);
		// one_layout starts the city picker for a result with request code 111. Robolectric
		// doesn't launch it, so the test starts the picker itself from the captured intent.
		activity.findViewById(R.id.one_layout).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(111, pick.requestCode);
		CityPickerActivity picker = start(CityPickerActivity.class, pick.intent);
		// Clicking the province, then the city, then the district drills down one level per click.
		// The last click sets the picker's result intent, whose CODE extra is checked next.
		for (String name : new String[] { "江苏省", "南京市", "玄武区" }) {
			assertTrue(clickRow(picker, name));
		}
		assertEquals("320102", shadowOf(picker).getResultIntent().getStringExtra(CityPickerActivity.CODE));
		// The picker's result is fed back by hand. The label shows the district name and the list
		// narrows to one dispatch.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("玄武区", text(activity.getWindow().getDecorView(), R.id.one_textView));
		assertCodes(activity, "FC001");
		// A cancelled result with null data resets the label to its placeholder and drops the area
		// filter, so every row returns.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals("发货地", text(activity.getWindow().getDecorView(), R.id.one_textView));
		assertCodes(activity, ALL);
	}

	/**
	 * Matches each adapter item's toString against name and clicks it with a null view, passing
	 * the position as the id. It returns false when nothing matches, which the caller's assertTrue
	 * then reports.
	 */
	private static boolean clickRow(CityPickerActivity picker, String name) {
		ListView regions = picker.findViewById(R.id.list);
		for (int i = 0; i < regions.getAdapter().getCount(); i++) {
			if (name.equals(regions.getAdapter().getItem(i).toString())) {
				return regions.performItemClick(null, i, i);
			}
		}
		return false;
	}

	@Test
	public void auditSheetFiltersAndCancelResets() {
		DispatchListActivity activity = list(null, ALL);
		// three_layout opens a dialog. The entry is found by its text inside the latest dialog's
		// decor view, which sets the label and filters the list.
		activity.findViewById(R.id.three_layout).performClick();
		assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "审核不通过"));
		assertEquals("审核不通过", text(activity.getWindow().getDecorView(), R.id.three_textView));
		assertCodes(activity, "FC003");
		activity.findViewById(R.id.three_layout).performClick();
		// Cancelling the sheet instead of picking an entry must reset both the label and the
		// filter. idle lets the cancel handling run before the checks.
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertEquals("审核状态", text(activity.getWindow().getDecorView(), R.id.three_textView));
		assertCodes(activity, ALL);
	}

	@Test
	public void moreFiltersPanelAppliesItsInputs() {
		DispatchListActivity activity = list(null, ALL);
		// The panel is only checked for VISIBLE after idle has run the posted work.
		activity.findViewById(R.id.four_layout).performClick();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_container).getVisibility());
		((NiuItem) activity.findViewById(R.id.documentCode)).getEditText().setText("WB");
		((NiuItem) activity.findViewById(R.id.afterTime)).getEditText().setText("2026-11-02");
		// The isSettled row carries a long hint, and its edit box must still be laid out with a
		// nonzero width.
		NiuItem isSettled = activity.findViewById(R.id.isSettled);
		assertEquals("0 未结算，1 已结算", isSettled.getHintText());
		assertTrue(isSettled.getEditText().getWidth() > 0);
		// Confirming hides the panel and applies the document-code fragment and the after-date
		// together, leaving one code.
		activity.findViewById(R.id.btnConfirm).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.fl_container).getVisibility());
		assertCodes(activity, "FC003");
	}

	@Test
	public void addButtonBackAndInsuranceVariant() {
		DispatchListActivity activity = list(null, ALL);
		// The add button starts DispatchAddActivity, and the back button finishes the list.
		activity.findViewById(R.id.btn_add_activity).performClick();
		assertEquals(DispatchAddActivity.class.getName(), next(activity).getComponent().getClassName());
		activity.findViewById(R.id.btn_back_activity).performClick();
		assertTrue(activity.isFinishing());
		// The ACTIVITY_FROM extra set to insurance changes the title and removes the add button
		// with GONE, while the rows stay the same.
		DispatchListActivity insurance = list(new Intent().putExtra("ACTIVITY_FROM", "insurance"), ALL);
		assertEquals("新增保费", text(insurance.getWindow().getDecorView(), R.id.activity_title));
		assertEquals(View.GONE, insurance.findViewById(R.id.btn_add_activity).getVisibility());
		// Another account gets the add button as INVISIBLE, which keeps its space unlike GONE, and
		// sees only its own dispatch.
		loginAs("13800000005", "123456");
		DispatchListActivity shipper = start(DispatchListActivity.class, null);
		assertEquals(View.INVISIBLE, shipper.findViewById(R.id.btn_add_activity).getVisibility());
		assertCodes(shipper, "FC005");
	}

	@Test
	public void startTriggersFireOnce() {
		loginAs("13800000001", "123456");
		// setup drives create, start and resume with a TRIGGER_EVENT extra. The detail screen it
		// opens receives the DISPATCH_ID value under the key dispatchID.
		ActivityController<DispatchListActivity> controller = Robolectric.buildActivity(DispatchListActivity.class,
				new Intent().putExtra("TRIGGER_EVENT", "DISPATCH_DETAIL").putExtra("DISPATCH_ID", "D2")).setup();
		Intent detail = next(controller.get());
		assertEquals(DispatchDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("D2", detail.getStringExtra("dispatchID"));
		// Running start and resume a second time must not start another activity, so the trigger
		// acts once per activity instance.
		controller.pause().stop().restart().start().resume();
		assertNull(next(controller.get()));
		DispatchListActivity create = start(DispatchListActivity.class, new Intent().putExtra("TRIGGER_EVENT", "CREATE_DISPATCH"));
		assertEquals(DispatchAddActivity.class.getName(), next(create).getComponent().getClassName());
	}

	@Test
	public void incomingStatusAndOrderFilterTheFirstLoad() {
		// Each call logs in and starts a fresh screen. A dispatchStatus extra or an orderID extra
		// already narrows the first load to one dispatch.
		list(new Intent().putExtra("dispatchStatus", "1141030"), "FC003");
		list(new Intent().putExtra("orderID", "O2"), "FC002");
	}

	@Test
	public void moreMenuShowsItsItemsInAGrid() {
		DispatchListActivity activity = list(null, ALL);
		// showMoreMenu toasts the string it is given and shows a dialog. The first child of that
		// dialog's content view is a GridView whose cells are TextViews.
		activity.showMoreMenu("http://localhost/photo");
		assertEquals("http://localhost/photo", ShadowToast.getTextOfLatestToast());
		Dialog menu = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("发送给朋友", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
	}

	@Test
	public void noReplyAlertsAndKeepsTheRows() throws Exception {
		DispatchListActivity activity = list(null, ALL);
		// With the server stopped, switching to tv_finished gets no reply. An alert dialog appears
		// and the earlier rows stay in place.
		server.stop();
		activity.findViewById(R.id.tv_finished).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("网络连接失败，请联系客服电话：", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
		assertCodes(activity, ALL);
		// The server is started again at the app's server_url, and the returned instance is stored
		// back in the field.
		server = server.start(activity.getString(R.string.server_url));
	}
}
